package ads;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.util.AppUtils;
import app.logging.ErrorLogger;

public class AdMobInterstitialListener extends AdListener {

  public final AdActivity2 host;

  public AdMobInterstitialListener(AdActivity2 activity) {
    host = activity;
  }

  @Override public void onAdLoaded() {

  }

  @Override public void onAdClosed() {
    // Reloads after each close, so the next showInterstitial finds a loaded ad.
    host.adMobInterstitial.loadAd(new AdRequest.Builder().build());
  }

  @Override public void onAdFailedToLoad(int errorCode) {
    try {
      AppUtils.logError("loadAdInters AdMob onAdFailedToLoad code: " + errorCode);
      // Clearing the AdMob ad makes showInterstitial fall through to the Audience Network ad.
      host.adMobInterstitial = null;
    } catch (Exception ignored) {

    }
    try {
      AudienceNetworkAds.initialize(AdActivity2.contextOf(host));
      AudienceNetworkAds.isInAdsProcess(AdActivity2.contextOf(host));
      // Each AdMob failure replaces any earlier fallback interstitial.
      host.fanInterstitial =
          new InterstitialAd(AdActivity2.contextOf(host), "YOUR_FAN_INTERSTITIAL_PLACEMENT_ID");
      host.fanInterstitial.loadAd();
      host.fanInterstitial.setAdListener(new FanInterstitialListener(this));
    } catch (Exception e) {
      ErrorLogger.log(e, ErrorLogger.begin("loadAdInters FAN: "));
    }
  }
}
