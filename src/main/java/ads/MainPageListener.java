/*
 * Reacts to the user settling on a page of the main pager. After 500 ms it saves that page's
 * location key as the selected location. It then reads cached weather for that location from the
 * database and, only if a cache entry exists, shows a weather notification and refreshes the
 * widgets.
 */
package ads;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import app.weather.data.WeatherProvider;

import app.weather.db.CachedData;
import app.weather.db.LocationResult;

import gmc.weather.forecast.free.activity.MainActivity;

public class MainPageListener implements ViewPager.OnPageChangeListener {

  public final MainActivity activity;

  public MainPageListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    // The Handler posts to the looper of the thread that calls this method, and the lambda uses
    // the position captured at selection time.
    new Handler().postDelayed(() -> {
      LocationResult locationResult = MainActivity.getLocations(activity).get(position);
      activity.store.saveData("selected_location_key", locationResult.locationKey);
      CachedData myLocationCache = WeatherProvider.getDayWeatherFromDb(activity.store, locationResult, 0);
      // Without a cache entry, the selection is still saved, but the notification and widgets are
      // left unchanged.
      if (myLocationCache != null) {
        WeatherProvider.showWeatherNotification(MainActivity.getActivity(activity),
            locationResult,
            myLocationCache,
            false);
        MainActivity.refreshWidgets(activity);
      }
    }, 500);
  }

  @Override public void onPageScrollStateChanged(int i) {

  }
}
