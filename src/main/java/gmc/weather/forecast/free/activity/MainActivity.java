/*
 * Hosts a pager with one weather page per location, plus toolbar entries to the other screens.
 * Each onResume posts a rebuild to run 250 ms later. The rebuild reads the saved keys, picks a
 * lead location and moves or adds it to the front of the list, then makes one LocationViewFragment
 * per location. It selects the page whose key matches "selected_location_key". The rebuilt list
 * stays in the locations field, which the static accessors return, and updateWidgets asks
 * WidgetService to refresh every widget of WidgetProvider.
 */
package gmc.weather.forecast.free.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import ads.AdActivity;
import ads.MainPageListener;

import app.ads.AdsManager;
import app.util.AppUtils;
import app.weather.db.CachedData;
import app.weather.forecast.core.db.CurrentLocation;
import app.weather.db.LocationResult;
import app.weather.fragment.FragmentPagerAdapter;
import app.weather.fragment.LocationViewFragment;

import android.support.v4.app.Fragment;
import app.weather.data.WeatherProvider;

import app.logging.ErrorLogger;

import gmc.weather.forecast.free.R;
import gmc.weather.forecast.free.services.WidgetProvider;
import gmc.weather.forecast.free.services.WidgetService;

import java.util.ArrayList;

public class MainActivity extends AdActivity {
    public Activity activity = MainActivity.this;
    public ImageView locationButton;
    public ImageView searchButton;
    public ImageView moreButton;
    public PopupMenu morePopupMenu;
    public ViewPager pager;
    public FragmentPagerAdapter pagerAdapter;
    /**
     * Shared list backing pagerAdapter; onResume clears and refills this same instance, so the
     * adapter sees the new pages after notifyDataSetChanged.
     */
    public ArrayList<Fragment> pageItems = new ArrayList<>();
    /**
     * Null until the first delayed rebuild in onResume runs, so getLocations can return null
     * before then.
     */
    public ArrayList<LocationResult> locations;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressBar = findViewById(R.id.progressBarLoading);
        locationButton = findViewById(R.id.imgToolbarLocation);
        searchButton = findViewById(R.id.imgToolbarSearch);
        moreButton = findViewById(R.id.imgToolbarMore);
        pagerAdapter = new FragmentPagerAdapter(this, pageItems);
        pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new MainPageListener(this));
        loadInterstitial();
        loadBanner(findViewById(R.id.layoutAd));

        locationButton.setOnClickListener(v -> {
            WeatherProvider.launchActivity(activity,
                    LocationsActivity.class, false);
            // The interstitial is requested as the locations screen opens; the widget menu entry
            // does the same.
            showInterstitial();
        });

        searchButton.setOnClickListener(v -> {
            WeatherProvider.launchActivity(activity,
                    LocationAddActivity.class, false);
        });

        moreButton.setOnClickListener(v -> {
            // The popup menu is built and wired on the first click only and reused afterwards.
            if (morePopupMenu == null) {
                morePopupMenu = new PopupMenu(activity, v,
                        Gravity.RIGHT);
                morePopupMenu.inflate(R.menu.menu_more);
                morePopupMenu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.mnu_widget:
                            WeatherProvider.launchActivity(activity,
                                    WidgetActivity.class, false);
                            showInterstitial();
                            return true;
                        case R.id.mnu_settings:
                            WeatherProvider.launchActivity(activity,
                                    SettingsActivity.class, false);
                            return true;
                        case R.id.mnu_about:
                            AppUtils.showAboutDialog(activity);
                            return true;
                        case R.id.mnu_more_apps:
                            AppUtils.openDeveloperPage(activity);
                            return true;
                        case R.id.mnu_rate:
                            AppUtils.rateApp(activity);
                            return true;
                    }
                    // Unmatched menu ids return false so the click is not consumed.
                    return false;
                });
            }
            morePopupMenu.show();
        });

        AdsManager.startAdsReceiver(this);
    }

    /**
     * Ignores the request when the page is already current or the index lies outside 0 to count-1.
     * Any exception is swallowed, so a failed switch leaves the current page in place.
     */
    public void selectPage(int page) {
        try {
            if (pager != null) {
                if (pager.getCurrentItem() == page) {
                    return;
                }
                int count = pager.getAdapter().getCount();
                if (page >= 0 && page < count) {
                    pager.setCurrentItem(page);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The offline dialog only offers closing the activity; the page rebuild below is still
        // posted regardless.
        if (!AppUtils.isNetworkConnected(activity)) {
            AlertDialog dlgAlert = new AlertDialog.Builder(activity).create();
            dlgAlert.setCancelable(true);
            dlgAlert.setCanceledOnTouchOutside(true);
            dlgAlert.setTitle(getResources().getString(R.string.app_name));
            dlgAlert.setMessage("No internet connection! Please open internet connection and " +
                    "reopen this app.");
            dlgAlert.setButton(DialogInterface.BUTTON_POSITIVE, "Close",
                    (dialog, which) -> finish());
            dlgAlert.show();
        }

        // The rebuild runs on this thread's queue 250 ms later with the progress bar shown.
        // hideProgress sits after the try, so it also runs when an exception is logged.
        new Handler().postDelayed(() -> {
            try {
                showProgress();

                // location_key saved in db
                locations = new ArrayList<>();
                ArrayList<String> keys = new ArrayList<>();
                CachedData data = store.getData("location_key_saved");
                if (data != null) {
                    String str = data.value;
                    if (str != null) {
                        // The raw split goes to the store unfiltered, while keys keeps only the
                        // non-blank entries for the checks below.
                        String[] arr = str.split(",");
                        locations = store.getLocationsByKeys(arr);
                        // add to list for later use
                        if (arr != null && arr.length > 0) {
                            for (String key : arr) {
                                if (!AppUtils.isBlank(key)) {
                                    keys.add(key);
                                }
                            }
                        }
                    }
                }
                // get current location
                LocationResult current = store.getLocationByName(CurrentLocation.subAdminArea);
                // if not available get saved location
                if (current == null) {
                    current = store.getLocationByName(CurrentLocation.adminArea);
                }
                if (current == null) {
                    // if some saved location is available select first one
                    if (keys.size() > 0) {
                        // keys.get(0) is the first non-blank saved key.
                        current = store.getLocationByKey(keys.get(0));
                    }
                }
                // Lookup order is the sub-admin area, then the admin area, then the first saved key. If all
                // of them miss, only saved locations are shown.
                if (current != null) {
                    // check for current location in list and move to first even if in list
                    if (keys.contains(current.locationKey)) {
                        // check in location list and remove
                        for (LocationResult result : locations) {
                            // Removing the lead from its saved position and reinserting it at
                            // index 0 below moves it to the front without a duplicate. The break
                            // right after the remove stops iterating over a list that has just
                            // been modified.
                            if (current.locationKey.equalsIgnoreCase(result.locationKey)) {
                                locations.remove(result);
                                break;
                            }
                        }
                    } else {
                        // also add to saved location
                        StringBuffer buffer = new StringBuffer();
                        // A lead that is not yet saved is appended to the saved keys; e.g. saved
                        // "a,b" and lead c give "a,b,c", and an empty key list gives just "c".
                        for (String key : keys) {
                            buffer.append(key);
                            buffer.append(",");
                        }
                        buffer.append(current.locationKey);
                        store.saveData("location_key_saved",
                                buffer.toString());
                    }
                    // put it first in the list
                    locations.add(0, current);
                }

                // now create pages
                int locationCount = locations.size();
                // Without a stored selection the key stays null, equalsIgnoreCase never matches,
                // and page 0 is selected.
                String selectedLocationKey = null;
                CachedData selectedData = store.getData("selected_location_key");
                if (selectedData != null) {
                    selectedLocationKey = selectedData.value;
                }
                if (pageItems == null) {
                    pageItems = new ArrayList<>();
                } else {
                    pageItems.clear();
                }
                int selectedPageIndex = 0;
                for (int index = 0; index < locationCount; index++) {
                    LocationResult location = locations.get(index);
                    // If several entries matched, the last matching index would win; with distinct
                    // keys at most one does.
                    if (location.locationKey.equalsIgnoreCase(selectedLocationKey)) {
                        selectedPageIndex = index;
                    }
                    LocationViewFragment fragment = new LocationViewFragment();
                    fragment.activity = this;
                    fragment.cache = getStore();
                    fragment.location = location;
                    // pageCount holds the last index, not the total; e.g. three locations give
                    // pageCount 2, with pageIndex running from 0 to 2.
                    fragment.pageCount = locationCount - 1;
                    fragment.pageIndex = index;
                    pageItems.add(fragment);
                }
                // The adapter refresh must follow refilling pageItems and come before selectPage,
                // whose bounds check reads the adapter's count.
                pagerAdapter.notifyDataSetChanged();
                selectPage(selectedPageIndex);
                // The notification is refreshed only when page 0 is selected, which holds the lead
                // location when one was found, and only if day-0 weather is already cached.
                if (selectedPageIndex == 0) {
                    LocationResult location = locations.get(0);
                    CachedData dayData = WeatherProvider.getDayWeatherFromDb(store, location, 0);
                    if (dayData != null) {
                        WeatherProvider.showWeatherNotification(activity, location, dayData,
                                false);
                    }
                }
            } catch (Exception e) {
                AppUtils.logError(e.toString());
            }
            hideProgress();
        }, 250);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Returns the field itself, not a copy.
     */
    public static ArrayList<LocationResult> getLocations(MainActivity activity) {
        return activity.locations;
    }

    public static Activity getActivity(MainActivity activity) {
        return activity.activity;
    }

    public static void refreshWidgets(MainActivity activity) {
        activity.updateWidgets();
    }

    /**
     * Looks up every widget id registered for WidgetProvider and passes them all to WidgetService
     * in one intent. From Android O the service is started as a foreground service, because
     * background service starts are restricted there. Failures are logged, not thrown.
     */
    public final void updateWidgets() {
        try {
            Context context = this.getApplicationContext();
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            int[] ids = widgetManager.getAppWidgetIds(
                    new ComponentName(context, WidgetProvider.class));
            Intent updateIntent = new Intent(context, WidgetService.class);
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
    }
}
