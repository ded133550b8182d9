package gmc.weather.forecast.free.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.weather.db.CachedData;
import app.weather.db.LocationResult;
import app.weather.db.WeatherDatabase;
import app.weather.forecast.core.util.AppUtils;

import app.weather.util.p;

import lib.common.logging.core.ErrorLogger;

import org.json.JSONObject;

/**
 * Refreshes today's data for the one location named by the locationKey extra.
 */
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

            // The cached copy is handed to p.a with true before the network fetch; fresh data
            // follows with false only when the fetch returns JSON.
            CachedData cd = p.a(database, locationResult, 0);
            p.a(context, locationResult, cd, true);

            JSONObject weatherJson = p.a(locationResult, 0);
            if(weatherJson != null){
                String key = locationResult.locationKey+"_day0";
                String value = weatherJson.toString();
                database.saveData(key,value);

                CachedData cd1 = new CachedData();
                cd1.value = value;
                cd1.lastUpdated = System.currentTimeMillis();
                p.a(context, locationResult, cd1, false);
            }
        }catch (Exception ex){
            ErrorLogger.log(ex, ErrorLogger.begin("WeatherUpdateReceiver onReceive: "));
        }
    }
}
