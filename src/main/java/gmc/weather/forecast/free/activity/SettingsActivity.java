/*
 * Shows and edits two settings held in the inherited config JSON, the temperature unit and the
 * auto-refresh interval, and offers links for about, privacy policy, rating and more apps. Each
 * change writes the whole config back under "config_settings". A unit change also re-shows the
 * weather notification for the selected location and starts WidgetService for all widgets. An
 * interval change only saves the setting.
 */
package gmc.weather.forecast.free.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import ads.AdActivity;

import app.util.AppUtils;
import app.util.Links;
import app.weather.db.CachedData;
import app.weather.db.LocationResult;
import app.weather.db.WeatherUrls;

import app.weather.data.WeatherProvider;

import app.logging.ErrorLogger;

import gmc.weather.forecast.free.R;
import gmc.weather.forecast.free.services.WidgetProvider;
import gmc.weather.forecast.free.services.WidgetService;

import org.json.JSONException;

public class SettingsActivity extends AdActivity {
    public ImageView backButton;
    public LinearLayout unitLayout;
    public TextView unitText;
    public LinearLayout autoRefreshLayout;
    public TextView autoRefreshText;
    public PopupMenu unitMenu;
    public PopupMenu autoRefreshMenu;
    public TextView aboutText;
    public TextView policyText;
    public TextView rateText;
    public TextView moreAppsText;
    public Activity activity = SettingsActivity.this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        backButton = findViewById(R.id.imgToolbarBack);
        unitLayout = findViewById(R.id.linearLayoutUnit);
        autoRefreshLayout = findViewById(R.id.linearLayoutAutoRefresh);
        unitText = findViewById(R.id.textViewConfigUnit);
        autoRefreshText = findViewById(R.id.textViewConfigAutoRefresh);
        aboutText = findViewById(R.id.textViewAbout);
        policyText = findViewById(R.id.textViewPolicy);
        rateText = findViewById(R.id.textViewRate);
        moreAppsText = findViewById(R.id.textViewMoreApps);
        loadBanner(findViewById(R.id.layoutAd));

        // Labels are filled only when config exists. A missing key or wrong type raises
        // JSONException, which is logged, and any label not yet set keeps its layout text.
        if (config != null) {
            try {
                unitText.setText(config.getString("unit"));
                // The stored index is used only for 0 to 3; any other value shows
                // refreshIntervals[1], e.g. a stored 7 displays the same text as 1.
                String autoRefresh = WeatherUrls.refreshIntervals[1];
                int autoRefreshIndex = config.getInt("auto_refresh");
                if (autoRefreshIndex == 0 || autoRefreshIndex == 1 || autoRefreshIndex == 2
                        || autoRefreshIndex == 3)
                    autoRefresh = WeatherUrls.refreshIntervals[autoRefreshIndex];
                autoRefreshText.setText(autoRefresh);
            } catch (JSONException e) {
                AppUtils.logError(ErrorLogger.begin("SettingsActivity bindData: ")
                        .append(e.toString()).toString());
            }
        }

        backButton.setOnClickListener(v -> finish());

        unitLayout.setOnClickListener(v -> {
            // The menu is built once and reused on later clicks.
            if (unitMenu == null) {
                unitMenu = new PopupMenu(activity, v,
                        Gravity.LEFT);
                unitMenu.inflate(R.menu.menu_unit);
                unitMenu.setOnMenuItemClickListener(item -> {
                    // unit starts empty and is assigned only by the two cases. An unmatched item
                    // saves nothing, but the notification and widget refresh below still run.
                    String unit = "";
                    try {
                        switch (item.getItemId()) {
                            case R.id.mnu_unit_c:
                                unit = "\u00b0C";
                                config.put("unit", unit);
                                unitText.setText(unit);
                                store.saveData(
                                        "config_settings", config.toString());
                                break;
                            case R.id.mnu_unit_f:
                                unit = "\u00b0F";
                                config.put("unit", unit);
                                unitText.setText(unit);
                                store.saveData(
                                        "config_settings", config.toString());
                                break;
                        }
                    } catch (Exception e) {
                        AppUtils.logError(e.toString());
                    }
                    // re-show current notification with new format
                    // content
                    CachedData data = store.getData("selected_location_key");
                    if (data != null) {
                        // The selected key comes from "selected_location_key", and the cached
                        // day-0 weather decides whether a notification is shown.
                        LocationResult location = store.getLocationByKey(data.value);
                        CachedData dayData = WeatherProvider.getDayWeatherFromDb(store, location, 0);
                        if (dayData != null) {
                            WeatherProvider.showWeatherNotification(activity, location, dayData,
                                    false);
                        }
                    }
                    // update widgets
                    try {
                        // Same widget refresh as MainActivity.updateWidgets: all WidgetProvider
                        // ids go to WidgetService, started as a foreground service from Android O.
                        Context context = activity.getApplicationContext();
                        AppWidgetManager widgetManager =
                                AppWidgetManager.getInstance(context);
                        int[] ids = widgetManager.getAppWidgetIds(
                                new ComponentName(context, WidgetProvider.class));
                        Intent updateIntent=new Intent(context,WidgetService.class);
                        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ContextCompat.startForegroundService(context, updateIntent);
                        } else {
                            context.startService(updateIntent);
                        }
                    } catch (Exception error) {
                        ErrorLogger.log(error,
                                ErrorLogger.begin("WidgetProvider onUpdate: "));
                    }
                    // Returns true to consume the click.
                    return true;
                });
            }
            unitMenu.show();
        });

        autoRefreshLayout.setOnClickListener(v -> {
            if (autoRefreshMenu == null) {
                autoRefreshMenu = new PopupMenu(activity, v,
                        Gravity.LEFT);
                autoRefreshMenu.inflate(R.menu.menu_auto_refresh);
                autoRefreshMenu.setOnMenuItemClickListener(item -> {
                    // Defaults to index 0 for any item not matched below. The three hourly entries
                    // map to 1, 2 and 3, all within the range the load check above accepts.
                    int refreshIndex = 0;
                    try {
                        switch (item.getItemId()) {
                            case R.id.mnu_every_hour:
                                refreshIndex = 1;
                                break;
                            case R.id.mnu_every_3hour:
                                refreshIndex = 2;
                                break;
                            case R.id.mnu_every_6hour:
                                refreshIndex = 3;
                                break;
                        }
                        // Label, config and store are updated in that order; a failure partway
                        // through is logged and the later steps don't run.
                        autoRefreshText.setText(WeatherUrls.refreshIntervals[refreshIndex]);
                        config.put("auto_refresh", refreshIndex);
                        store.saveData(
                                "config_settings", config.toString());
                    } catch (Exception e) {
                        AppUtils.logError(e.toString());
                    }
                    // False tells PopupMenu the click was not consumed, although the setting has
                    // already been saved.
                    return false;
                });
            }
            autoRefreshMenu.show();
        });

        aboutText.setOnClickListener(v -> {
            AppUtils.showAboutDialog(activity);
        });

        policyText.setOnClickListener(v -> {
            AppUtils.openUrl(activity, Links.privacyPolicyUrl);
        });

        rateText.setOnClickListener(v -> {
            AppUtils.rateApp(activity);
        });

        moreAppsText.setOnClickListener(v -> {
            AppUtils.openDeveloperPage(activity);
        });
    }
}
