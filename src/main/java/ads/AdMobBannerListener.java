/*
 * Handles AdMob banner results for one container. On load, it replaces whatever the container
 * holds with host.adMobBanner. On failure, it starts Audience Network, stores a new 50-dp banner
 * in host.fanBanner and loads it with a FanBannerListener, which places it in this listener's
 * container.
 */
package ads;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;

import app.util.AppUtils;

public class AdMobBannerListener extends AdListener {

  public final AdActivity host;

  public final LinearLayout container;

  public AdMobBannerListener(AdActivity activity, LinearLayout adContainer) {
    host = activity;
    container = adContainer;
  }

  /**
   * The error code is not checked, so every load failure triggers the fallback.
   */
  @Override public void onAdFailedToLoad(int errorCode) {
    AudienceNetworkAds.initialize(AdActivity.contextOf(this.host));
    host.fanBanner =
        new AdView(AdActivity.contextOf(host), "YOUR_FAN_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
    host.fanBanner.setAdListener(new FanBannerListener(this));
    host.fanBanner.loadAd();
  }

  @Override public void onAdLoaded() {
    try {
      // Clearing first leaves the container holding only this banner, even after repeated loads.
      container.removeAllViews();
    } catch (Exception ignored) {
      AppUtils.logError(ignored.getMessage());
    }
    container.addView(host.adMobBanner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
  }
}
