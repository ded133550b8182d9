/*
 * Handles Audience Network interstitial events for the activity reached through owner.host.
 * Dismissal starts a new load. An error logs the message, then destroys and clears
 * host.fanInterstitial. The other callbacks do nothing.
 */
package ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import app.util.AppUtils;
import app.logging.ErrorLogger;

public class FanInterstitialListener implements InterstitialAdListener {

  public final AdMobInterstitialListener owner;

  public FanInterstitialListener(AdMobInterstitialListener host) {
    owner = host;
  }

  @Override public void onInterstitialDisplayed(Ad ad) {
    ;
  }

  @Override public void onInterstitialDismissed(Ad ad) {
    // Reloading keeps an ad ready for the next showInterstitial.
    owner.host.fanInterstitial.loadAd();
  }

  @Override public void onError(Ad ad, AdError adError) {
    AppUtils.logError(ErrorLogger.begin("loadAdInters FAN onAdFailedToLoad: ")
        .append(adError.getErrorMessage())
        .toString());
    // After this, showInterstitial finds no Audience Network ad, and no ad is shown until
    // loadInterstitial runs again.
    try {
      owner.host.fanInterstitial.destroy();
      owner.host.fanInterstitial = null;
    } catch (Exception ignored) {

    }
  }

  @Override public void onAdLoaded(Ad ad) {

  }

  @Override public void onAdClicked(Ad ad) {
    ;
  }

  @Override public void onLoggingImpression(Ad ad) {
    ;
  }
}
