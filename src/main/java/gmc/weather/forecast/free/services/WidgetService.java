/*
 * Builds the home-screen widgets' contents in a foreground service. onStartCommand stores the
 * widget ids and manager, then runs processWidget on a HandlerThread. processWidget finds the
 * device's place, matches it to a stored location, adds that location to the saved key list if
 * absent, lets a user-selected key override it, and passes the result to showWeather. showWeather
 * reads the cached day-0 weather and fills a RemoteViews for each widget id with icon,
 * temperature, unit, place name, update time and a reload action. The service stops itself after
 * one pass.
 */
package gmc.weather.forecast.free.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.weather.db.CachedData;
import app.weather.forecast.core.db.CurrentLocation;
import app.weather.db.LocationResult;
import app.weather.db.WeatherDatabase;
import app.weather.db.WeatherUrls;
import app.util.AppUtils;
import app.util.GpsTracker;

import app.weather.data.WeatherProvider;

import gmc.weather.forecast.free.R;

import app.logging.ErrorLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class WidgetService extends Service {

    /**
     * Created on the first onStartCommand and reused while the service lives.
     */
    public WeatherDatabase database = null;
    public AppWidgetManager appWidgetManager;
    /**
     * Set in onStartCommand before the worker runs; showWeather loops over it.
     */
    public int[] allWidgetIds;

    public final void processWidget() {
        try {
            //DO GET CURRENT LOCATION
            LocationResult currentLocation = null;
            GpsTracker gpsTracker = new GpsTracker(this);
            double latitude, longitude;
            Location location = gpsTracker.getLocation();
            // This is the same lookup the launch screen does; when it yields nothing, the
            // CurrentLocation statics keep whatever values they already held.
            if(gpsTracker.providerAvailable && location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(this);
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                // The geocoder gives null or an empty list when it finds no address; the saved
                // locations below are used then.
                if (addresses != null && !addresses.isEmpty()) {
                    CurrentLocation.addressLine = addresses.get(0).getAddressLine(0);
                    CurrentLocation.adminArea = addresses.get(0).getAdminArea();
                    CurrentLocation.subAdminArea = addresses.get(0).getSubAdminArea();
                    CurrentLocation.countryCode = addresses.get(0).getCountryCode();
                    CurrentLocation.countryName = addresses.get(0).getCountryName();
                }
            }

            if (AppUtils.isBlank(CurrentLocation.countryCode)) {
                CurrentLocation.countryCode = AppUtils.getCountryCode(this);
            }

            // The language comes from the saved value here, not from the country code.
            CurrentLocation.language = WeatherProvider.getSavedLanguage(this.getApplicationContext());

            String keys[] = null;
            ArrayList<LocationResult> list = new ArrayList<>();
            ArrayList<String> savedLocation = new ArrayList<>();
            CachedData cRes = database.getData("location_key_saved");
            if (cRes != null) {
                String locationKeySaved = cRes.value;
                if (locationKeySaved != null) {
                    keys = locationKeySaved.split(",");
                    list = database.getLocationsByKeys(keys);
                    // Blank entries are dropped, so "a,,b" gives a and b, while list holds
                    // whatever getLocationsByKeys returned for the raw keys.
                    if (keys != null && keys.length > 0) {
                        for (String key : keys) {
                            if (!AppUtils.isBlank(key)) {
                                savedLocation.add(key);
                            }
                        }
                    }
                }
            }

            // Lookup order is the sub-admin area name, then the admin area name, then the first
            // saved key.
            currentLocation = database.getLocationByName(CurrentLocation.subAdminArea);
            if (currentLocation == null) {
                currentLocation = database.getLocationByName(CurrentLocation.adminArea);
            }

            if (currentLocation == null && savedLocation.size() > 0) {
                currentLocation = database.getLocationByKey(savedLocation.get(0));
            }

            // When the found place is not yet saved, its key is appended: saved "a,b" with current
            // "c" becomes "a,b,c", and c goes to the front of list. Blank keys are not written
            // back.
            if (currentLocation != null && !savedLocation.contains(currentLocation.locationKey)) {
                StringBuffer tmp = new StringBuffer();
                for (String s : savedLocation) {
                    tmp.append(s);
                    tmp.append(",");
                }
                tmp.append(currentLocation.locationKey);
                database.saveData("location_key_saved", tmp.toString());
                list.add(0, currentLocation);
            }

            //DO GET SELECTED LOCATION BY USER
            cRes = database.getData("selected_location_key");
            if (cRes != null) {
                for (LocationResult lr : list) {
                    if (lr.locationKey.equalsIgnoreCase(cRes.value)) {
                        currentLocation = lr;
                        break;
                    }
                }
            }

            // currentLocation can be null here when no lookup matched.
            showWeather(currentLocation);
        }catch (Exception e){
            AppUtils.logError(ErrorLogger.begin("WidgetService processWidget error ").append(e.getMessage()).toString());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try{
            //START SERVICE ON FOREGROUND
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Build.VERSION_CODES.O on, a channel and a startForeground call are needed
                // after startForegroundService; the notification has an empty title and text.
                String channelId = "ID";
                NotificationChannel channel = new NotificationChannel(channelId, "Weather Daily", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager manager = (NotificationManager)  getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);

                NotificationCompat.Builder notification = new NotificationCompat.Builder(this, channelId);
                notification.setContentTitle("");
                notification.setContentText("");
                startForeground(1, notification.build());
            }
        }catch (Exception ex){
            ErrorLogger.log(ex, ErrorLogger.begin("WidgetService onCreate: "));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if(database == null){
                database = new WeatherDatabase(this);
            }

            // A null intent, as on a sticky restart, throws here and reaches the catch, which
            // stops the service.
            allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

            // processWidget waits on the geocoder and the icon fetch, so it runs on a worker thread
            // with its own looper (GpsTracker asks for updates on it), and stopSelf follows a
            // complete pass.
            HandlerThread worker = new HandlerThread("WidgetService");
            worker.start();
            new Handler(worker.getLooper()).post(() -> {
                processWidget();
                // stopSelf runs once processWidget returns, whatever the outcome, and quitSafely
                // ends the looper after pending messages are handled.
                stopSelf();
                worker.quitSafely();
            });
            return Service.START_STICKY;
        }catch (Exception e){
            AppUtils.logError(ErrorLogger.begin("WidgetService onStartCommand error ").append(e.getMessage()).toString());
        }
        stopSelf();
        return Service.START_STICKY;
    }

    //DO SHOW WEATHER ON WIDGET
    public final void showWeather(LocationResult locationResult) {
        try {
            AppUtils.logError("WidgetService weatherProcess called");
            // The cache entry and its JSON must exist; a missing entry, or a missing "today" or
            // "curCon" object, throws and leaves every widget unchanged for this pass.
            CachedData cR = WeatherProvider.getDayWeatherFromDb(database, locationResult, 0);
            JSONObject weatherJson = new JSONObject(cR.value);
            weatherJson.getJSONObject("today");
            JSONObject curConWeatherJson = weatherJson.getJSONObject("curCon");
            Date touchedDate = new Date(cR.lastUpdated);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(touchedDate);

            for (int widgetId : allWidgetIds) {
                RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout);

                String ww = curConWeatherJson.getString("icon");
                // Get Bitmap of Weather From Server
                String url = WeatherUrls.weatherIconUrl+ww+".svg";
                // get() blocks the worker until the icon arrives, and this fetch runs once per
                // widget.
                Bitmap bitmap = (Bitmap) new AppUtils.SvgBitmapTask().execute(new String[]{url}).get();
                remoteViews.setImageViewBitmap(R.id.imageViewWeatherStatus, bitmap);
                String textDegree = "°F";
                boolean isFahrenheit = false;
                CachedData config = database.getData("config_settings");
                if(config!=null){
                    JSONObject configJson = new JSONObject(config.value);
                    // Fahrenheit is chosen only when the unit string equals "°F", ignoring case;
                    // with no config the widget shows Celsius.
                    isFahrenheit = "°F".equalsIgnoreCase(configJson.getString("unit"));
                }
                if(!isFahrenheit){
                    textDegree = "°C";
                }
                long temp = AppUtils.parseVersionCode(curConWeatherJson.getString("temp"));
                if(isFahrenheit){
                    // Integer math on a value treated as Celsius: 20 gives 180, then 36, then 68;
                    // 21 gives 189, then 37 after truncation, then 69.
                    temp = 9 * temp / 5 + 32;
                }
                remoteViews.setTextViewText(R.id.textViewTemperature, String.valueOf(temp));
                remoteViews.setTextViewText(R.id.textViewTemperatureSymbol, textDegree);

                remoteViews.setTextViewText(R.id.textViewLocation, locationResult.localizedName);
                // Shows when the cached data was last updated, as month/day hour:minute.
                remoteViews.setTextViewText(R.id.textViewUpdated, AppUtils.formatDate(touchedDate, "MM/dd HH:mm"));

                Intent clickIntent = new Intent(getApplicationContext(), WidgetProvider.class);
                clickIntent.putExtra("CLICK_UPDATE","CLICK");
                clickIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
                // Request code 0 with FLAG_UPDATE_CURRENT yields one shared PendingIntent whose
                // extras are replaced each time. Tapping reload sends the update broadcast to
                // WidgetProvider, which starts this service again.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.imageViewReload, pendingIntent);
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        }catch (Exception ex){
            ErrorLogger.log(ex, ErrorLogger.begin("WidgetService weatherProcess: "));
        }
    }
}
