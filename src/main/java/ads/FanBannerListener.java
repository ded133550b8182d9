/*
 * Places a loaded Audience Network banner in the container of the AdMobBannerListener that created
 * it. It reaches the banner through bannerHost.host.fanBanner. Errors, clicks and impressions are
 * ignored.
 */
package ads;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import app.util.AppUtils;

public class FanBannerListener implements AdListener {

  public final AdMobBannerListener bannerHost;

  public FanBannerListener(AdMobBannerListener owner) {
    bannerHost = owner;
  }

  @Override public void onAdLoaded(Ad ad) {
    try {
      // Clearing first removes any earlier banner, so only the Audience Network view remains.
      bannerHost.container.removeAllViews();
    } catch (Exception ignored) {
      AppUtils.logError(ignored.getMessage());
    }
    bannerHost.container.addView(bannerHost.host.fanBanner,
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /**
   * No further fallback follows a failure, so the container keeps its current views.
   */
  @Override public void onError(Ad ad, AdError adError) {

  }

  @Override public void onAdClicked(Ad ad) {

  }

  @Override public void onLoggingImpression(Ad ad) {

  }
}
