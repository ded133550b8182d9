/*
 * Tests for the home-screen widget. Setup caches day-0 pages for Paris and London, saves only
 * London, and creates the widget, which queues a WidgetService start. runService takes that start
 * request, runs the service, waits for its worker pass to call stopSelf, and then reads the
 * widget's views. The tests cover which place is shown: the current place (Paris) by default, the
 * user's selected key above it, and the first saved place when there is no address or location
 * fix. They also cover the unit and the reload button.
 */
package gmc.weather.forecast.free;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;

import app.util.AppUtils;
import app.weather.data.WeatherProvider;

import gmc.weather.forecast.free.launch.Device;
import gmc.weather.forecast.free.services.WidgetProvider;
import gmc.weather.forecast.free.services.WidgetService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetTest extends AppTest {
    /**
     * The id from createWidget, used to read back the widget's views.
     */
    private int widgetId;

    @Before
    public void widgetOnTheHomeScreen() throws Exception {
        installDatabase();
        // Both places are cached, so whichever place the pass picks can be shown.
        for (String key : new String[]{"100004", "100008"}) {
            store.saveData(key + "_day0", WeatherProvider.fetchWeatherFromServer(store.getLocationByKey(key), 0).toString());
        }
        // London is the only saved place. Paris is not saved yet.
        store.saveData("location_key_saved", "100008");
        // the launcher's widget host binds the widget and calls WidgetProvider.onUpdate
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget_layout);
    }

    /** Starts the service the provider asked for and waits until its worker thread's pass stops it. */
    private View runService() throws InterruptedException {
        WidgetService service = start();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
    }

    private WidgetService start() {
        // Takes the next queued start request, so each runService needs a fresh update to have
        // queued one.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildService(WidgetService.class, start).create().startCommand(0, 1).get();
    }

    @Test
    public void showsTheCurrentPlaceInFahrenheitAndReloadRunsTheUpdateAgain() throws Exception {
        store.saveData("config_settings", "{\"unit\":\"°F\",\"auto_refresh\":1}");
        View widget = runService();

        // Integer math, e.g. a cached 12 °C gives 9*12/5+32 = 21+32 = 53.
        long celsius = AppUtils.parseVersionCode(cached("100004_day0").getJSONObject("curCon").getString("temp"));
        assertEquals(String.valueOf(9 * celsius / 5 + 32), text(widget, R.id.textViewTemperature));
        assertEquals("°F", text(widget, R.id.textViewTemperatureSymbol));
        assertEquals("Paris", text(widget, R.id.textViewLocation));
        // The "updated" time is the cache record's lastUpdated, formatted as "MM/dd HH:mm".
        assertEquals(AppUtils.formatDate(new Date(store.getData("100004_day0").lastUpdated), "MM/dd HH:mm"),
                text(widget, R.id.textViewUpdated));
        assertTrue(((ImageView) widget.findViewById(R.id.imageViewWeatherStatus)).getDrawable() instanceof BitmapDrawable);
        // The shown current place, Paris, is appended after the saved London key.
        assertEquals("100008,100004", store.getData("location_key_saved").value);

        // The reload button sends a broadcast. The last one sent is an APPWIDGET_UPDATE, and
        // handing it to the provider queues the next service start.
        widget.findViewById(R.id.imageViewReload).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent reload = sent.get(sent.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, reload.getAction());
        new WidgetProvider().onReceive(app, reload);
        assertEquals("Paris", text(runService(), R.id.textViewLocation));
    }

    @Test
    public void theUsersSelectedPlaceWinsOverTheCurrentOne() throws Exception {
        // The selected key shows London instead of Paris. With no settings stored the unit
        // defaults to °C.
        store.saveData("selected_location_key", "100008");
        View widget = runService();
        assertEquals("London", text(widget, R.id.textViewLocation));
        assertEquals("°C", text(widget, R.id.textViewTemperatureSymbol));
    }

    @Test
    public void theServiceReturnsAtOnceAndWithoutAnAddressOrAFixTheFirstSavedPlaceShows() throws Exception {
        // No places in Device.places. The held fetches keep the pass from finishing until the
        // latch is released.
        Device.places = new ArrayList<>();
        CountDownLatch fetches = holdFetches();
        WidgetService service = start();
        // the pass waits on the icon fetch on its worker thread, not in onStartCommand
        assertFalse(shadowOf(service).isStoppedBySelf());
        fetches.countDown();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("London", text(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId), R.id.textViewLocation));

        // With no last-known network location either, a manual onUpdate queues another pass. It
        // still falls back to London and now applies the newly saved °F.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        store.saveData("config_settings", "{\"unit\":\"°F\",\"auto_refresh\":1}");
        new WidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{widgetId});
        View widget = runService();
        assertEquals("London", text(widget, R.id.textViewLocation));
        assertEquals("°F", text(widget, R.id.textViewTemperatureSymbol));
    }
}
