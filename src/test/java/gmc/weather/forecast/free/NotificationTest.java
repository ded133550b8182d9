/*
 * Checks the ongoing weather notification with id 99 built by WeatherProvider. The tests cover its
 * text and how tapping its time broadcasts to WeatherUpdateReceiver, which refetches the place
 * that is shown. Each check inflates the notification's RemoteViews into a real view.
 */
package gmc.weather.forecast.free;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import app.weather.data.WeatherProvider;
import app.weather.db.LocationResult;

import gmc.weather.forecast.free.activity.MainActivity;
import gmc.weather.forecast.free.activity.SplashActivity;
import gmc.weather.forecast.free.services.WeatherUpdateReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTest {

    /**
     * Every notification read here must carry FLAG_ONGOING_EVENT. Its content view is applied to
     * get ordinary views that can be read and clicked.
     */
    private View shown() {
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(99);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        return notification.contentView.apply(app, null);
    }

    @Test
    public void showsTodayAndTappingTheTimeRefetchesIt() throws Exception {
        installDatabase();
        LocationResult paris = store.getLocationByKey("100004");
        JSONObject stale = WeatherProvider.fetchWeatherFromServer(paris, 0);
        JSONObject today = stale.getJSONObject("today");
        // A temperature of 99° marks the stored day as stale, so after the refetch its absence
        // shows new data replaced it.
        stale.getJSONObject("curCon").put("temp", "99°");
        store.saveData("100004_day0", stale.toString());

        WeatherProvider.showWeatherNotification(app, paris, store.getData("100004_day0"), false);
        View view = shown();
        // The text reads as the current temperature with C appended, then the day and night dTemp
        // values passed through AppUtils.parseVersionCode in brackets, then the current phrase.
        assertEquals("99°C (" + AppUtils.parseVersionCode(today.getJSONObject("day").getString("dTemp")) + "°/"
                + AppUtils.parseVersionCode(today.getJSONObject("night").getString("dTemp")) + "°) - "
                + stale.getJSONObject("curCon").getString("phrase"), text(view, R.id.textViewTemperature));
        assertEquals("Paris, Île-de-France", text(view, R.id.textViewAddress));
        // The time is shown as two digits, a colon and two digits.
        assertTrue(text(view, R.id.textViewTime).matches("\\d\\d:\\d\\d"));

        view.findViewById(R.id.linearLayoutTime).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent tap = sent.get(sent.size() - 1);
        assertEquals(WeatherUpdateReceiver.class.getName(), tap.getComponent().getClassName());
        // The broadcast is only recorded, so the receiver is run by hand with the tap's intent.
        new WeatherUpdateReceiver().onReceive(app, tap);
        assertFalse(store.getData("100004_day0").value.contains("99°"));
        assertFalse(text(shown(), R.id.textViewTemperature).startsWith("99°"));

        // shown again for another place, the tap refreshes that place
        LocationResult london = store.getLocationByKey("100008");
        store.saveData("100008_day0", WeatherProvider.fetchWeatherFromServer(london, 0).toString());
        WeatherProvider.showWeatherNotification(app, london, store.getData("100008_day0"), false);
        shown().findViewById(R.id.linearLayoutTime).performClick();
        sent = shadowOf(app).getBroadcastIntents();
        // Once the notification is rebuilt for the second place, the tap's locationKey extra names
        // 100008 instead of Paris's key.
        assertEquals("100008", sent.get(sent.size() - 1).getStringExtra("locationKey"));
    }

    @Test
    public void aFirstLaunchShowsThePlacesFetchedDay() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The home screen is built from the splash's own intent, as on a real first run with no
        // database installed beforehand.
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        idle(300);
        waitFor(() -> shadowOf(app.getSystemService(NotificationManager.class)).getNotification(99) != null);
        // The first word of the text is the cached current temperature with "C" added, so a cached
        // "21°" shows as "21°C".
        assertEquals(cached("100004_day0").getJSONObject("curCon").getString("temp") + "C",
                text(shown(), R.id.textViewTemperature).split(" ")[0]);
    }
}
