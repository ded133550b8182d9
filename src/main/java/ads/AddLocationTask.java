/*
 * Runnable that, when run, asks LocationAddActivity to refresh the given activity's location list
 * with the stored location name.
 */
package ads;

import gmc.weather.forecast.free.activity.LocationAddActivity;

public class AddLocationTask implements Runnable {

  public final LocationAddActivity activity;

  public final String locationName;

  public AddLocationTask(LocationAddActivity activity, String locationName) {
    this.activity = activity;
    this.locationName = locationName;
  }

  @Override public void run() {
    LocationAddActivity.refreshLocationList(activity, locationName);
  }
}
