/*
 * Handles AdMob interstitial events for host. Closing an ad loads a new one, so the next
 * showInterstitial has an ad ready. A load failure clears host.adMobInterstitial, so
 * showInterstitial skips AdMob. It then creates and loads an Audience Network interstitial in
 * host.fanInterstitial.
 */
package ads;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.util.AppUtils;
import app.logging.ErrorLogger;

public class AdMobInterstitialListener extends AdListener {

  public final AdActivity host;

  public AdMobInterstitialListener(AdActivity activity) {
    host = activity;
  }

  @Override public void onAdLoaded() {

  }

  @Override public void onAdClosed() {
    host.adMobInterstitial.loadAd(new AdRequest.Builder().build());
  }

  @Override public void onAdFailedToLoad(int errorCode) {
    try {
      AppUtils.logError("loadAdInters AdMob onAdFailedToLoad code: " + errorCode);
      // With the field null, showInterstitial goes straight to the Audience Network check.
      host.adMobInterstitial = null;
    } catch (Exception ignored) {

    }
    try {
      // Any error while setting up the Audience Network interstitial is only logged, and no
      // further fallback follows.
      AudienceNetworkAds.initialize(AdActivity.contextOf(host));
      AudienceNetworkAds.isInAdsProcess(AdActivity.contextOf(host));
      host.fanInterstitial =
          new InterstitialAd(AdActivity.contextOf(host), "YOUR_FAN_INTERSTITIAL_PLACEMENT_ID");
      host.fanInterstitial.loadAd();
      host.fanInterstitial.setAdListener(new FanInterstitialListener(this));
    } catch (Exception e) {
      ErrorLogger.log(e, ErrorLogger.begin("loadAdInters FAN: "));
    }
  }
}
