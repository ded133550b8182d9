/*
 * Robolectric tests for three things: the saved-places screen, the place search screen, and the
 * store's location queries, all run against the installed bundled database. Saved places live as
 * one comma-separated key string under "location_key_saved". Each add or remove is checked both in
 * that string and in the rows on screen. Rows take their temperature and status icon from a cached
 * "<key>_day0" page when one exists.
 */
package gmc.weather.forecast.free;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.weather.data.WeatherProvider;
import app.weather.db.LocationResult;

import gmc.weather.forecast.free.activity.LocationAddActivity;
import gmc.weather.forecast.free.activity.LocationsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlacesTest extends AppTest {

    @Before
    public void bundledPlaces() throws Exception {
        // Runs before every test so that keys such as 100004 (Paris) and 100008 (London) resolve
        // to places.
        installDatabase();
    }

    /**
     * Gives the View visibility constant (VISIBLE, INVISIBLE or GONE) of one child of a list row.
     */
    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void savedPlacesListShowsCachedWeatherRemovesAndAdds() throws Exception {
        // Rows follow the key order, so Paris is row 0 and London is row 1.
        store.saveData("location_key_saved", "100004,100008");
        JSONObject paris = WeatherProvider.fetchWeatherFromServer(store.getLocationByKey("100004"), 0);
        // Only Paris gets a cached day-0 page, which is why only its row shows a status icon and
        // London's stays GONE.
        store.saveData("100004_day0", paris.toString());
        LocationsActivity activity = Robolectric.buildActivity(LocationsActivity.class).setup().get();

        assertEquals(2, activity.locationsLayout.getChildCount());
        View parisRow = activity.locationsLayout.getChildAt(0);
        View londonRow = activity.locationsLayout.getChildAt(1);
        assertEquals("Paris", text(parisRow, R.id.textViewLocationName));
        assertEquals("Île-de-France, France", text(parisRow, R.id.textViewLocationAreaCountry));
        JSONObject today = paris.getJSONObject("today");
        // The row temperature is the day dTemp and the night dTemp of the cached "today" block
        // joined by "/", for example "20/12".
        assertEquals(today.getJSONObject("day").getString("dTemp") + "/" + today.getJSONObject("night").getString("dTemp"),
                text(parisRow, R.id.textViewLocationTemp));
        assertEquals(View.VISIBLE, shown(parisRow, R.id.imageViewLocationWeatherStatus));
        assertEquals(View.GONE, shown(londonRow, R.id.imageViewLocationWeatherStatus));

        // Removing Paris rewrites the saved string to the one key left and drops the row. The
        // remaining row carries its location key as its view tag.
        parisRow.findViewById(R.id.imageViewLocationRemove).performClick();
        assertEquals("100008", store.getData("location_key_saved").value);
        assertEquals(1, activity.locationsLayout.getChildCount());
        assertEquals("100008", activity.locationsLayout.getChildAt(0).getTag());

        // The add button starts LocationAddActivity, read back as the next started activity.
        activity.addButton.performClick();
        assertEquals(LocationAddActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the row by its key tag rather than by position, so it still works as rows disappear.
     */
    private static void remove(LocationsActivity activity, String key) {
        activity.locationsLayout.findViewWithTag(key).findViewById(R.id.imageViewLocationRemove).performClick();
    }

    @Test
    public void removingDropsBlankPartsAndTheLastKeyLeavesNothing() {
        // The empty part between the commas is not a place. After 100008 is removed the saved
        // string comes back as "100004,100001", so blank parts are dropped on rewrite.
        store.saveData("location_key_saved", "100004,,100008,100001");
        LocationsActivity activity = Robolectric.buildActivity(LocationsActivity.class).setup().get();
        remove(activity, "100008");
        assertEquals("100004,100001", store.getData("location_key_saved").value);
        remove(activity, "100004");
        remove(activity, "100001");
        // Removing the last key stores an empty string rather than removing the record, so getData
        // still returns a value.
        assertEquals("", store.getData("location_key_saved").value);
        assertEquals(0, activity.locationsLayout.getChildCount());
    }

    /**
     * Types the query, fires the keyboard search action, then calls idle(250) before the caller
     * reads the result rows.
     */
    private LocationAddActivity search(String query) {
        LocationAddActivity activity = Robolectric.buildActivity(LocationAddActivity.class).setup().get();
        activity.locationNameInput.setText(query);
        activity.locationNameInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(250);
        return activity;
    }

    @Test
    public void searchAddsAPlaceAndMarksSavedOnes() {
        store.saveData("location_key_saved", "100004");
        LocationAddActivity activity = search("ha noi");
        assertEquals(1, activity.locationsLayout.getChildCount());
        View hanoi = activity.locationsLayout.getChildAt(0);
        assertEquals("Hà Nội", text(hanoi, R.id.textViewLocationName));
        assertEquals(View.VISIBLE, shown(hanoi, R.id.imageViewLocationAdd));

        // Add appends the key at the end. The second click below leaves the string unchanged, so a
        // key is never saved twice.
        hanoi.findViewById(R.id.imageViewLocationAdd).performClick();
        assertEquals("100004,100001", store.getData("location_key_saved").value);
        assertEquals(View.VISIBLE, shown(hanoi, R.id.imageViewLocationAdded));
        hanoi.findViewById(R.id.imageViewLocationAdd).performClick();
        assertEquals("100004,100001", store.getData("location_key_saved").value);

        // A new search for a place that is already saved shows the Added mark and hides Add.
        View paris = search("paris").locationsLayout.getChildAt(0);
        assertEquals(View.VISIBLE, shown(paris, R.id.imageViewLocationAdded));
        assertEquals(View.GONE, shown(paris, R.id.imageViewLocationAdd));
    }

    @Test
    public void blankQueryDoesNothing() {
        // A query of only spaces produces no rows and never shows the progress bar.
        LocationAddActivity activity = search("   ");
        assertEquals(0, activity.locationsLayout.getChildCount());
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
    }

    /**
     * Maps results to keys in order, so the assertions below also check result order.
     */
    private List<String> keys(List<LocationResult> places) {
        List<String> keys = new ArrayList<>();
        for (LocationResult place : places) {
            keys.add(place.locationKey);
        }
        return keys;
    }

    @Test
    public void searchIgnoresSpacesAndAccentsAndMatchesAreasAndCountries() {
        // Accents and spaces are ignored on both sides: "Đà Nẵng" and "danang" find the same key,
        // and "cali fornia" matches an area. "Vietnam" matches the country of three places,
        // returned in the order given. An empty query gives an empty list, not null.
        assertEquals(List.of("100003"), keys(store.searchLocations("Đà Nẵng")));
        assertEquals(List.of("100003"), keys(store.searchLocations("danang")));
        assertEquals(List.of("100007"), keys(store.searchLocations("cali fornia")));
        assertEquals(List.of("100003", "100001", "100002"), keys(store.searchLocations("Vietnam")));
        assertEquals(0, store.searchLocations("").size());
    }

    @Test
    public void locationsByKeysKeepOneRowPerKey() {
        // Adds a second admin-area row for the code IDF in country fr. Each key still yields one
        // result rather than one per matching area row.
        store.getWritableDatabase().execSQL("INSERT INTO weather_admin_area VALUES (?, ?, ?, ?)",
                new Object[]{"IDF", "fr", "Paris Region", "Région parisienne"});
        List<LocationResult> places = store.getLocationsByKeys(new String[]{"100004", "100008"});
        assertEquals(2, places.size());
        // An empty key array gives null, unlike searchLocations, which gives an empty list.
        assertNull(store.getLocationsByKeys(new String[0]));
    }
}
