/*
 * Checks the two ways an SVG weather icon is loaded from the weather site. Through Glide into an
 * ImageView, a placeholder shows first and the icon is then drawn as a picture. Through
 * SvgBitmapTask, the icon becomes a 256-pixel bitmap, and a missing file yields null.
 */
package gmc.weather.forecast.free;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import app.util.AppUtils;
import app.weather.db.WeatherUrls;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class IconTest extends AppTest {

    @Test
    public void svgIconWithOnlyAViewBoxBecomesAPictureOfTheFixedSizeDrawnInSoftwareAndAMissingOneKeepsThePlaceholder() throws Exception {
        // Glide needs a live activity for the load to be tied to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView icon = new ImageView(activity);
        activity.setContentView(icon);
        AppUtils.loadSvgImage(activity, icon, WeatherUrls.weatherIconUrl + "1.svg");
        // The placeholder bitmap is set at once, before the background load ends.
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        waitFor(() -> shown(icon) instanceof PictureDrawable);
        // Although the SVG gives only a viewBox, the picture comes out 512 wide, and the view is
        // moved to a software layer to draw it.
        assertEquals(512, shown(icon).getIntrinsicWidth());
        assertEquals(View.LAYER_TYPE_SOFTWARE, icon.getLayerType());

        ImageView missing = new ImageView(activity);
        activity.setContentView(missing);
        // Setting a software layer first lets the failed load show it resets the layer to none
        // while keeping the placeholder.
        missing.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        AppUtils.loadSvgImage(activity, missing, WeatherUrls.weatherIconUrl + "99.svg");
        waitFor(() -> missing.getLayerType() == View.LAYER_TYPE_NONE);
        assertTrue(missing.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void bitmapTaskDrawsTheSvgAt256AndGivesNullForAMissingOne() throws Exception {
        // get() blocks until the task ends; the square result is 256 by 256.
        Bitmap bitmap = (Bitmap) new AppUtils.SvgBitmapTask().execute(new String[]{WeatherUrls.weatherIconUrl + "1.svg"}).get();
        assertEquals(256, bitmap.getWidth());
        assertEquals(256, bitmap.getHeight());
        assertNull(new AppUtils.SvgBitmapTask().execute(new String[]{WeatherUrls.weatherIconUrl + "99.svg"}).get());
    }
}
