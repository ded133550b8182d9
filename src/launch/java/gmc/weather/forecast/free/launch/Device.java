package gmc.weather.forecast.free.launch;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import weathersite.WeatherSiteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a phone: the weather site (its stand-in on this machine), a location fix, the
 * geocoder's answer for it (this class is the Geocoder's shadow) and the permissions a user allows.
 */
@Implements(Geocoder.class)
public class Device {
    public static List<Address> places = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return places;
    }

    /**
     * Starts the weather-site stand-in once per JVM and points the app's setting at it.
     */
    public static void startSite() throws IOException {
        if (System.getProperty("weather.site.url") == null) {
            HttpServer server = WeatherSiteServer.start(0);
            System.setProperty("weather.site.url", "http://127.0.0.1:" + server.getAddress().getPort());
        }
    }

    /**
     * Grants the permissions the splash asks for and puts the device in city, in the country with
     * the given ISO code, as its network location provider and geocoder tell it.
     */
    public static void placeIn(String city, String countryCode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.ENGLISH);
        Locale country = new Locale("", countryCode);
        address.setAddressLine(0, city + ", " + country.getDisplayCountry(Locale.ENGLISH));
        address.setSubAdminArea(city);
        address.setCountryCode(countryCode);
        address.setCountryName(country.getDisplayCountry(Locale.ENGLISH));
        places = new ArrayList<>();
        places.add(address);
    }
}
