/*
 * Refreshes cached weather for every saved location when its broadcast arrives. onReceive stops
 * when offline, reads auto_refresh from the config_settings entry to pick a refresh interval,
 * loads the locations named by the comma-separated location_key_saved entry and hands them to a
 * worker thread. For each location, refreshLocation walks days 0 to 6 and fetches any day whose
 * cache is missing or older than the interval. It stores each fetch under the location key plus
 * "_day" and the day number, and for the first location's day 0 it also posts a notification.
 */
package gmc.weather.forecast.free.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.weather.db.CachedData;
import app.weather.forecast.core.db.CurrentLocation;
import app.weather.db.LocationResult;
import app.weather.db.WeatherDatabase;
import app.util.AppUtils;

import app.weather.data.WeatherProvider;

import app.logging.ErrorLogger;

import java.util.ArrayList;

import org.json.JSONObject;

public class WeatherReceiver extends BroadcastReceiver {
    public WeatherDatabase database = null;
    /**
     * 0 turns refreshing off; 1 keeps the one-hour interval; 2 and 3 select three and six hours.
     */
    public int refreshMode = 0;
    public long refreshIntervalMs = 3600000L;//1 hour
    public Context appContext;

    /**
     * idx is the location's position in the saved list, and only idx 0 triggers the notification;
     * exceptions are caught per day, so one failed day does not stop the rest.
     */
    public final void refreshLocation(LocationResult location, int idx){
        if(location==null) return;
        for(int day = 0; day<7; ++day){
            try {
                CachedData weatherData = WeatherProvider.getDayWeatherFromDb(database, location, day);
                // A missing cache entry counts as updated at time 0, so it is always fetched.
                // Example: with a three-hour interval and data two hours old, 7200000 is below
                // 10800000, so the day is skipped.
                long lastUpdated = weatherData==null ? 0 : weatherData.lastUpdated;
                long curTime = System.currentTimeMillis();
                if (curTime - lastUpdated >= refreshIntervalMs) {
                    JSONObject weatherJson = WeatherProvider.fetchWeatherFromServer(location, day);
                    if (weatherJson != null) {
                        String key = location.locationKey+"_day"+day;
                        String value = weatherJson.toString();
                        database.saveData(key,value);

                        if(day==0 && idx==0) {
                            CachedData cd = new CachedData();
                            cd.value = value;
                            cd.lastUpdated = System.currentTimeMillis();
                            WeatherProvider.showWeatherNotification(appContext, location, cd, false);
                        }
                    }
                }
            }catch (Exception ex){
                ErrorLogger.log(ex, ErrorLogger.begin("updateWeather ").append(location.locationKey).append(" day ").append(day).append(": "));
            }
            //SLEEP FOR 200MS BETWEEN DAYS
            try {
                // Each location spends at least 1.4 s here, seven sleeps of 200 ms, even when
                // nothing is fetched.
                Thread.sleep(200);
            }catch (Exception ignored){

            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.logError("Weather Broadcast Receiver onReceive called!");
        appContext = context;
        if(!AppUtils.isNetworkConnected(context)) return;
        // The saved language goes into CurrentLocation before any fetch.
        CurrentLocation.language = WeatherProvider.getSavedLanguage(context);

        try{
            if(database == null){
                database = new WeatherDatabase(context);
            }

            //DO UPDATE WEATHER
            CachedData config = database.getData("config_settings");
            if(config == null){
                refreshMode = 1;
            }else{
                JSONObject configJson = new JSONObject(config.value);
                // A missing auto_refresh key or malformed JSON throws into the outer catch, so
                // nothing is refreshed on that broadcast.
                refreshMode = configJson.getInt("auto_refresh");
                if(refreshMode < 0 || refreshMode > 3){
                    refreshMode = 1;
                }
            }

            AppUtils.logError("updateTimeRepeat = " + refreshMode);
            if(refreshMode==0) return;

            if (refreshMode==2)
                refreshIntervalMs = 10800000L;//3 hours
            else if(refreshMode==3)
                refreshIntervalMs = 21600000L;//6 hours

            CachedData cRes = database.getData("location_key_saved");
            if(cRes != null){
                String locationKeySaved = cRes.value;
                if(locationKeySaved != null) {
                    // Blank parts, as in "a,,b", are passed unchanged to getLocationsByKeys.
                    String keys[] = locationKeySaved.split(",");
                    ArrayList<LocationResult> list = database.getLocationsByKeys(keys);
                    if (list != null && !list.isEmpty()) {
                        // The fetches and sleeps run on a worker thread; goAsync keeps the
                        // broadcast open until they are done.
                        PendingResult pendingResult = goAsync();
                        new Thread(() -> {
                            int idx = 0;
                            for (LocationResult lr : list) {
                                refreshLocation(lr, idx++);
                            }
                            pendingResult.finish();
                        }).start();
                    }
                }
            }
        }catch (Exception ex){
            ErrorLogger.log(ex, ErrorLogger.begin("Weather Broadcast Receiver: "));
        }
    }
}
