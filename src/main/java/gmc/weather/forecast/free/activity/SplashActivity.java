/*
 * Runs the launch screen: it starts the weather receiver, warns when offline, reads three counts
 * from store, then either asks for storage and location permissions or goes straight to
 * loadLocation. loadLocation resolves the device's place into the static CurrentLocation fields
 * and saves a language code in shared preferences. It then either opens MainActivity after a
 * two-second delay or first copies the bundled database. onRequestPermissionsResult re-enters
 * loadLocation once location access is granted, so the counts set in onCreate must be in place
 * before either path reaches it.
 */
package gmc.weather.forecast.free.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import ads.AdActivity;
import app.weather.forecast.core.db.CurrentLocation;
import app.util.AppUtils;
import app.util.GpsTracker;

import app.weather.data.WeatherProvider;

import gmc.weather.forecast.free.R;

import app.logging.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AdActivity {
	public Activity activity = this;
	/**
	 * Row counts read from store in onCreate; loadLocation takes all three being positive to mean
	 * the database is already on the device.
	 */
	public int firstConfig = 0;
	public int secondConfig = 0;
	public int thirdConfig = 0;

	public final void loadLocation(){
		double latitude = 0;
		double longitude = 0;
		try {
			// Location lookup and geocoding sit in one try, so a failure anywhere here is logged
			// and the database step below still runs.
			GpsTracker gpsTracker = new GpsTracker(this);
			Location location = gpsTracker.getLocation();
			if(gpsTracker.providerAvailable && location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				Geocoder geocoder;
				List<Address> addresses;
				geocoder = new Geocoder(this);
				addresses = geocoder.getFromLocation(latitude, longitude, 1);
				// The geocoder gives null or an empty list when it finds no address.
				if (addresses != null && !addresses.isEmpty()) {
					CurrentLocation.addressLine = addresses.get(0).getAddressLine(0);
					CurrentLocation.adminArea = addresses.get(0).getAdminArea();
					CurrentLocation.subAdminArea = addresses.get(0).getSubAdminArea();
					CurrentLocation.countryCode = addresses.get(0).getCountryCode();
					CurrentLocation.countryName = addresses.get(0).getCountryName();
				}
			}
			// When geocoding gave no country, or was skipped, AppUtils.getCountryCode fills it;
			// the static field may also still hold a value set earlier in the same process.
			if(AppUtils.isBlank(CurrentLocation.countryCode)){
				CurrentLocation.countryCode = AppUtils.getCountryCode(this);
			}
			AppUtils.logError(CurrentLocation.addressLine);
			AppUtils.logError(CurrentLocation.subAdminArea);
			AppUtils.logError(CurrentLocation.adminArea);
			AppUtils.logError(CurrentLocation.countryCode);
			AppUtils.logError(CurrentLocation.countryName);
			// The language is derived from the country code, so the country code must be settled
			// above before this call.
			String language = GpsTracker.getLanguageCode(activity, CurrentLocation.countryCode);
			CurrentLocation.language = language;
			// Save the language in the shared preferences
			try {
				// The preferences object is also kept on WeatherProvider.sPreferences; commit
				// writes synchronously, and a failure here is swallowed without stopping the
				// launch.
				WeatherProvider.sPreferences = activity.getSharedPreferences("R_SHARE_PRE", 0);
				SharedPreferences.Editor editor = WeatherProvider.sPreferences.edit();
				editor.putString("R_SHARE_PRE_LANGUAGE", language);
				editor.commit();
			} catch (Exception ignored) {
			}
            AppUtils.logError(language);
		} catch (Exception e) {
			AppUtils.logError(ErrorLogger.begin("getLocation GPSTracker error ").append(e.getMessage()).toString());
		}
		try {
			// All three table counts must be positive to skip the database copy; a
			// zero or negative in any of them forces the copy path.
			if (firstConfig > 0 && secondConfig > 0 && thirdConfig > 0) {
				AppUtils.logError("startActivity");
				// The no-argument Handler posts to the calling thread's looper, the main thread
				// when reached from onCreate or the permission callback; MainActivity opens after
				// 2000 ms and the splash then closes.
				new Handler().postDelayed(() -> {
					WeatherProvider.launchActivity(activity, MainActivity.class, true);
					finish();
				}, 2000);
			} else {
				//DO COPY DATABASE TO PHONE, IF ANY ERROR OCCURS, SHOW A MESSAGE THEN EXIT
				copyDatabase();
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex, ErrorLogger.begin("SplashActivity "));
		}
	}

	/**
	 * Copies the asset database in two stages: asset bytes stream into a temporary file in
	 * 4096-byte chunks, then a file channel moves the whole temp file to the app's database path,
	 * overwriting any file there. On success it opens MainActivity and finishes; any exception
	 * shows a toast and closes the splash without opening MainActivity.
	 */
	public final void copyDatabase(){
		try {
			//DO COPY DATABASE TO DATA FOLDER
			InputStream myInput = getAssets().open("gmc_weather.db");
			// Temporary file to hold the copied asset
			File file = File.createTempFile("temp", ".db");
			// Open the temporary file as the output stream
			FileOutputStream myOutput = new FileOutputStream(file);
			// transfer bytes from the input file to the output file
			byte[] buffer = new byte[4096];
			int length;
			// read returns -1 at the end of the asset; a short read, say 1000 bytes, writes only
			// those 1000 bytes.
			while ((length = myInput.read(buffer)) != -1) {
				myOutput.write(buffer, 0, length);
			}
			myInput.close();
			// Close the output stream
			myOutput.flush();
			myOutput.close();
			FileChannel src = new FileInputStream(file).getChannel();
			File dataDb = getDatabasePath("db_weather_forecast");
			FileChannel dst = new FileOutputStream(dataDb).getChannel();
			// transferFrom copies from position 0 up to src.size(), the full temporary file.
			dst.transferFrom(src, 0, src.size());
			src.close();
			dst.close();
			// The temporary file is deleted only on the success path.
			file.delete();
			WeatherProvider.launchActivity(activity, MainActivity.class, true);
			finish();
		} catch (Exception e) {
			AppUtils.showToast(this, "Can not get data at moment");
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		WeatherProvider.startWeatherReceiver(activity);

		//IF NETWORK IS DISCONNECTED, SHOW ALERT TO NOTHIFY TO CONNECT
		if (!AppUtils.isNetworkConnected(activity)) {
			// The dialog does not halt onCreate; the steps below still run, and its Close button
			// finishes the activity.
			final AlertDialog alertDialog = new AlertDialog.Builder(activity) //
					.create();
			alertDialog.setCancelable(true);
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setTitle(getResources().getString(R.string.app_name));
			alertDialog.setMessage("No internet connection! Please open internet connection and reopen this app.");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Close", (dialog, which) -> finish());
			alertDialog.show();
		}

		// These counts must be read before loadLocation runs, since it branches on them; store
		// comes from the base class.
		firstConfig = store.countCountries();
		secondConfig = store.countAdminAreas();
		thirdConfig = store.countLocations();

		//DO CHECK PERMISSION GRANTED FOR LOCATION ACCESS
		boolean havePermission = true;
		// Below API 23 permissions are granted at install, so havePermission stays true and
		// loadLocation runs at once.
		if (Build.VERSION.SDK_INT >= 23) {
			if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					|| (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					|| (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
				havePermission = false;
			}
		}

		if (havePermission) {
			loadLocation();
		} else {
			//REQUEST TO GET PERMISSION
			if (Build.VERSION.SDK_INT >= 23) {
				List<String> permList = new ArrayList<>();
				try {
					// Write and read storage are requested as a pair whenever write is missing,
					// even if read alone was already granted.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						permList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
					}
				} catch (Exception ignored) {
				}
				try {
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						permList.add(Manifest.permission.ACCESS_FINE_LOCATION);
					}
				} catch (Exception ignored) {
				}
				try {
					if (permList.size() > 0) {
						// Request code 100 must match the check in onRequestPermissionsResult, or
						// the result is dropped.
						ActivityCompat.requestPermissions(this, permList.toArray(new String[permList.size()]), 100);
					}
				} catch (Exception ignored) {
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		if (requestCode == 100) {
			// Only location decides the next step; storage results are ignored, and without
			// location the launch ends here.
			boolean permissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			if (permissionLocation){
				//HAVE LOCATION PERMISSION -> GET LOCATION
				loadLocation();
			} else {
				finish();
			}
		}
	}
}
