/*
 * Base activity that loads the app's settings from the local weather database when it is created,
 * and loads ads through AdMob with Audience Network as the fallback. loadBanner and
 * loadInterstitial create AdMob objects whose listeners either show the ad or, if loading fails,
 * build Audience Network objects and store them back into this activity's public fields.
 * showInterstitial then shows whichever interstitial is loaded, trying AdMob first. onDestroy
 * releases both banners.
 */
package ads;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.weather.db.CachedData;
import app.weather.db.WeatherDatabase;
import app.util.AppUtils;
import app.logging.ErrorLogger;

import org.json.JSONObject;

/**
 * Activity manage activities lifecycle and share some resources
 */
public class AdActivity extends AppCompatActivity {

  //FAN
  public com.facebook.ads.InterstitialAd fanInterstitial;
  //ADMOB
  public InterstitialAd adMobInterstitial;

  /**
   * Static, so every instance reads the settings that the latest onCreate loaded or created.
   */
  public static JSONObject config;

  public Context context;

  public com.facebook.ads.AdView fanBanner;
  public AdView adMobBanner;
  public WeatherDatabase store;

  public AdActivity() {
    // Listeners in this package reach the activity's context through contextOf, which returns this
    // field.
    context = this;
    store = null;
  }

  public static Context contextOf(AdActivity host) {
    return host.context;
  }

  /**
   * Creates the database only if onCreate has not yet assigned one.
   */
  public WeatherDatabase getStore() {
    if (store == null) {
      store = new WeatherDatabase(this);
    }
    return store;
  }

  public void loadInterstitial() {
    AppUtils.logError("loadAdInters");
    try {
      MobileAds.initialize(context, "ca-app-pub-XXXXXXXXXXXXXXXX~APP_ID", null);
      adMobInterstitial = new InterstitialAd(context);
      adMobInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_ID");

      adMobInterstitial.loadAd(new AdRequest.Builder().build());
      adMobInterstitial.setAdListener(new AdMobInterstitialListener(this));
    } catch (Exception e) {
      ErrorLogger.log(e, ErrorLogger.begin("loadAdInters AdMob: "));
    }
  }

  public void showInterstitial() {
    try {
      // When both interstitials are loaded, AdMob is shown; when neither is loaded, the call does
      // nothing.
      if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
        adMobInterstitial.show();
      } else if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
        fanInterstitial.show();
      }
    } catch (Exception e) {
      ErrorLogger.log(e, ErrorLogger.begin("showAdInters: "));
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Replaces any store that getStore created before onCreate ran.
    store = new WeatherDatabase(this);
    //get config settings
    try {
      CachedData data = store.getData("config_settings");
      // With no stored settings, defaults of unit "°C" and auto_refresh 1 are saved and used;
      // otherwise the stored JSON string is parsed, and a parse error is only logged, leaving
      // config at its earlier value.
      if (data == null) {
        config = new JSONObject();
        config.put("unit", "°C");
        config.put("auto_refresh", 1);
        store.saveData("config_settings", config.toString());
      } else {
        config = new JSONObject(data.value);
      }
      AppUtils.logError(config.toString());
    } catch (Exception ignored) {
      AppUtils.logError(ignored.toString());
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Each banner is destroyed and its field cleared, so a later reference finds null and not a
    // destroyed view.
    if (adMobBanner != null) {
      adMobBanner.destroy();
    }
    adMobBanner = null;
    if (fanBanner != null) {
      fanBanner.destroy();
    }
    fanBanner = null;
  }

  public void loadBanner(final LinearLayout adContainer) {
    try {
      // Each call replaces adMobBanner; its listener adds it to adContainer on load or starts the
      // Audience Network banner on failure.
      adMobBanner = new AdView(context);
      AdSize adSize = AdSize.SMART_BANNER;
      adMobBanner.setAdSize(adSize);
      adMobBanner.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_ID");
      adMobBanner.setAdListener(new AdMobBannerListener(this, adContainer));
      AdRequest adRequest;
      adRequest = new AdRequest.Builder().build();
      adMobBanner.loadAd(adRequest);
    } catch (Exception ignored) {
      AppUtils.logError(ignored.getMessage());
    }
  }
}
