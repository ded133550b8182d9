package gmc.weather.forecast.free;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.weather.db.WeatherDatabase;
import app.weather.forecast.core.db.CurrentLocation;

import com.bumptech.glide.Glide;

import gmc.weather.forecast.free.launch.Device;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device in Paris with the weather site's stand-in running; each test starts with the app's statics cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected WeatherDatabase store;

    @Before
    public void setUpDevice() throws Exception {
        Device.startSite();
        Device.placeIn("Paris", "FR");
        CurrentLocation.addressLine = CurrentLocation.adminArea = CurrentLocation.subAdminArea = null;
        CurrentLocation.countryCode = CurrentLocation.countryName = null;
        CurrentLocation.language = "en";
        Glide.tearDown();
        app = RuntimeEnvironment.getApplication();
        store = new WeatherDatabase(app);
    }

    /** Puts the bundled database in place, as the splash's first run copies it. */
    protected void installDatabase() throws Exception {
        File db = app.getDatabasePath("db_weather_forecast");
        db.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("gmc_weather.db")) {
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Stores data under key as written ageMs ago. */
    protected void saveAged(String key, String value, long ageMs) {
        store.saveData(key, value);
        store.getWritableDatabase().execSQL("UPDATE weather_data SET LAST_UPDATED=? WHERE DATA_KEY=?",
                new Object[]{System.currentTimeMillis() - ageMs, key});
    }

    protected JSONObject cached(String key) throws Exception {
        return new JSONObject(store.getData(key).value);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The drawable an image view shows, or fades in when Glide sets it with a transition. */
    protected static Drawable shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof TransitionDrawable ? ((TransitionDrawable) drawable).getDrawable(1) : drawable;
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Holds the app's page and icon fetches (they queue behind one another as AsyncTasks) until the
     * returned latch is counted down, or for 5 s at most.
     */
    protected static CountDownLatch holdFetches() {
        CountDownLatch release = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        return release;
    }

    /** Idles the main looper until the condition holds, letting background work finish; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }
}
