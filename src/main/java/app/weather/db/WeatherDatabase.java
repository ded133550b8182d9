/*
 * Local SQLite store for the weather app. It holds a static list of countries, admin areas and
 * locations that the location queries join. It also holds a key/value table of cached text, each
 * entry stamped with its save time. Each query or save method gets the writable database, runs one
 * statement with bound arguments, copies rows into LocationResult or CachedData, then closes the
 * cursor and the database. Failures are logged and replaced by a default result (0, an empty list,
 * or null), so callers get no exception from these methods.
 */
package app.weather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.logging.ErrorLogger;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each method opens and then closes the shared database, so they are synchronized: the page, widget
 * and refresh worker threads use an instance alongside the main thread.
 */
public class WeatherDatabase extends SQLiteOpenHelper {

    /**
     * Country rows are keyed by COUNTRY_CODE; the location queries reach this table only through
     * the admin area's country code.
     */
    public static String countryTableSql = "CREATE TABLE IF NOT EXISTS weather_country(" +
            "COUNTRY_CODE VARCHAR(5) PRIMARY KEY NOT NULL," +
            "ENGLISH_NAME VARCHAR(100) NOT NULL," +
            "LANGUAGE_CODE VARCHAR(100) NOT NULL," +
            "LANGUAGE_NAME VARCHAR(100) NOT NULL)";

    /**
     * Admin areas have no primary key; location rows are matched to them on both ID and
     * COUNTRY_CODE.
     */
    public static String adminAreaTableSql = "CREATE TABLE IF NOT EXISTS weather_admin_area(" +
            "ID VARCHAR(10) NOT NULL," +
            "COUNTRY_CODE VARCHAR(5) NOT NULL," +
            "ENGLISH_NAME VARCHAR(100) NOT NULL," +
            "LOCALIZED_NAME VARCHAR(100) NOT NULL)";

    /**
     * Locations also have no primary key, so one LOCATION_KEY may appear on several rows;
     * getLocationsByKeys keeps only the first row per key.
     */
    public static String locationTableSql = "CREATE TABLE IF NOT EXISTS weather_location(" +
            "COUNTRY_CODE VARCHAR(5) NOT NULL," +
            "ADMIN_AREA_ID VARCHAR(10) NOT NULL," +
            "LOCATION_KEY VARCHAR(20) NOT NULL," +
            "ENGLISH_NAME VARCHAR(100) NOT NULL," +
            "LOCALIZED_NAME VARCHAR(100) NOT NULL)";

    /**
     * Cache table: DATA_KEY is unique, DATA_VALUE holds the stored text and LAST_UPDATED the epoch
     * milliseconds of the last saveData for that key.
     */
    public static String dataTableSql = "CREATE TABLE IF NOT EXISTS weather_data(" +
            "DATA_KEY VARCHAR(100) PRIMARY KEY NOT NULL," +
            "DATA_VALUE TEXT," +
            "LAST_UPDATED INTEGER)";

