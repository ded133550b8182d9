package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.logging.ErrorLogger;

/**
 * Providers and the last known location are read once, at construction. The listener callbacks do
 * nothing and are removed again before getLocation() returns, so lastLocation changes only when
 * getLocation() runs.
 */
public class GpsTracker implements LocationListener {

    public final Context context;

    // Flag for GPS status
    public boolean gpsEnabled = false;

    // Flag for network status
    public boolean networkEnabled = false;

    // Flag for any provider being available
    public boolean providerAvailable = false;

    //Declaring a Location Manager
    public LocationManager locationManager;

    //Lines of the cal.lst asset
    public static String[] calendarEntries;

    //Constructor
    public GpsTracker(Context context) {
        this.context = context;
        getLocation();
    }

    public Location lastLocation;

    @SuppressLint("MissingPermission")
    public Location getLocation() {

        //Method for get the location using LocationManager
        try {
            locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            // getting GPS status
            this.gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            this.networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!this.gpsEnabled && !this.networkEnabled) {
                // no network provider is enabled
                this.providerAvailable = false;
            } else {
                this.providerAvailable = true;
                // First get location from Network Provider
                if (this.networkEnabled) {
                    lastLocation = null;
                    // Asks for updates every 1 ms or 1 m. This listener ignores them, only the last
                    // known fix below is used, and the request is removed again below.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            1,
                            1,
                            this);
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            double latitude = lastLocation.getLatitude();
                            double longitude = lastLocation.getLongitude();
                        }
                    }
                }

                //Check if the GPS is enabled
                if (this.gpsEnabled) {
                    // GPS is asked only when the network provider is off or gave no fix.
                    if (!this.networkEnabled) {
                        lastLocation = null;
                    }
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                1,
                                1,
                                this);
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                double latitude = lastLocation.getLatitude();
                                double longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
                locationManager.removeUpdates(this);
            }
        } catch (Exception ex) {
            // Any failure, such as a missing location permission, is logged, and whatever
            // lastLocation already held is returned.
            ErrorLogger.log(ex, ErrorLogger.begin("GPSTracker "));
        }
        return lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    //by mnc and mcc to get the language code like en, vi
    public static String getLanguageCode(Context context, String mcc) {
        // Returned when the asset is missing, no line matches, or mcc is null.
        String result = "en";
        try {
            if (calendarEntries == null) {
                //read the list in the assets
                String sample = AppUtils.readAsset(context,"cal.lst");
                if (sample != null) {
                    calendarEntries = sample.split("\n");
                }
            }

            if (calendarEntries != null) {

                for(String entry: calendarEntries) {
                    // Case-insensitive prefix match on mcc. There is no break, so the last
                    // matching line wins.
                    if (entry.toLowerCase().startsWith(mcc.toLowerCase()))
                    {
                        String[] countryInfo = entry.split(":");
                        // A line needs at least four colon-separated fields, and field 2 is taken:
                        // "a:b:en:c" gives "en".
                        if (countryInfo.length > 3) {
                            //language code like "en", "vi"
                            result = countryInfo[2];
                        }
                    }
                }
            }
        }
        catch (Exception ex) {

        }
        return result;
    }
}
