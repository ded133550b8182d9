package gmc.weather.forecast.free.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppUtils;

import app.weather.data.WeatherProvider;

/**
 * Runs the same startWeatherReceiver call the launch screen makes, using the broadcast context.
 */
public class WeatherBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.logError("WeatherBootReceiver.");
        WeatherProvider.startWeatherReceiver(context);
    }
}
