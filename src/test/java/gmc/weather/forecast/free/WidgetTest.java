package gmc.weather.forecast.free;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import app.util.AppUtils;
import app.weather.data.WeatherProvider;

import gmc.weather.forecast.free.services.WidgetProvider;
import gmc.weather.forecast.free.services.WidgetService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetTest extends AppTest {
    private int widgetId;

    @Before
    public void widgetOnTheHomeScreen() throws Exception {
        installDatabase();
        for (String key : new String[]{"100004", "100008"}) {
            store.saveData(key + "_day0", WeatherProvider.fetchWeatherFromServer(store.getLocationByKey(key), 0).toString());
        }
        store.saveData("location_key_saved", "100008");
        // the launcher's widget host binds the widget and calls WidgetProvider.onUpdate
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget_layout);
    }

    private View runService() {
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(WidgetService.class, start).create().startCommand(0, 1);
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
    }

    @Test
    public void showsTheCurrentPlaceInFahrenheitAndReloadRunsTheUpdateAgain() throws Exception {
        store.saveData("config_settings", "{\"unit\":\"°F\",\"auto_refresh\":1}");
        View widget = runService();

        long celsius = AppUtils.parseVersionCode(cached("100004_day0").getJSONObject("curCon").getString("temp"));
        assertEquals(String.valueOf(9 * celsius / 5 + 32), text(widget, R.id.textViewTemperature));
        assertEquals("°F", text(widget, R.id.textViewTemperatureSymbol));
        assertEquals("Paris", text(widget, R.id.textViewLocation));
        assertEquals(AppUtils.formatDate(new Date(store.getData("100004_day0").lastUpdated), "MM/dd HH:mm"),
                text(widget, R.id.textViewUpdated));
        assertTrue(((ImageView) widget.findViewById(R.id.imageViewWeatherStatus)).getDrawable() instanceof BitmapDrawable);
        assertEquals("100008,100004", store.getData("location_key_saved").value);

        widget.findViewById(R.id.imageViewReload).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent reload = sent.get(sent.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, reload.getAction());
        new WidgetProvider().onReceive(app, reload);
        assertEquals("Paris", text(runService(), R.id.textViewLocation));
    }

    @Test
    public void theUsersSelectedPlaceWinsOverTheCurrentOne() {
        store.saveData("selected_location_key", "100008");
        View widget = runService();
        assertEquals("London", text(widget, R.id.textViewLocation));
        assertEquals("°C", text(widget, R.id.textViewTemperatureSymbol));
    }
}
