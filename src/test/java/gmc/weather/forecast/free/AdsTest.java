/*
 * Checks that each ad slot falls through from one network to the next when no ad is filled, and
 * ends up showing nothing. The banner is checked on the settings screen and the interstitial on
 * the home screen, one main-looper task at a time.
 */
package gmc.weather.forecast.free;

import android.os.Looper;
import android.widget.LinearLayout;

import gmc.weather.forecast.free.activity.MainActivity;
import gmc.weather.forecast.free.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTest {

    /**
     * Idling 100 ms lets the banner's first request fail, so fanBanner must exist; layoutAd is
     * still empty because the second network fills nothing either.
     */
    @Test
    public void bannerFallsBackToAudienceNetworkAndShowsNothingWithoutFill() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle(100);
        assertNotNull(settings.fanBanner);
        assertEquals(0, ((LinearLayout) settings.findViewById(R.id.layoutAd)).getChildCount());
    }

    @Test
    public void interstitialTriesAdMobThenAudienceNetworkAndShowsNone() throws Exception {
        installDatabase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        // Each runOneTask call delivers one network's failure. The first failure clears
        // adMobInterstitial and creates fanInterstitial, and the second clears that.
        main.loadInterstitial();
        assertNotNull(main.adMobInterstitial);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(main.adMobInterstitial);
        assertNotNull(main.fanInterstitial);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(main.fanInterstitial);
        // With both interstitials null, showing must pass without throwing.
        main.showInterstitial();
    }
}
