/*
 * Hands every widget update to WidgetService. onUpdate collects the ids of all widgets of this
 * provider, not only those passed in, and starts the service with them. From Build.VERSION_CODES.O
 * on it uses startForegroundService, which needs the service to call startForeground soon after
 * starting, as WidgetService does in onCreate.
 */
package gmc.weather.forecast.free.services;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import app.util.AppUtils;

import app.logging.ErrorLogger;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppUtils.logError("WidgetProvider onUpdate called");
        try{
            ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            Intent intent = new Intent(context.getApplicationContext(), WidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                context.startService(intent);
            }
        }catch (Exception ex){
            ErrorLogger.log(ex, ErrorLogger.begin("WidgetProvider onUpdate: "));
        }
    }
}
