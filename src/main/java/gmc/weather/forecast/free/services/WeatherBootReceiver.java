package gmc.weather.forecast.free.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.weather.forecast.core.util.AppUtils;

import app.weather.util.p;

/**
 * Runs the same p.d call the launch screen makes, using the broadcast context.
 */
public class WeatherBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.logError("WeatherBootReceiver.");
        p.d(context);
    }
}
