/*
 * Tests for SettingsActivity. The unit and the auto-refresh choice are kept together as JSON under
 * "config_settings", and a missing value shows as "°C" and "1 hour". Popup choices are made by
 * calling the click listener of the most recently shown popup menu. A unit change also reposts
 * notification 99 and starts WidgetService. The link rows and the about dialog open ACTION_VIEW
 * pages.
 */
package gmc.weather.forecast.free;

import android.app.NotificationManager;
import android.content.Intent;
import android.widget.PopupMenu;

import app.util.Links;
import app.weather.data.WeatherProvider;

import gmc.weather.forecast.free.activity.SettingsActivity;
import gmc.weather.forecast.free.services.WidgetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Acts on the latest popup, so the row that opens the menu must be clicked first.
     */
    private static void choose(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    @Test
    public void unitAndAutoRefreshAreSavedAsJsonAndTheUnitReachesNotificationAndWidgets() throws Exception {
        installDatabase();
        // A selected place with a cached day-0 page gives the unit change something to show in the
        // notification.
        store.saveData("selected_location_key", "100004");
        store.saveData("100004_day0", WeatherProvider.fetchWeatherFromServer(store.getLocationByKey("100004"), 0).toString());
        SettingsActivity settings = open();
        // No settings have been stored yet, so the screen shows the defaults.
        assertEquals("°C", settings.unitText.getText().toString());
        assertEquals("1 hour", settings.autoRefreshText.getText().toString());

        settings.unitLayout.performClick();
        choose(R.id.mnu_unit_f);
        assertEquals("°F", settings.unitText.getText().toString());
        assertEquals("°F", cached("config_settings").getString("unit"));
        // Changing the unit posts notification id 99 and starts WidgetService, so both pick up °F.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(99));
        assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        settings.autoRefreshLayout.performClick();
        choose(R.id.mnu_every_3hour);
        assertEquals("3 hours", settings.autoRefreshText.getText().toString());
        // "3 hours" is stored as code 2 and "Never" as code 0.
        assertEquals(2, cached("config_settings").getInt("auto_refresh"));
        // No reopen is needed: the latest popup is still the auto-refresh menu.
        choose(R.id.mnu_never);
        assertEquals("Never", settings.autoRefreshText.getText().toString());
        assertEquals(0, cached("config_settings").getInt("auto_refresh"));
        // Saving auto_refresh keeps the unit already in the JSON, so each save rewrites both keys.
        assertEquals("°F", cached("config_settings").getString("unit"));
    }

    @Test
    public void storedAutoRefreshOutsideTheChoicesShowsOneHour() {
        // 7 is outside the menu's codes, so the screen shows "1 hour", while the unit is still
        // read from the same JSON.
        store.saveData("config_settings", "{\"unit\":\"°F\",\"auto_refresh\":7}");
        SettingsActivity settings = open();
        assertEquals("°F", settings.unitText.getText().toString());
        assertEquals("1 hour", settings.autoRefreshText.getText().toString());
    }

    @Test
    public void aboutPolicyRateAndMoreAppsOpenTheirPages() {
        SettingsActivity settings = open();
        settings.policyText.performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Links.privacyPolicyUrl, policy.getDataString());
        settings.rateText.performClick();
        // Rate opens the store details page for the app's package id. More apps opens a publisher
        // search.
        assertEquals("market://details?id=gmc.weather.forecast.free", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.moreAppsText.performClick();
        assertEquals("market://search?q=pub:Weather Apps Studio", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.aboutText.performClick();
        // The about dialog has its own policy button, which opens the same privacy policy URL.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnPolicy).performClick();
        assertEquals(Links.privacyPolicyUrl, shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
