/*
 * Drives the splash screen through first and later launches. It covers geocoding the device's
 * place into CurrentLocation and a saved language, copying the bundled database, permission
 * requests, GPS without a fix, SIM-country fallback, network checks, and the delayed hand-off to
 * the home screen. Device fixes the place the geocoder returns, and each launch builds a fresh
 * SplashActivity.
 */
package gmc.weather.forecast.free;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.util.GpsTracker;
import app.weather.forecast.core.db.CurrentLocation;

import gmc.weather.forecast.free.launch.Device;

import gmc.weather.forecast.free.activity.MainActivity;
import gmc.weather.forecast.free.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstLaunchGeocodesSavesLanguageCopiesDatabaseAndOpensHome() {
        // Hanoi, VN should make the stored language "vi" and leave eight locations in the copied
        // database.
        Device.placeIn("Hanoi", "VN");
        SplashActivity splash = launch();

        assertEquals("Hanoi", CurrentLocation.subAdminArea);
        assertEquals("vi", app.getSharedPreferences("R_SHARE_PRE", 0).getString("R_SHARE_PRE_LANGUAGE", null));
        assertEquals(8, store.countLocations());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The home screen replaces the whole task, so back does not return to the splash.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void filledDatabaseIsKeptAndHomeOpensAfterTwoSeconds() throws Exception {
        // With a database already in place and a key saved, nothing is copied over it. Home opens
        // only after a 2000 ms delay, and the saved key is unchanged.
        installDatabase();
        store.saveData("location_key_saved", "100008");
        SplashActivity splash = launch();

        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(2000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("100008", store.getData("location_key_saved").value);
    }

    @Test
    public void asksForPermissionsAndGoesOnOnceLocationIsAllowed() {
        // All three permissions are refused, so the splash must request them under code 100 in the
        // order storage write, storage read, fine location.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // the system's permission screen, and nothing of the app's
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // The system's permission screen is the only activity started while waiting.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting fine location alone is enough to move on to the home screen.
        splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gpsWithoutAFixKeepsTheNetworkOneAndNoLocationUpdatesStayRequested() {
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // GPS is on but never gives a fix. The place still comes from the network provider, and no
        // update request on either provider remains registered.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        launch();
        assertEquals("Paris", CurrentLocation.subAdminArea);
        assertEquals(0, shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        assertEquals(0, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void withoutAnAddressTheSimCountryGivesTheLanguage() {
        // With an empty places list the geocoder finds no address, so the SIM's "fr" decides the
        // language.
        Device.places = new ArrayList<>();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("fr");
        launch();
        assertEquals("fr", app.getSharedPreferences("R_SHARE_PRE", 0).getString("R_SHARE_PRE_LANGUAGE", null));
    }

    @Test
    public void onApi23PermissionsAreAskedAndRefusingLocationEndsTheLaunch() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 23 and restored in finally, so later tests see the real value even
        // if an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            SplashActivity splash = launch();
            assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
            splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{PackageManager.PERMISSION_DENIED});
            // Refusing location on this path finishes the splash rather than opening home.
            assertTrue(splash.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aWifiOnlyDeviceGoesOnAndWithoutNetworkAnAlertSaysSo() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // No mobile network info but a connected Wi-Fi is enough to open home with no alert.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(MainActivity.class.getName(), shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Types 0 and 1 are TYPE_MOBILE and TYPE_WIFI; with both disconnected, the launch shows
        // the no-internet alert.
        for (int type = 0; type < 2; type++) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        launch();
        assertEquals("No internet connection! Please open internet connection and reopen this app.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void languageIsTheLastCalListLineStartingWithTheCountryCode() {
        // "FR" maps to "fr", and an unmatched code falls back to "en".
        assertEquals("fr", GpsTracker.getLanguageCode(app, "FR"));
        assertEquals("en", GpsTracker.getLanguageCode(app, "unknown"));
    }
}
