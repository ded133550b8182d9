/*
 * Searches stored locations by name and lists the matches, each with a control that adds the match
 * to the comma-separated saved location keys. Pressing the keyboard search action shows the
 * progress bar and posts an AddLocationTask 200 ms later. refreshLocationList rebuilds the result
 * rows from store.searchLocations and then hides the progress bar again. The saved-key string
 * under "location_key_saved" is shared with the other location screens, which read it to decide
 * which locations to show.
 */
package gmc.weather.forecast.free.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ads.AddLocationTask;
import ads.AdActivity;

import app.util.AppUtils;
import app.weather.db.CachedData;
import app.weather.db.LocationResult;

import gmc.weather.forecast.free.R;

import java.util.ArrayList;

public class LocationAddActivity extends AdActivity {
    public ImageView backButton;
    public EditText locationNameInput;
    public LinearLayout locationsLayout;
    public ProgressBar progressBar;
    public Context context = LocationAddActivity.this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_add);

        backButton = findViewById(R.id.imgToolbarBack);
        locationNameInput = findViewById(R.id.editTextLocationName);
        locationsLayout = findViewById(R.id.linearLayoutLocations);
        progressBar = findViewById(R.id.progressBarSearching);
        // Hidden until a search starts; INVISIBLE rather than GONE keeps its space in the layout,
        // so the rows don't shift when it appears.
        progressBar.setVisibility(View.INVISIBLE);
        loadBanner(findViewById(R.id.layoutAd));

        backButton.setOnClickListener(v -> finish());

        // Only the search action is handled here. A blank query is still consumed by returning
        // true but starts nothing, while any other action returns false so the editor applies its
        // default behaviour.
        locationNameInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = locationNameInput.getText().toString();
                if (!AppUtils.isBlank(query)) {
                    AppUtils.hideKeyboard(context, v);
                    progressBar.setVisibility(View.VISIBLE);
                    // AddLocationTask is posted as a Runnable on the current thread's queue, so
                    // the keyboard hide and progress bar are already requested before the search
                    // runs 200 ms later.
                    new Handler().postDelayed(new AddLocationTask(LocationAddActivity.this,
                            query), 200);
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Clears the previous rows first, so a search with no matches leaves an empty list and only
     * hides the progress bar at the end.
     */
    public static void refreshLocationList(LocationAddActivity activity,
            String query) {
        ArrayList<LocationResult> locations = activity.store.searchLocations(query);
        activity.locationsLayout.removeAllViews();
        if (locations.size() > 0) {
            // Snapshot of the saved keys, split on commas, used only to mark rows that are already
            // saved when the list is drawn; e.g. "a,b" marks rows whose key is a or b.
            CachedData data = activity.store.getData("location_key_saved");
            ArrayList<String> ids = new ArrayList<>();
            if (data != null) {
                String savedIds = data.value;
                if (!AppUtils.isBlank(savedIds)) {
                    String[] arr = savedIds.split(",");
                    if (arr != null) {
                        for (String key : arr) {
                            ids.add(key);
                        }
                    }
                }
            }
            int count = 0;
            for (LocationResult result : locations) {
                View view = activity.getLayoutInflater().inflate(R.layout.layout_location_item,
                        null, false);
                TextView locationName = view.findViewById(R.id.textViewLocationName);
                TextView areaName = view.findViewById(R.id.textViewLocationAreaCountry);
                ImageView weatherIcon = view.findViewById(R.id.imageViewLocationWeatherStatus);
                weatherIcon.setVisibility(View.GONE);
                TextView dayTemp = view.findViewById(R.id.textViewLocationTemp);
                dayTemp.setVisibility(View.GONE);
                TextView seperator = view.findViewById(R.id.textViewLocationSeperator);
                // The first row's separator is made invisible so no divider sits above the top
                // result.
                if (count == 0) {
                    seperator.setVisibility(View.INVISIBLE);
                }
                final ImageView add = view.findViewById(R.id.imageViewLocationAdd);
                ImageView added = view.findViewById(R.id.imageViewLocationAdded);
                // Already-saved matches show the added icon and get no click handler.
                if (ids.contains(result.locationKey)) {
                    added.setVisibility(View.VISIBLE);
                    add.setVisibility(View.GONE);
                } else {
                    added.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                    add.setOnClickListener(v -> {
                        if (result != null) {
                            ArrayList<String> savedIds = new ArrayList<>();
                            // Saved keys are re-read at click time rather than taken from ids, so
                            // adds made from earlier rows in this same list are kept; blank
                            // entries are dropped here.
                            CachedData data1 = activity.store.getData(
                                    "location_key_saved");
                            if (data1 != null) {
                                String rawKeys = data1.value;
                                if (rawKeys != null) {
                                    String[] keyArr = rawKeys.split(",");
                                    if (keyArr != null && keyArr.length > 0) {
                                        for (String key : keyArr) {
                                            if (!AppUtils.isBlank(key)) {
                                                savedIds.add(key);
                                            }
                                        }
                                    }
                                }
                            }
                            // Appends only if the key is still absent, writing the keys joined by
                            // commas with no trailing comma; e.g. saved "a,b" plus key c becomes
                            // "a,b,c", and an empty store gives just "c".
                            if (!savedIds.contains(result.locationKey)) {
                                StringBuffer buffer = new StringBuffer();
                                for (String key : savedIds) {
                                    buffer.append(key);
                                    buffer.append(",");
                                }
                                buffer.append(result.locationKey);
                                activity.store.saveData("location_key_saved",
                                        buffer.toString());
                                // The row flips to the added state in place without redrawing the
                                // list.
                                add.setVisibility(View.GONE);
                                added.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                ImageView removeLoc = view.findViewById(R.id.imageViewLocationRemove);
                // Search rows never offer removal; removal is offered by LocationsActivity.
                removeLoc.setVisibility(View.GONE);

                locationName.setText(result.localizedName);
                // The area line reads "admin area, country", e.g. "Bavaria, Germany".
                areaName.setText(result.adminAreaName + ", " + result.countryName);

                activity.locationsLayout.addView(view);
                count++;
            }
        }
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
