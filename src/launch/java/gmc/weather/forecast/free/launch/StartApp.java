package gmc.weather.forecast.free.launch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gmc.weather.forecast.free.R;
import gmc.weather.forecast.free.activity.MainActivity;
import gmc.weather.forecast.free.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as a launcher would: SplashActivity, then the MainActivity it opens.
 * Prints the home page's visible texts and saves a screenshot. Run: mvn -B test -Pstart [-Dcity=Lyon -Dcountry=FR]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.startSite();
        Device.placeIn(System.getProperty("city", "Paris"), System.getProperty("country", "FR"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue("No weather page: choose a bundled city", main.pager.getChildCount() > 0);
        View page = main.pager.getChildAt(0);
        // the page fills once its worker thread has the days, then its icons load
        TextView place = page.findViewById(R.id.textViewLocationName);
        for (int i = 0; i < 100 && (place.length() == 0 || !iconsShown(page)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        printTexts(page);
        View root = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // that first draw starts the icons' 300 ms transitions from the placeholder; draw again once they end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        root.draw(new Canvas(shot));
        File file = new File(System.getProperty("screenshot", "target/home.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    // True once no image on the page still shows the loader's placeholder bitmap.
    static boolean iconsShown(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!iconsShown(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