    public WeatherDatabase(Context context) {
        // Schema version 1; raising this number makes SQLiteOpenHelper run onUpgrade the next time
        // the database is opened.
        super(context, "db_weather_forecast", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created; the IF NOT EXISTS clauses make a
        // rerun harmless.
        db.execSQL(countryTableSql);
        db.execSQL(adminAreaTableSql);
        db.execSQL(locationTableSql);
        db.execSQL(dataTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change wipes every table, cached data included, and rebuilds the schema from
        // the same statements that onCreate uses.
        db.execSQL("DROP TABLE IF EXISTS weather_country");
        db.execSQL("DROP TABLE IF EXISTS weather_admin_area");
        db.execSQL("DROP TABLE IF EXISTS weather_location");
        db.execSQL("DROP TABLE IF EXISTS weather_data");
        db.execSQL(countryTableSql);
        db.execSQL(adminAreaTableSql);
        db.execSQL(locationTableSql);
        db.execSQL(dataTableSql);
    }

    /**
     * Returns the row count of weather_country; 0 comes back both for an empty table and when the
     * query throws.
     */
    public synchronized int countCountries() {
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT count(*) FROM weather_country", null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            // Closing here means the next call reopens the database through getWritableDatabase,
            // which is why every method fetches it afresh.
            db.close();

        } catch (Exception e) {
            ErrorLogger.log(e, ErrorLogger.begin("DatabaseHandler countCountry: "));
        }

        return count;
    }

    /**
     * Same pattern as countCountries, applied to weather_admin_area; errors are logged through
     * AppUtils.logError with only the exception message.
     */
    public synchronized int countAdminAreas() {
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT count(*) FROM weather_admin_area", null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }

        return count;
    }

    /**
     * Same pattern again, applied to weather_location; returns 0 on an empty table or on error.
     */
    public synchronized int countLocations() {
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT count(*) FROM weather_location", null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }

        return count;
    }

    /**
     * Finds locations whose own name, admin-area name or country name contains keyword, with
     * spaces ignored on both sides. Blank input returns an empty list without opening the
     * database. Results are sorted by the location's English name.
     */
    public synchronized ArrayList<LocationResult> searchLocations(String keyword) {
        ArrayList<LocationResult> locations = new ArrayList<>();
        try {
            if (AppUtils.isBlank(keyword)) {
                return locations;
            }
            SQLiteDatabase db = this.getWritableDatabase();
            // formattedKeyword1 uses the AppUtils.removeAccents form of the keyword and is matched
            // against English names; formattedKeyword2 keeps the typed characters for localized
            // names. Spaces are stripped, so "New York" becomes "%NewYork%". The SQL also strips
            // spaces from each stored name, so "new york" and "newyork" both find New York, since
            // SQLite LIKE ignores ASCII case.
            String formattedKeyword1 = "%"+AppUtils.removeAccents(keyword).replaceAll(" ", "")+"%";
            String formattedKeyword2 = "%"+keyword.replaceAll(" ", "")+"%";
            AppUtils.logError(formattedKeyword2 + "  === " + formattedKeyword1);
            // The bind order follows the five LIKE placeholders: loc English, loc localized, city
            // English, city localized, country English. Country is joined through the admin area
            // row, so a location without a matching admin area still appears, but with null
            // admin-area and country columns.
            Cursor cursor = db.rawQuery("SELECT country.COUNTRY_CODE, country.ENGLISH_NAME, city.ENGLISH_NAME, " +
                    "city.LOCALIZED_NAME, loc.LOCATION_KEY, loc.ENGLISH_NAME, loc.LOCALIZED_NAME FROM weather_location loc " +
                    "      LEFT JOIN weather_admin_area city ON (loc.ADMIN_AREA_ID=city.ID AND loc.COUNTRY_CODE=city.COUNTRY_CODE) " +
                    "    LEFT JOIN weather_country country ON city.COUNTRY_CODE=country.COUNTRY_CODE " +
                    "WHERE replace(loc.ENGLISH_NAME,' ','') LIKE ? OR replace(loc.LOCALIZED_NAME,' ','') LIKE ? " +
                    "    OR replace(city.ENGLISH_NAME,' ','') LIKE ? OR replace(city.LOCALIZED_NAME,' ','') LIKE ? " +
                    "    OR replace(country.ENGLISH_NAME,' ','') LIKE ? " +
                    " ORDER BY loc.ENGLISH_NAME", new String[]{formattedKeyword1, formattedKeyword2, formattedKeyword1, formattedKeyword2, formattedKeyword1});
            // One LocationResult is built per row; adminAreaName takes the admin area's localized
            // name from column 3.
            if (cursor.moveToFirst()) {
                do {
                    LocationResult l = new LocationResult();
                    l.countryCode = cursor.getString(0);
                    l.countryName = cursor.getString(1);
                    cursor.getString(2);
                    l.adminAreaName = cursor.getString(3);
                    l.locationKey = cursor.getString(4);
                    l.locationName = cursor.getString(5);
                    l.localizedName = cursor.getString(6);
                    locations.add(l);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }

        return locations;
    }

    /**
     * Exact lookup by LOCATION_KEY. Returns the first matching row, or null for a blank key, no
     * match or an error; moveToNext on a fresh cursor lands on its first row.
     */
    public synchronized LocationResult getLocationByKey(String locationKey) {
        LocationResult l = null;
        try {
            if (AppUtils.isBlank(locationKey)) {
                return null;
            }
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT country.COUNTRY_CODE, country.ENGLISH_NAME, city.ENGLISH_NAME, " +
                    "city.LOCALIZED_NAME, loc.LOCATION_KEY, loc.ENGLISH_NAME, loc.LOCALIZED_NAME FROM weather_location loc " +
                    "      LEFT JOIN weather_admin_area city ON (loc.ADMIN_AREA_ID=city.ID AND loc.COUNTRY_CODE=city.COUNTRY_CODE) " +
                    "    LEFT JOIN weather_country country ON city.COUNTRY_CODE=country.COUNTRY_CODE " +
                    "WHERE loc.LOCATION_KEY = ?", new String[]{locationKey});
            if (cursor.moveToNext()) {
                l = new LocationResult();
                l.countryCode = cursor.getString(0);
                l.countryName = cursor.getString(1);
                cursor.getString(2);
                l.adminAreaName = cursor.getString(3);
                l.locationKey = cursor.getString(4);
                l.locationName = cursor.getString(5);
                l.localizedName = cursor.getString(6);
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }

        return l;
    }

    /**
     * Looks up many keys with one IN query. A null or empty array returns null, while keys that
     * match nothing give an empty list. Results follow the row order of the query, not the order
     * of locationKeys.
     */
    public synchronized ArrayList<LocationResult> getLocationsByKeys(String[] locationKeys) {
        ArrayList<LocationResult> locations = new ArrayList<>();
        if (locationKeys != null) {
            try {
                if (locationKeys.length == 0) {
                    return null;
                }
                // one placeholder per key; the keys are bound as arguments
                String inKeys = "";
                String[] keyArgs = new String[locationKeys.length];
                // For three keys this builds inKeys as "?,?,?" and copies each key into keyArgs;
                // String.valueOf turns a null entry into the text "null".
                for (int i = 0; i < locationKeys.length; i++) {
                    inKeys += (i == 0) ? "?" : ",?";
                    keyArgs[i] = String.valueOf(locationKeys[i]);
                }
                AppUtils.logError("inKeys = " + Arrays.toString(keyArgs));
                String sql = "SELECT country.COUNTRY_CODE, country.ENGLISH_NAME, city.ENGLISH_NAME, " +
                        "city.LOCALIZED_NAME, loc.LOCATION_KEY, loc.ENGLISH_NAME, loc.LOCALIZED_NAME FROM weather_location loc " +
                        "      LEFT JOIN weather_admin_area city ON (loc.ADMIN_AREA_ID=city.ID AND loc.COUNTRY_CODE=city.COUNTRY_CODE) " +
                        "    LEFT JOIN weather_country country ON city.COUNTRY_CODE=country.COUNTRY_CODE " +
                        "WHERE loc.LOCATION_KEY IN (" + inKeys + ")";
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(sql, keyArgs);

                // Keys already added are skipped, so several rows sharing one LOCATION_KEY yield a
                // single result.
                List<String> foundLocations = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String key = cursor.getString(4);
                    if (foundLocations.contains(key)) {
                        continue;
                    }
                    foundLocations.add(key);

                    LocationResult l = new LocationResult();
                    l.countryCode = cursor.getString(0);
                    l.countryName = cursor.getString(1);
                    cursor.getString(2);
                    l.adminAreaName = cursor.getString(3);
                    l.locationKey = key;
                    l.locationName = cursor.getString(5);
                    l.localizedName = cursor.getString(6);
                    locations.add(l);
                    AppUtils.logError(l.locationKey + " - " + l.locationName);
                }
                cursor.close();
                db.close();

            } catch (Exception e) {
                AppUtils.logError(e.getMessage());
            }
        } else {
            return null;
        }

        return locations;
    }

    /**
     * Uses LIKE without wildcards, so the whole English or localized name must equal locationName,
     * ignoring ASCII case. It tries the name both as given and in its AppUtils.removeAccents form,
     * and returns the first row found, or null.
     */
    public synchronized LocationResult getLocationByName(String locationName) {
        LocationResult l = null;
        try {
            if (AppUtils.isBlank(locationName)) {
                return null;
            }
            SQLiteDatabase db = this.getWritableDatabase();
            String formattedLocationName = AppUtils.removeAccents(locationName);
            Cursor cursor = db.rawQuery("SELECT country.COUNTRY_CODE, country.ENGLISH_NAME, city.ENGLISH_NAME, " +
                    "city.LOCALIZED_NAME, loc.LOCATION_KEY, loc.ENGLISH_NAME, loc.LOCALIZED_NAME FROM weather_location loc " +
                    "      LEFT JOIN weather_admin_area city ON (loc.ADMIN_AREA_ID=city.ID AND loc.COUNTRY_CODE=city.COUNTRY_CODE) " +
                    "    LEFT JOIN weather_country country ON city.COUNTRY_CODE=country.COUNTRY_CODE " +
                    "WHERE loc.ENGLISH_NAME LIKE ? OR loc.LOCALIZED_NAME LIKE ? " +
                    "    OR loc.ENGLISH_NAME LIKE ? OR loc.LOCALIZED_NAME LIKE ?", new String[]{locationName, locationName, formattedLocationName, formattedLocationName});
            if (cursor.moveToNext()) {
                l = new LocationResult();
                l.countryCode = cursor.getString(0);
                l.countryName = cursor.getString(1);
                cursor.getString(2);
                l.adminAreaName = cursor.getString(3);
                l.locationKey = cursor.getString(4);
                l.locationName = cursor.getString(5);
                l.localizedName = cursor.getString(6);
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }

        return l;
    }

    /**
     * Upsert: a select on DATA_KEY chooses update when the key exists and insert otherwise. Either
     * way, LAST_UPDATED is reset to the current time in milliseconds.
     */
    public synchronized void saveData(String key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("DATA_KEY", key);
            values.put("DATA_VALUE", value);
            values.put("LAST_UPDATED", System.currentTimeMillis());

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery("SELECT DATA_KEY FROM weather_data WHERE DATA_KEY=?", new String[]{key});
            if (cursor != null && cursor.moveToFirst()) {
                db.update("weather_data", values, "DATA_KEY=?", new String[]{key});
            } else {
                db.insert("weather_data", null, values);
            }

            if (cursor != null) {
                cursor.close();
            }

            db.close();
        } catch (Exception e) {
            ErrorLogger.log(e, ErrorLogger.begin("DatabaseHandler saveData: "));
        }
    }

    /**
     * Returns the stored value and its save time for key, or null when the key is absent or the
     * read fails. A stored null DATA_VALUE comes back as a CachedData whose value is null.
     */
    public synchronized CachedData getData(String key) {
        CachedData cachedData = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT DATA_VALUE,LAST_UPDATED FROM weather_data WHERE DATA_KEY=?", new String[]{key});
            if (cursor != null && cursor.moveToFirst()) {
                cachedData = new CachedData();
                cachedData.value = cursor.getString(0);
                cachedData.lastUpdated = cursor.getLong(1);
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();

        } catch (Exception e) {
            ErrorLogger.log(e, ErrorLogger.begin("DatabaseHandler getData: "));
        }

        return cachedData;
    }
}
