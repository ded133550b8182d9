/*
 * Tests for the four-slide widget guide in WidgetActivity. Next moves one slide at a time and
 * recolors the dots. On the last slide Next reads "Got it", Skip is hidden, and a further Next
 * closes the guide. Skip closes it from the first slide.
 */
package gmc.weather.forecast.free;

import android.graphics.Color;
import android.view.View;

import gmc.weather.forecast.free.activity.WidgetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WidgetGuideTest extends AppTest {

    @Test
    public void fourSlidesWithDotsAndNextTurningIntoGotIt() {
        WidgetActivity guide = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        assertEquals(4, guide.viewPager.getAdapter().getCount());
        assertEquals(4, guide.dotsLayout.getChildCount());
        assertEquals("Next", guide.nextButton.getText().toString());

        // Three clicks take the pager from slide 0 to the last slide, 3.
        for (int i = 0; i < 3; i++) {
            guide.nextButton.performClick();
        }
        assertEquals(3, guide.viewPager.getCurrentItem());
        // The dot of the current slide turns yellow.
        assertEquals(Color.YELLOW, guide.dots[3].getCurrentTextColor());
        assertEquals("Got it", guide.nextButton.getText().toString());
        assertEquals(View.GONE, guide.skipButton.getVisibility());
        assertFalse(guide.isFinishing());
        // On the last slide Next closes the guide instead of advancing.
        guide.nextButton.performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void skipClosesTheGuide() {
        WidgetActivity guide = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        guide.skipButton.performClick();
        assertTrue(guide.isFinishing());
    }
}
