/*
 * Opens the home screen over the bundled database, with one saved key and the device standing in
 * Paris, and checks the result. It checks the order of the pages, the keys that get stored, paging
 * and its saved selection, °F conversion, refetching on tap, and where the toolbar and menu lead.
 * Page and icon fetches run as serial AsyncTasks, so holdFetches can freeze them to observe pages
 * before their data arrives. open() idles the main looper and then waits until every made page
 * shows its place, and most tests build on it.
 */
package gmc.weather.forecast.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.weather.data.WeatherProvider;
import app.weather.fragment.LocationViewFragment;
import app.weather.forecast.core.db.CurrentLocation;

import gmc.weather.forecast.free.activity.LocationAddActivity;
import gmc.weather.forecast.free.activity.LocationsActivity;
import gmc.weather.forecast.free.activity.MainActivity;
import gmc.weather.forecast.free.activity.SettingsActivity;
import gmc.weather.forecast.free.activity.WidgetActivity;
import gmc.weather.forecast.free.services.WidgetService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Before
    public void savedLondonAndStandingInParis() throws Exception {
        installDatabase();
        // Only 100008 is saved here. After opening, the store must read "100008,100004": the
        // current place's key is added, although its page comes first.
        store.saveData("location_key_saved", "100008");
        CurrentLocation.subAdminArea = "Paris";
    }

    private MainActivity open() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        // The days arrive on worker threads, so idling alone does not guarantee filled pages;
        // waitFor polls for up to 10 s.
        waitFor(() -> filled(main));
        return main;
    }

    /** True once every page whose view is made shows its place, as its worker thread's pass ends. */
    private static boolean filled(MainActivity main) {
        for (int i = 0; i < main.pageItems.size(); i++) {
            LocationViewFragment page = (LocationViewFragment) main.pageItems.get(i);
            // A null locationName means that page's view is not made yet and is skipped. Empty
            // text means its pass has not ended.
            if (page.locationName != null && page.locationName.length() == 0) {
                return false;
            }
        }
        return true;
    }

    private LocationViewFragment page(MainActivity main, int index) {
        return (LocationViewFragment) main.pageItems.get(index);
    }

    /**
     * The page shows the current temperature without its unit, so the cached "21°" is compared as
     * "21".
     */
    private static String digits(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    @Test
    public void showsTheCurrentPlaceFirstWithItsWeatherAndSavesIt() throws Exception {
        // The held executor keeps every fetch queued, which is what lets the next assertion see
        // pages without their places.
        CountDownLatch fetches = holdFetches();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        // the pages are made before their days arrive
        assertFalse(filled(main));
        fetches.countDown();
        waitFor(() -> filled(main));

        // Two pages, one for the saved key and one for the current place.
        assertEquals(2, main.pager.getAdapter().getCount());
        assertEquals("100008,100004", store.getData("location_key_saved").value);
        LocationViewFragment paris = page(main, 0);
        assertEquals("Paris", paris.locationName.getText().toString());
        JSONObject today = cached("100004_day0");
        assertEquals(digits(today.getJSONObject("curCon").getString("temp")), paris.currentTemp.getText().toString());
        assertEquals(today.getJSONObject("moon").getJSONObject("sun").getString("rise"), paris.sunrise.getText().toString());
        assertTrue(paris.dayTitle.getText().toString().contains(today.getJSONObject("today").getJSONObject("day").getString("longPhrase")));
        // Seven rows, one per cached day key from _day0 to _day6; the first row's high is day 0's
        // dTemp.
        assertEquals(7, paris.dailyLayout.getChildCount());
        TextView firstHigh = paris.dailyLayout.getChildAt(0).findViewById(R.id.textViewDailyHighTemp);
        assertEquals(today.getJSONObject("today").getJSONObject("day").getString("dTemp"), firstHigh.getText().toString());
        // The current icon is an SVG loaded through Glide on a background thread, so the test
        // waits for it to become a PictureDrawable.
        waitFor(() -> shown(paris.currentIcon) instanceof PictureDrawable);
    }

    @Test
    public void opensTheSelectedPageAndPagingSavesTheNewSelection() throws Exception {
        // With 100008 selected the pager opens on item 1, because the current place holds item 0.
        store.saveData("selected_location_key", "100008");
        MainActivity main = open();
        assertEquals(1, main.pager.getCurrentItem());

        page(main, 1).leftArrow.performClick();
        // Idling 600 ms lets the page change settle before the saved selection is read.
        idle(600);
        assertEquals(0, main.pager.getCurrentItem());
        assertEquals("100004", store.getData("selected_location_key").value);
        // Paging to Paris also rewrites notification 99 with Paris's address and starts
        // WidgetService.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(99);
        assertEquals("Paris, Île-de-France", text(shown.contentView.apply(app, null), R.id.textViewAddress));
        assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fahrenheitUsesIntegerConversionAndLeavesTheNoValueMark() throws Exception {
        // The edited day is stored under all seven day keys, so every day the page reads carries
        // the °C values set here.
        JSONObject day = WeatherProvider.fetchWeatherFromServer(store.getLocationByKey("100004"), 0);
        day.getJSONObject("curCon").put("temp", "21°").put("realFeel", "--");
        day.getJSONObject("today").getJSONObject("day").put("dTemp", "24°");
        for (int i = 0; i < 7; i++) {
            store.saveData("100004_day" + i, day.toString());
        }
        store.saveData("config_settings", "{\"unit\":\"°F\",\"auto_refresh\":1}");
        LocationViewFragment paris = page(open(), 0);

        // 21°C gives 69°F and 24°C gives 75°F, with the fractional parts (69.8 and 75.2) dropped
        // rather than rounded.
        assertEquals("69", paris.currentTemp.getText().toString());
        assertTrue(paris.feelsLike.getText().toString().endsWith(" 1000°F"));
        TextView high = paris.dailyLayout.getChildAt(0).findViewById(R.id.textViewDailyHighTemp);
        assertEquals("75°", high.getText().toString());
    }

    @Test
    public void tappingUpdatedRefetchesAllSevenDays() throws Exception {
        // A day with a temperature of 99° is saved for all seven days, so the page first shows the
        // cache and not a fetch.
        JSONObject stale = WeatherProvider.fetchWeatherFromServer(store.getLocationByKey("100004"), 0);
        stale.getJSONObject("curCon").put("temp", "99°");
        for (int i = 0; i < 7; i++) {
            store.saveData("100004_day" + i, stale.toString());
        }
        LocationViewFragment paris = page(open(), 0);
        assertEquals("99", paris.currentTemp.getText().toString());

        CountDownLatch fetches = holdFetches();
        // Tapping the last-updated text asks for all seven days again. Idling 250 ms while fetches
        // are held shows the tap does not block or clear the page.
        paris.lastUpdated.performClick();
        idle(250);
        // the days are fetched on a worker thread, and the page stays as it was meanwhile
        assertEquals("99", paris.currentTemp.getText().toString());
        fetches.countDown();
        waitFor(() -> !paris.currentTemp.getText().toString().equals("99"));
        for (int i = 0; i < 7; i++) {
            // Including the closing quote ties the match to the end of a JSON string value, so
            // none of the seven stored days may still hold the 99° temperature.
            assertTrue(store.getData("100004_day" + i).value, !store.getData("100004_day" + i).value.contains("99°\""));
        }
        assertEquals(digits(cached("100004_day0").getJSONObject("curCon").getString("temp")), paris.currentTemp.getText().toString());
    }

    /**
     * Opens the overflow menu and fires the item's click listener directly through the shadow. It
     * then returns the activity intent that was started, or null if none was.
     */
    private Intent choose(MainActivity main, int itemId) {
        main.moreButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void toolbarAndMenuOpenTheirScreens() throws Exception {
        MainActivity main = open();
        main.locationButton.performClick();
        assertEquals(LocationsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.searchButton.performClick();
        assertEquals(LocationAddActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(WidgetActivity.class.getName(), choose(main, R.id.mnu_widget).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), choose(main, R.id.mnu_settings).getComponent().getClassName());
        assertEquals("market://details?id=gmc.weather.forecast.free", choose(main, R.id.mnu_rate).getDataString());
        assertEquals("market://search?q=pub:Weather Apps Studio", choose(main, R.id.mnu_more_apps).getDataString());
        // About opens a dialog instead of an activity, so the returned intent is ignored and the
        // dialog's version line is read.
        choose(main, R.id.mnu_about);
        TextView version = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textViewVersion);
        assertEquals("Version: 1.0.1", version.getText().toString());
    }
}
