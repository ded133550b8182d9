package gmc.weather.forecast.free;

import android.app.AlarmManager;
import android.content.Intent;

import app.weather.data.WeatherProvider;

import gmc.weather.forecast.free.services.WeatherBootReceiver;
import gmc.weather.forecast.free.services.WeatherReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RefreshTest extends AppTest {
    private static final long HOUR = 3600000L;

    @Before
    public void parisSavedWithCache() throws Exception {
        installDatabase();
        store.saveData("location_key_saved", "100004");
        String day = WeatherProvider.fetchWeatherFromServer(store.getLocationByKey("100004"), 0).toString();
        saveAged("100004_day0", day, 4 * HOUR);
        saveAged("100004_day1", day, 2 * HOUR);
    }

    private void receive(int autoRefresh) {
        store.saveData("config_settings", "{\"unit\":\"°C\",\"auto_refresh\":" + autoRefresh + "}");
        new WeatherReceiver().onReceive(app, new Intent());
    }

    private boolean fresh(int day) {
        return System.currentTimeMillis() - store.getData("100004_day" + day).lastUpdated < HOUR;
    }

    @Test
    public void launchAndBootArmARepeatingAlarmForTheReceiver() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        new WeatherBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(300000L, alarm.getIntervalMs());
        assertEquals(WeatherReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void refetchesOnlyDaysOlderThanTheChosenInterval() {
        receive(2);
        assertTrue(fresh(0));
        assertTrue(!fresh(1));
        for (int day = 2; day < 7; day++) {
            assertTrue(fresh(day));
        }
    }

    @Test
    public void neverStopsAndAnUnknownSettingMeansOneHour() {
        receive(0);
        assertTrue(!fresh(0));
        receive(9);
        assertTrue(fresh(1));
    }
}
