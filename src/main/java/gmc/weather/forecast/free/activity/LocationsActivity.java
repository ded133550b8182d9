/*
 * Lists the saved locations that store.getLocationsByKeys returns for the comma-separated keys
 * under "location_key_saved", and lets each one be removed. onResume rebuilds the list every time
 * the screen returns to the front, so locations added through LocationAddActivity, opened by the
 * toolbar add button, appear on return. Each row shows the cached first-day icon and day/night
 * temperatures when that cache entry exists and parses. A remove click rewrites the saved-key
 * string without that key and drops the row tagged with it.
 */
package gmc.weather.forecast.free.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.AdActivity;

import app.util.AppUtils;
import app.weather.db.CachedData;
import app.weather.db.LocationResult;
import app.weather.db.WeatherUrls;

import app.weather.data.WeatherProvider;

import app.logging.ErrorLogger;

import gmc.weather.forecast.free.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class LocationsActivity extends AdActivity {
    public ImageView addButton;
    public LinearLayout locationsLayout;
    public ImageView backButton;
    public Activity activity = LocationsActivity.this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);

        backButton = findViewById(R.id.imgToolbarBack);
        addButton = findViewById(R.id.imgToolbarAddLocation);
        locationsLayout = findViewById(R.id.linearLayoutLocations);
        loadBanner(findViewById(R.id.layoutAd));

        backButton.setOnClickListener(v -> finish());

        addButton.setOnClickListener(v -> WeatherProvider.launchActivity(context, LocationAddActivity.class, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is rebuilt when no keys are saved or none resolve to a location; the layout is
        // cleared only once at least one location is returned.
        CachedData data = store.getData("location_key_saved");
        if (data != null) {
            String savedIds = data.value;
            if (!AppUtils.isBlank(savedIds)) {
                String[] ids = savedIds.split(",");
                ArrayList<LocationResult> locations = store.getLocationsByKeys(ids);
                if (locations != null && locations.size() > 0) {
                    locationsLayout.removeAllViews();
                    int count = 0;
                    for (LocationResult result : locations) {
                        final View view = getLayoutInflater().inflate(R.layout.layout_location_item,
                                null, false);
                        // The location key is stored as the row's tag so the remove handler can
                        // find this row among the layout's children.
                        view.setTag(result.locationKey);

                        TextView locationName = view.findViewById(R.id.textViewLocationName);
                        TextView areaName = view.findViewById(R.id.textViewLocationAreaCountry);
                        ImageView weatherIcon = view.findViewById(R.id.imageViewLocationWeatherStatus);
                        TextView dayTemp = view.findViewById(R.id.textViewLocationTemp);
                        TextView seperator = view.findViewById(R.id.textViewLocationSeperator);
                        // The top row hides its separator, as on the search screen.
                        if (count == 0) {
                            seperator.setVisibility(View.INVISIBLE);
                        }
                        ImageView add = view.findViewById(R.id.imageViewLocationAdd);
                        // The add and added icons are hidden here, so removal is the only row
                        // action.
                        add.setVisibility(View.GONE);
                        ImageView added = view.findViewById(R.id.imageViewLocationAdded);
                        added.setVisibility(View.GONE);
                        ImageView removeLoc = view.findViewById(R.id.imageViewLocationRemove);
                        removeLoc.setOnClickListener(v -> {
                            try {
                                // Keys are re-read at click time, so removals made from other rows
                                // since onResume are respected.
                                CachedData data1 = store.getData(
                                        "location_key_saved");
                                if (data1 != null) {
                                    String savedIds1 = data1.value;
                                    if (!AppUtils.isBlank(savedIds1)) {
                                        String[] ids1 = savedIds1.split(",");
                                        if (ids1 != null && ids1.length > 0) {
                                            StringBuffer buffer = new StringBuffer();
                                            for (String key : ids1) {
                                                if (!AppUtils.isBlank(key)) {
                                                    // Blank entries and every copy of this key are
                                                    // dropped; e.g. removing b from "a,b,c" builds
                                                    // "a,c," before the trailing comma is cut below.
                                                    if (!key.equals(result.locationKey)) {
                                                        buffer.append(key);
                                                        buffer.append(",");
                                                    }
                                                }
                                            }
                                            String keys = buffer.toString();
                                            // The trailing comma is trimmed, so removing the last
                                            // key stores an empty string, which onResume treats as
                                            // no saved locations.
                                            if (keys.endsWith(",")) {
                                                keys = keys.substring(0, keys.length() - 1);
                                            }
                                            store.saveData("location_key_saved", keys);
                                            // remove view from layout
                                            int childCount = locationsLayout.getChildCount();
                                            // childCount is read before the loop, so after a
                                            // removal the later indices can lie past the end,
                                            // where getChildAt returns null; the null check skips
                                            // those.
                                            for (int index=0;index<childCount;index++) {
                                                View childView = locationsLayout.getChildAt(index);
                                                if (childView != null) {
                                                    // Matches through the tag set when the row was
                                                    // built; String.equals returns false for a null or
                                                    // non-matching tag.
                                                    if (result.locationKey.equals(childView.getTag())) {
                                                        locationsLayout.removeView(childView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                AppUtils.logError(e.toString());
                            }
                        });

                        locationName.setText(result.localizedName);
                        areaName.setText(result.adminAreaName + ", " + result.countryName);

                        // The cache key combines the location key with "_day0", and the stored
                        // value is JSON holding today.day and today.night objects.
                        String key = ErrorLogger.concat(new StringBuilder(), result.locationKey, "_day0");
                        CachedData data2 = store.getData(key);
                        if (data2 != null) {
                            weatherIcon.setVisibility(View.VISIBLE);
                            dayTemp.setVisibility(View.VISIBLE);
                            try {
                                JSONObject json = new JSONObject(data2.value);
                                JSONObject today= json.getJSONObject("today");
                                JSONObject day = today.getJSONObject("day");
                                JSONObject night = today.getJSONObject("night");
                                // The icon URL is the base weatherIconUrl, then the day icon code,
                                // then ".svg".
                                String iconUrl = WeatherUrls.weatherIconUrl
                                        + day.getString("icon") + ".svg";
                                AppUtils.loadSvgImage(activity, weatherIcon, iconUrl);
                                // Shown as day/night temperature; e.g. a day dTemp of "25" and a
                                // night dTemp of "18" give "25/18".
                                dayTemp.setText(day.getString("dTemp") + "/" +
                                        night.getString("dTemp"));
                            } catch (Exception e) {
                                // Any missing field or malformed JSON hides both weather views,
                                // leaving the row with names only.
                                AppUtils.logError(e.toString());
                                weatherIcon.setVisibility(View.GONE);
                                dayTemp.setVisibility(View.GONE);
                            }
                        } else {
                            weatherIcon.setVisibility(View.GONE);
                            dayTemp.setVisibility(View.GONE);
                        }

                        locationsLayout.addView(view);
                        count++;
                    }
                }
            }
        }
    }
}
