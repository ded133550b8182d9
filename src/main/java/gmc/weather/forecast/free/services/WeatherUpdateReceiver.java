/*
 * Refreshes today's weather for the one location whose key arrives in the locationKey extra. It
 * first shows a notification from the cached day-0 data, then fetches from the server. When JSON
 * comes back, it stores it under the same day-0 key WeatherReceiver uses and posts the
 * notification again with the new data. Any exception is logged and ends the update.
 */
package gmc.weather.forecast.free.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.weather.db.CachedData;
import app.weather.db.LocationResult;
import app.weather.db.WeatherDatabase;
import app.util.AppUtils;

import app.weather.data.WeatherProvider;

import app.logging.ErrorLogger;

import org.json.JSONObject;

public class WeatherUpdateReceiver extends BroadcastReceiver {

    public WeatherDatabase database = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            if(database == null){
                database = new WeatherDatabase(context);
            }

            String locationKey = intent.getStringExtra("locationKey");
            AppUtils.logError("locationKey = "+locationKey);
            LocationResult locationResult = database.getLocationByKey(locationKey);

            // The cached copy is handed to showWeatherNotification with true before the network fetch; fresh data
            // follows with false only when the fetch returns JSON.
            CachedData cd = WeatherProvider.getDayWeatherFromDb(database, locationResult, 0);
            WeatherProvider.showWeatherNotification(context, locationResult, cd, true);

            JSONObject weatherJson = WeatherProvider.fetchWeatherFromServer(locationResult, 0);
            if(weatherJson != null){
                String key = locationResult.locationKey+"_day0";
                String value = weatherJson.toString();
                database.saveData(key,value);

                CachedData freshData = new CachedData();
                freshData.value = value;
                // Stamped with the current time so the notification treats this copy as just
                // updated.
                freshData.lastUpdated = System.currentTimeMillis();
                WeatherProvider.showWeatherNotification(context, locationResult, freshData, false);
            }
        }catch (Exception ex){
            ErrorLogger.log(ex, ErrorLogger.begin("WeatherUpdateReceiver onReceive: "));
        }
    }
}
