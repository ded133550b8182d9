/*
 * Tests for the alarm-driven refresh through WeatherReceiver. Setup saves Paris as the only place,
 * with its day-0 cache four hours old and its day-1 cache two hours old. receive writes an
 * auto_refresh code into the settings JSON and delivers the broadcast. fresh then shows which days
 * the receiver refetched: only days older than the chosen interval, and days with no cache at all.
 */
package gmc.weather.forecast.free;

import android.app.AlarmManager;
import android.content.Intent;

import app.weather.data.WeatherProvider;
import app.weather.db.CachedData;

import gmc.weather.forecast.free.services.WeatherBootReceiver;
import gmc.weather.forecast.free.services.WeatherReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RefreshTest extends AppTest {
    /**
     * One hour in milliseconds. It is also the freshness cutoff, so a day refetched during the
     * test counts as fresh.
     */
    private static final long HOUR = 3600000L;

    @Before
    public void parisSavedWithCache() throws Exception {
        installDatabase();
        store.saveData("location_key_saved", "100004");
        String day = WeatherProvider.fetchWeatherFromServer(store.getLocationByKey("100004"), 0).toString();
        // Day 0 at 4 h and day 1 at 2 h sit on either side of the 3-hour choice. Days 2 to 6 have
        // no cache.
        saveAged("100004_day0", day, 4 * HOUR);
        saveAged("100004_day1", day, 2 * HOUR);
    }

    /** The alarm's broadcast, as the system hands it to the receiver on the main thread. */
    private void receive(int autoRefresh) {
        store.saveData("config_settings", "{\"unit\":\"°C\",\"auto_refresh\":" + autoRefresh + "}");
        app.sendBroadcast(new Intent(app, WeatherReceiver.class));
        idle(0);
    }

    /**
     * A day with no saved record counts as not fresh.
     */
    private boolean fresh(int day) {
        CachedData data = store.getData("100004_day" + day);
        return data != null && System.currentTimeMillis() - data.lastUpdated < HOUR;
    }

    @Test
    public void launchAndBootArmARepeatingAlarmForTheReceiver() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        new WeatherBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 300000 ms is a wake-up alarm every 5 minutes, aimed at WeatherReceiver.
        assertEquals(300000L, alarm.getIntervalMs());
        assertEquals(WeatherReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void refetchesOnlyDaysOlderThanTheChosenInterval() throws Exception {
        CountDownLatch fetches = holdFetches();
        receive(2);
        // the receiver has handed the fetches to a worker thread and returned
        assertTrue(!fresh(0));
        fetches.countDown();
        // Code 2 means every 3 hours. Day 0 (4 h) is refetched and day 1 (2 h) is kept. Days 2 to
        // 6, which were never cached, are fetched.
        waitFor(() -> fresh(6));
        assertTrue(fresh(0));
        assertTrue(!fresh(1));
        for (int day = 2; day < 7; day++) {
            assertTrue(fresh(day));
        }
    }

    @Test
    public void neverStopsAndAnUnknownSettingMeansOneHour() throws Exception {
        // Code 0 means never, so the 4-hour-old day 0 stays untouched.
        receive(0);
        assertTrue(!fresh(0));
        // 9 is not a listed choice and falls back to one hour, so the 2-hour-old day 1 is
        // refetched as well.
        receive(9);
        waitFor(() -> fresh(6));
        assertTrue(fresh(1));
    }
}
