/*
 * Gathers unrelated static helpers: checks that throw on bad arguments or state, media parsers for
 * WAV headers, pssh atoms, Vorbis headers and ClearKey responses, Glide image loading and header
 * probing, color state list inflation, RecyclerView scrollbar math, and weather, notification and
 * ad configuration tasks. On the weather path, fetchWeatherFromServer pulls JSON objects out of a
 * downloaded page, getDayWeatherFromDb reads cached copies keyed by location and day, and
 * showWeatherNotification turns cached JSON of that shape into a RemoteViews notification.
 * resolveConfig prefers a same-day configuration stored in preferences, and otherwise returns the
 * bundled asset while runInBackground starts a refresh thread. Several static fields hold the
 * reflection lookups of flushThemedResources, so each lookup is tried only once per process.
 */
package app.weather.data;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Trace;
import android.support.v4.app.NotificationCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.internal.view.SupportMenu;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v7.view.menu.MenuWrapperFactory;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.StateSet;
import android.util.Xml;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import app.ads.AdsConstants;
import app.ads.AdsLog;
import app.ads.AesHexCipher;
import app.ads.ConfigSaver;
import app.ads.CountryLookupTask;
import app.ads.SubscribeCallback;
import app.ads.UnsubscribeCallback;
import app.weather.forecast.core.db.CurrentLocation;
import app.weather.db.CachedData;
import app.weather.db.LocationResult;
import app.weather.db.WeatherDatabase;
import app.weather.db.WeatherUrls;
import app.task.ContentTask;
import app.util.AppUtils;

import c.f.b.a.l.x;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import gmc.weather.forecast.free.R;
import gmc.weather.forecast.free.activity.SplashActivity;
import gmc.weather.forecast.free.services.WeatherReceiver;
import gmc.weather.forecast.free.services.WeatherUpdateReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WeatherProvider {

    /**
     * Reassigned on every getSavedLanguage call and null until that method has run once.
     */
    public static SharedPreferences sPreferences = null;
    /**
     * Set after the first attempt to load the class, whether or not it succeeded, so a failed
     * lookup is never retried.
     */
    public static boolean sClassLookupDone = false;
    /**
     * Stays null when the class cannot be found, and flushThemedResources then returns false on
     * every call.
     */
    public static Class sThemedResourceCacheClass = null;
    public static boolean sReflectDone = false;
    /**
     * Once-only guard for the mUnthemedEntries lookup, set even when the field was not found.
     */
    public static boolean sFieldLookupDone = false;
    /**
     * Made accessible once at lookup, so later reads of the private field need no further setup.
     */
    public static Field sUnthemedEntriesField = null;
    public static boolean sSecondaryLookupDone = false;
    public static Field sSecondaryField = null;
    public static Field sReflectField;

    /**
     * Throws an IllegalArgumentException with no message when valid is false; checkArgument is the
     * variant that carries a message.
     */
    public static void requireTrue(boolean valid) {
        if (!valid) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Tests only the finished flag, so a session that was never started still passes;
     * checkSessionActive adds the started test.
     */
    public static void checkSessionNotFinished(c.c.a.a.a.b.i adSession) {
        if (adSession.g_3) {
            throw new IllegalStateException("AdSession is finished");
        }
    }

    /**
     * Started is tested before finished, so a session that is neither started nor finished reports
     * "not started".
     */
    public static void checkSessionActive(c.c.a.a.a.b.i adSession) {
        if (!adSession.e()) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (adSession.g_3) {
            throw new IllegalStateException("AdSession is finished");
        }
    }

    public static void checkArgument(boolean z, String str) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    /**
     * Scheme and authority must both match exactly; a null uri returns false instead of throwing.
     */
    public static boolean isMediaContentUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * Buffers are stored under keys csd-0, csd-1 and so on in list order, so a two-element list
     * fills csd-0 and csd-1. ByteBuffer.wrap shares the arrays rather than copying them, so later
     * changes to an array show through in the format.
     */
    public static void setCodecSpecificData(MediaFormat mediaFormat, List<byte[]> list) {
        for (int i2 = 0; i2 < list.size(); i2++) {
            mediaFormat.setByteBuffer("csd-" + i2, ByteBuffer.wrap((byte[]) list.get(i2)));
        }
    }

    /**
     * Opens a section only when x.a is at least 18. endTraceSection uses the same test, so calls
     * stay paired: when one side is skipped, the other is skipped too.
     */
    public static final void beginTraceSection(String sectionName) {
        if (x.a >= 18) {
            Trace.beginSection(sectionName);
        }
    }

    public static final void endTraceSection() {
        if (x.a >= 18) {
            Trace.endSection();
        }
    }

    /**
     * Returns its argument unchanged, so it can be used inline; a null throws a
     * NullPointerException with no message.
     */
    public static <T> T checkNotNull(T t) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException();
    }

    public static void checkState(boolean z) {
        if (!z) {
            throw new IllegalStateException();
        }
    }

    /**
     * The message is turned into text with String.valueOf only when the check fails, so a null
     * message gives the text "null".
     */
    public static void checkStateWithValue(boolean matching, Object message) {
        if (!matching) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /**
     * Same as checkStateWithValue, but throws IllegalArgumentException so callers can tell a bad
     * argument from a bad state.
     */
    public static void checkArgumentWithValue(boolean matching, Object message) {
        if (!matching) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * Reads a RIFF/WAVE header up to the end of the format chunk. A stream that is not RIFF/WAVE,
     * or that has an unsupported format type or bit depth, is logged and gives null. A block
     * alignment that disagrees with the channel count and bit depth throws instead. On success the
     * six format fields and the chosen encoding are packed into the result.
     */
    public static c.f.b.a.e.h.b_2 readWavHeader(c.f.b.a.e.b_2 input) throws IOException, InterruptedException {
        if (input == null) {
            throw new NullPointerException();
        }
        c.f.b.a.l.m scratch = new c.f.b.a.l.m(16);
        // A stream that does not start with a RIFF chunk is not an error; the caller just receives
        // null.
        if (c.f.b.a.e.h.c_2.a(input, scratch).a != x.b("RIFF")) {
            return null;
        }
        input.a(scratch.a, 0, 4, false);
        scratch.e(0);
        int riffFormat = scratch.c();
        // Only the WAVE form type is accepted; any other RIFF form is logged with its raw value
        // and gives null.
        if (riffFormat != x.b("WAVE")) {
            Log.e("WavHeaderReader", "Unsupported RIFF format: " + riffFormat);
            return null;
        }
        // Skip chunks until the format chunk is reached.
        c.f.b.a.e.h.c_2 chunkHeader = c.f.b.a.e.h.c_2.a(input, scratch);
        // Each chunk that is not "fmt " is skipped by the size given in its header, so chunks such
        // as LIST placed before the format chunk are passed over.
        while (chunkHeader.a != x.b("fmt ")) {
            input.a((int) chunkHeader.b, false);
            chunkHeader = c.f.b.a.e.h.c_2.a(input, scratch);
        }
        // The format chunk must hold at least the 16 bytes read next; a shorter chunk fails
        // through checkState with an IllegalStateException.
        checkState(chunkHeader.b >= 16L);
        input.a(scratch.a, 0, 16, false);
        scratch.e(0);
        int formatType = scratch.h();
        int numChannels = scratch.h();
        int sampleRateHz = scratch.g();
        int averageBytesPerSecond = scratch.g();
        int blockAlignment = scratch.h();
        int bitsPerSample = scratch.h();
        // Example: 2 channels of 16-bit samples give 2 * 16 / 8 = 4 bytes per block, and any other
        // declared alignment throws.
        int expectedBlockAlignment = numChannels * bitsPerSample / 8;
        if (blockAlignment != expectedBlockAlignment) {
            throw new c.f.b.a.t("Expected block alignment: " + expectedBlockAlignment + "; got: " + blockAlignment);
        }
        // Format types 1 and 65534 both derive the encoding from the bit depth, type 3 accepts
        // only 32 bits and maps it to 4, and any other type returns null.
        int encoding;
        if (formatType == 1) {
            encoding = x.b(bitsPerSample);
        } else if (formatType == 3) {
            encoding = bitsPerSample == 32 ? 4 : 0;
        } else if (formatType == 65534) {
            encoding = x.b(bitsPerSample);
        } else {
            Log.e("WavHeaderReader", "Unsupported WAV format type: " + formatType);
            return null;
        }
        // Zero marks an unsupported depth. Type 3 yields it for every depth except 32, for example
        // 64.
        if (encoding == 0) {
            Log.e("WavHeaderReader", "Unsupported WAV bit depth " + bitsPerSample + " for type " + formatType);
            return null;
        }
        // Skips whatever the format chunk holds beyond its first 16 bytes; an 18-byte chunk leaves
        // 2 bytes to skip, so the input ends up at the next chunk header.
        input.a((int) chunkHeader.b - 16, false);
        return new c.f.b.a.e.h.b_2(numChannels, sampleRateHz, averageBytesPerSecond, blockAlignment, bitsPerSample,
                encoding);
    }

    /**
     * start is inclusive and limit exclusive: with start 0 and limit 5, indices 0 to 4 pass and 5
     * throws. The index is returned so the call can be used inline.
     */
    public static int checkIndexInRange(int index, int start, int limit) {
        if (index < start || index >= limit) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }

    /**
     * Parses a pssh atom and returns null rather than throwing for anything it cannot accept:
     * fewer than 32 bytes, a size word that disagrees with the data, the wrong atom type, a
     * version above 1, or a data length that does not match what is left.
     */
    public static final c.f.b.a.e.e.g parsePssh(byte[] data) {
        c.f.b.a.l.m parsedData = new c.f.b.a.l.m(data);
        if (parsedData.c_4 < 32) {
            return null;
        }
        parsedData.e(0);
        if (parsedData.c() != parsedData.a() + 4) {
            return null;
        }
        int headerFieldValue = parsedData.c();
        if (headerFieldValue != c.f.b.a.e.e.a_2.U) {
            return null;
        }
        int parsedVersion = c.f.b.a.e.e.a_2.c(parsedData.c());
        // Versions 0 and 1 are the only ones accepted; a higher version is logged as a warning and
        // gives null.
        if (parsedVersion > 1) {
            Log.w("PsshAtomUtil", "Unsupported pssh version: " + parsedVersion);
            return null;
        }
        // The UUID constructor takes the most significant half first, so the first of the two
        // reads supplies the high 64 bits of the system ID.
        UUID uuid2 = new UUID(parsedData.i(), parsedData.i());
        // Version 1 atoms carry an extra block whose length is a count times 16 bytes; it is
        // passed over, and those bytes are not part of the result.
        if (parsedVersion == 1) {
            parsedData.f(parsedData.o() * 16);
        }
        int dataSize = parsedData.o();
        if (dataSize != parsedData.a()) {
            return null;
        }
        // The data is copied out from the current read position b_4, and b_4 then moves past it,
        // so the buffer is left at the end of the atom.
        byte[] data2 = new byte[dataSize];
        System.arraycopy(parsedData.a, parsedData.b_4, data2, 0, dataSize);
        parsedData.b_4 += dataSize;
        return new c.f.b.a.e.e.g(uuid2, parsedVersion, data2);
    }

    /**
     * When quiet is true, every failure returns false; otherwise each failure throws c.f.b.a.t
     * with its reason. Header type, length and the six-letter tag are checked in that order.
     */
    public static boolean verifyVorbisHeader(int headerType, c.f.b.a.l.m header, boolean quiet) throws c.f.b.a.t {
        if (header.a() < 7) {
            if (!quiet) {
                throw new c.f.b.a.t("too short header: " + header.a());
            }
            return false;
        }
        if (header.l() != headerType) {
            if (!quiet) {
                throw new c.f.b.a.t("expected header type " + Integer.toHexString(headerType));
            }
            return false;
        }
        // The six byte values must spell "vorbis" in order, as the error text says. && stops at
        // the first mismatch, so bytes after the mismatched one are not read.
        if (header.l() == 118 && header.l() == 111 && header.l() == 114 && header.l() == 98 && header.l() == 105
                && header.l() == 115) {
            return true;
        }
        if (!quiet) {
            throw new c.f.b.a.t("expected characters 'vorbis'");
        }
        return false;
    }

    /**
     * Thin wrapper over Gravity.apply, which places a w by h box inside container and writes the
     * result to outRect, resolving start and end by layoutDirection.
     */
    public static final void applyGravity(int gravity, int w, int h, Rect container, Rect outRect, int layoutDirection) {
        Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
    }

    public static final int getAbsoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }

    /**
     * -1 means "unset": the key is left absent rather than stored as -1, so the format keeps its
     * own default.
     */
    public static final void setOptionalInteger(MediaFormat format, String key, int value) {
        if (value != -1) {
            format.setInteger(key, value);
        }
    }

    /**
     * Reads the whole response as UTF-8 on the calling thread and joins lines with no separator,
     * so line breaks are dropped: "a\nb" becomes "ab". Any failure is logged and gives null, and
     * try-with-resources closes the reader on both paths.
     */
    public static String fetchUrlContent(String urlString) {
        try (InputStreamReader istr = new InputStreamReader(new URL(urlString).openStream(), "UTF8");
             BufferedReader reader = new BufferedReader(istr)) {
            StringBuffer content = new StringBuffer();
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                content.append(nextLine);
            }
            return content.toString();
        } catch (Exception e) {
            AdsLog.logError(e.getMessage());
        }
        return null;
    }

    /**
     * Matches the attribute name exactly, ignoring namespaces, and returns the first match's
     * value, or null when no attribute has that name.
     */
    public static String getAttributeValue(XmlPullParser xmlPullParser, String name) {
        for (int i2 = 0; i2 < xmlPullParser.getAttributeCount(); i2++) {
            if (name.equals(xmlPullParser.getAttributeName(i2))) {
                return xmlPullParser.getAttributeValue(i2);
            }
        }
        return null;
    }

    /**
     * Looks at the current event without advancing the parser, so it can be called repeatedly
     * while scanning.
     */
    public static boolean isStartTag(XmlPullParser parser, String name) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.START_TAG
                && parser.getName().equals(name);
    }

    /**
     * Returns null both when the key is missing and when the text fails to parse; only the parse
     * failure is logged.
     */
    public static String getJsonString(String jsonString, String key) {
        try {
            JSONObject object = new JSONObject(jsonString);
            if (object.has(key)) {
                return object.getString(key);
            }
        } catch (Exception e) {
            AdsLog.logError(e.getMessage());
        }
        return null;
    }

    /**
     * Only null and the zero-length string count as empty; a string of spaces does not.
     */
    public static boolean isNullOrEmpty(String value) {
        if (value == null) {
            return true;
        }
        return "".equalsIgnoreCase(value);
    }

    /**
     * A null target matches nothing. A null array, or a null entry reached before any match, lands
     * in the empty catch, so the result is false.
     */
    public static boolean containsIgnoreCase(String target, String[] sources) {
        boolean res = false;
        try {
            for(String s : sources) {
                if(s.equalsIgnoreCase(target)) {
                    res = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Builds and posts the ongoing weather notification from cached JSON: the last update time, a
     * temperature line, an icon drawn from an SVG URL, the location name, and a refresh control
     * whose icon shows isUpdating. Any exception, including a missing JSON key, is logged, and no
     * notification is posted.
     */
    public static void showWeatherNotification(Context context, LocationResult locationResult, CachedData cachedData, boolean isUpdating) {
        AppUtils.logError("Update weather notification");
        try {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from API 26. The channel is created once and found by its id
            // afterwards, so IMPORTANCE_HIGH takes effect only when the channel is first created.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (notificationManager.getNotificationChannel("WEATHER_NOTIFICATION_ID") == null) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(
                            "WEATHER_NOTIFICATION_ID", "WEATHER_NOTIFICATION_NAME", importance);
                    notificationManager.createNotificationChannel(mChannel);
                }
            }

            RemoteViews rview = new RemoteViews(context.getPackageName(),
                    R.layout.layout_weather_notification);

            if (isUpdating) {
                rview.setImageViewResource(R.id.imageViewWeatherRefresh, R.drawable.ic_loading_128);
            } else {
                rview.setImageViewResource(R.id.imageViewWeatherRefresh, R.drawable.ic_reset_128_blue);
            }

            // Expects top-level "today" with "day" and "night" objects, plus "curCon": the same
            // keys fetchWeatherFromServer produces.
            JSONObject mainObject = new JSONObject(cachedData.value);
            JSONObject todayObject = mainObject.getJSONObject("today");

            JSONObject curCon = mainObject.getJSONObject("curCon");
            JSONObject day = todayObject.getJSONObject("day");
            JSONObject night = todayObject.getJSONObject("night");

            // lastUpdated is read as epoch milliseconds in the device's default time zone. Hour
            // and minute are zero-padded, so 9:05 shows as "09:05".
            Date lastUpdateTime = new Date(cachedData.lastUpdated);
            Calendar mcurrentTime = Calendar.getInstance();
            mcurrentTime.setTime(lastUpdateTime);
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            rview.setTextViewText(R.id.textViewTime, ((hour < 10) ? "0" : "") + hour + ":"
                    + ((minute < 10) ? "0" : "") + minute + "");

            // The unit comes from the stored config_settings JSON. A missing row leaves Celsius,
            // and a row without "unit" throws and ends in the outer catch.
            WeatherDatabase database = new WeatherDatabase(context);
            CachedData dbData = database.getData("config_settings");
            boolean isFahrenheit = false;
            if (null != dbData) {
                JSONObject configData = new JSONObject(dbData.value);
                isFahrenheit = "\u00b0F".equalsIgnoreCase(configData.getString("unit"));
            }
            String temperatureContainer = isFahrenheit ? "F" : "C";
            String tempSymbolTmp = context.getResources().getString(R.string.temperature_symbol);

            String link = WeatherUrls.weatherIconUrl + curCon.getString("icon") + ".svg";

            // The three values are turned into whole numbers through AppUtils.parseVersionCode and
            // treated as Celsius from here on.
            long tmpValue = AppUtils.parseVersionCode(curCon.getString("temp"));
            long minTmpValue = AppUtils.parseVersionCode(day.getString("dTemp"));
            long maxTmpValue = AppUtils.parseVersionCode(night.getString("dTemp"));

            // Whole-number math truncates. For 21 °C, 21 * 9 = 189, 189 / 5 = 37, and 37 + 32 =
            // 69, where the exact value is 69.8.
            if (isFahrenheit) {
                tmpValue = (tmpValue * 9) / 5 + 32;
                minTmpValue = (minTmpValue * 9) / 5 + 32;
                maxTmpValue = (maxTmpValue * 9) / 5 + 32;
            }

            // Produces "<temp><symbol><unit> (<day temp><symbol>/<night temp><symbol>) -
            // <phrase>". The unit letter appears only after the current temperature.
            String str_temperature = tmpValue + tempSymbolTmp + temperatureContainer + " ("
                    + minTmpValue + tempSymbolTmp + "/" + maxTmpValue + tempSymbolTmp + ") - " + curCon.getString("phrase");

            // get() blocks the calling thread until the SVG task finishes. An error there is
            // thrown into the outer catch, so no notification is posted.
            Bitmap map = (Bitmap) new AppUtils.SvgBitmapTask().execute(new String[]{link}).get();
            rview.setImageViewBitmap(R.id.imageViewWeatherIcon, map);
            rview.setTextViewText(R.id.textViewTemperature, str_temperature);

            Intent configIntent = new Intent(context, WeatherUpdateReceiver.class);
            configIntent.putExtra("locationKey", locationResult.locationKey);
            // The receiver gets the same RemoteViews so it can update this notification in place.
            // FLAG_UPDATE_CURRENT puts this call's location and views into the shared PendingIntent.
            configIntent.putExtra("contentView", rview);
            PendingIntent configPendingIntent = PendingIntent.getBroadcast(context, 0, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rview.setOnClickPendingIntent(R.id.linearLayoutTime, configPendingIntent);

            rview.setTextViewText(R.id.textViewAddress, locationResult.localizedName + ", " + locationResult.adminAreaName);

            // Tapping the notification body opens SplashActivity. FLAG_ONE_SHOT lets this
            // PendingIntent be sent only once, and each call here builds a new one.
            PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class),
                    PendingIntent.FLAG_ONE_SHOT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "WEATHER_NOTIFICATION_ID");
            builder.setSmallIcon(R.drawable.ic_weather_128);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Notification flags: 16 auto cancel, 2 ongoing, 8 only alert once.
            builder.setAutoCancel(false);
            builder.setContent(rview);
            builder.setContentIntent(intent);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setOngoing(true);
            builder.setOnlyAlertOnce(true);
            // The fixed id 99 makes each call replace the earlier notification rather than add
            // another. Ongoing with auto cancel off keeps it in place until the app removes it.
            notificationManager.notify(99, builder.build());
        } catch (Exception e) {
            AppUtils.logError("WeatherProcessor showWeatherNotification: " + e.getMessage());
        }
    }

    /**
     * The key is locationKey followed by "_day" and the index, so location key K with index 2
     * reads "K_day2". A null locationResult, or a lookup that throws, gives null.
     */
    public static CachedData getDayWeatherFromDb(WeatherDatabase database, LocationResult locationResult, int dayindex) {
        CachedData data = null;
        try {
            if (null != locationResult) {
                String key = locationResult.locationKey + "_day" + dayindex;
                data = database.getData(key);
            }
        } catch (Exception e) {
            AppUtils.logError("WeatherProcessor getWeatherDataFromDatabase" + e);
        }
        return data;
    }

    /**
     * Downloads the page for a location and day, then lifts up to four script-assigned objects out
     * of it into one JSONObject under "moon", "today", "curCon" and "pageLocale". It returns null
     * when locationResult is null or nothing was downloaded. If a later object fails to parse, the
     * outer catch returns the object with whatever was added before the failure.
     */
    public static JSONObject fetchWeatherFromServer(LocationResult locationResult, int dayIndex) {
        JSONObject wResponse = null;
        try {
            if (locationResult != null) {
                String langCode = CurrentLocation.language;
                String countryCode = locationResult.countryCode;
                // After AppUtils.removeAccents, spaces become hyphens and the name is lower-cased,
                // so it can sit inside a URL path.
                String locationName = AppUtils.removeAccents(locationResult.locationName).replaceAll(" ", "-").toLowerCase();
                // Index 0 uses the current-weather URL. Any other index is appended to the daily
                // forecast URL, so index 3 gives dailyForecastUrl + "3".
                String url = WeatherUrls.dailyForecastUrl + dayIndex;
                if (dayIndex == 0) {
                    url = WeatherUrls.currentWeatherUrl;
                }
                // Each placeholder is replaced at every place it occurs in the template before the
                // request is made.
                url = url.replaceAll("LANGUAGE_CODE", langCode);
                url = url.replaceAll("COUNTRY_CODE", countryCode);
                url = url.replaceAll("LOCATION_ENGLISH_NAME", locationName);
                url = url.replaceAll("LOCATION_KEY", locationResult.locationKey);
                AppUtils.logError(url);
                String strResponse = null;
                try {
                    // Blocks until ContentTask finishes. A failure is logged and leaves
                    // strResponse null, so the method returns null.
                    strResponse = (String) new ContentTask().execute(new String[]{url}).get();
                } catch (Exception e) {
                    AppUtils.logError(e.toString());
                }
                if (strResponse != null) {
                    wResponse = new JSONObject();

                    // Extract the JSON objects assigned to script variables in the page.
                    int sunmoon_start = strResponse.indexOf("var sunMoon = ");
                    int today_start = strResponse.indexOf("var today = ");
                    int current_start = strResponse.indexOf("var curCon = ");
                    int pageLocale_start = strResponse.indexOf("var pageLocale = ");

                    String sunMoon = null;
                    String today = null;
                    String currentCon = null;

                    // A marker must be found at an index above 0. The object ends at the first
                    // "};" after its marker, and end + 1 keeps the closing brace but drops the
                    // semicolon: "var sunMoon = {\"a\":1};" yields {"a":1}.
                    if (sunmoon_start > 0) {
                        int end = strResponse.indexOf("};", sunmoon_start);
                        if (end > 0) {
                            sunMoon = strResponse.substring(sunmoon_start + "var sunMoon = ".length(), end + 1);
                            JSONObject object = new JSONObject(sunMoon);
                            wResponse.put("moon", object);
                        }
                    }

                    if (today_start > 0) {
                        int end = strResponse.indexOf("};", today_start);
                        if (end > 0) {
                            today = strResponse.substring(today_start + "var today = ".length(), end + 1);
                            JSONObject object = new JSONObject(today);
                            wResponse.put("today", object);
                        }
                    }

                    if (current_start > 0) {
                        int end = strResponse.indexOf("};", current_start);
                        if (end > 0) {
                            currentCon = strResponse.substring(current_start + "var curCon = ".length(), end + 1);
                            JSONObject object = new JSONObject(currentCon);
                            wResponse.put("curCon", object);
                        }
                    }

                    if (pageLocale_start > 0) {
                        int end = strResponse.indexOf("};", pageLocale_start);
                        if (end > 0) {
                            String pageLocale = strResponse.substring(pageLocale_start + "var pageLocale = ".length(), end + 1);
                            JSONObject object = new JSONObject(pageLocale);
                            wResponse.put("pageLocale", object);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("WeatherProcessor getWeatherDataFromServer: " + e);
        }
        return wResponse;
    }

    /**
     * With clearStack, NEW_TASK together with CLEAR_TASK makes the activity the root of a fresh
     * task and drops the old back stack. NEW_TASK also lets a non-activity context start it.
     */
    public static void launchActivity(Context context, Class<?> activityClass, boolean clearStack) {
        Intent intent = new Intent(context, activityClass);
        if (clearStack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A null or empty name returns false without asking PackageManager. Otherwise
     * NameNotFoundException is the only signal for "not installed".
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (isNullOrEmpty(packageName)) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ignore) {
            return false;
        }
        return true;
    }

    /**
     * Caches the result on disk for every stage but skips the memory cache, so repeated loads go
     * to disk or the network, and the image fades in over 300 ms. Only errors thrown while
     * building the request are caught here; Glide reports load failures later on its own path.
     */
    public static void loadImageIntoView(Context context, ImageView imageView, String imageUrl) {
        try {
            Uri src = Uri.parse(imageUrl);
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true);
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(src)
                    .apply(options);

            DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
            DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder(300).build();
            transitionOptions.transition(crossFadeFactory);
            requestBuilder.transition(transitionOptions).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "en" both when nothing is stored and when reading throws. Each call also replaces
     * the shared sPreferences.
     */
    public static String getSavedLanguage(Context context) {
        String savedLanguage = "en";
        try {
            sPreferences = context.getSharedPreferences("R_SHARE_PRE", Context.MODE_PRIVATE);
            savedLanguage = sPreferences.getString("R_SHARE_PRE_LANGUAGE", "en");
        } catch (Exception e) {
        }
        return savedLanguage;
    }

    /**
     * Cancels any alarm that matches this PendingIntent, then sets a repeating RTC_WAKEUP alarm
     * that fires now and then every 300000 ms, which is 5 minutes. Because FLAG_UPDATE_CURRENT
     * with request code 0 yields a matching intent each time, repeated calls replace the alarm
     * instead of stacking alarms. All exceptions are swallowed.
     */
    public static void startWeatherReceiver(Context context) {
        AppUtils.logError("WeatherProcessor startWeatherReceiver");
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, WeatherReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                am.cancel(pi);
            } catch (Exception e) {
            }
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 300000, pi);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the bundled configuration asset and, when it has "key0", returns that value passed
     * through AesHexCipher.decrypt. It returns null when the key is absent or any step fails.
     */
    public static String getConfigUrl(Context context) {
        try {
            String content = readAssetText(context, AdsConstants.configFileName);
            JSONObject obj = new JSONObject(content);
            if (obj.has("key0")) {
                String key0 = obj.getString("key0");
                String config = AesHexCipher.decrypt(key0);
                return config;
            }
        } catch (Exception e) {
            AdsLog.logError(e.getMessage());
        }
        return null;
    }

    /**
     * Sizes the buffer from available(), reads once, and decodes with the platform default
     * charset. Failures are logged and give null.
     */
    public static String readAssetText(Context context, String filename) {
        try {
            InputStream is = context.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String content = new String(buffer);
            return content;
        } catch (Exception e) {
            AdsLog.logError(e.getMessage());
        }
        return null;
    }

    /**
     * Returns the cached configuration when preferences hold one saved today. In every other case
     * it returns the bundled asset text and calls runInBackground with the URL from getConfigUrl,
     * so the caller never waits for the network. An exception is logged and gives null.
     */
    public static String resolveConfig(Context context, SharedPreferences preferences) {
        try {
            String url = WeatherProvider.getConfigUrl(context);
            AdsLog.logError("url=" + url);
            Date cDate = new Date();
            String fDate = null;
            try {
                fDate = new SimpleDateFormat("dd/MM/yyyy").format(cDate);
            } catch (Exception e) {
            }
            // The cached config has the form "dd/MM/yyyy:content" and is only used on the same day.
            String sConfigContent = preferences.getString(AdsConstants.configFileName, null);
            AdsLog.logError("sConfigContent=" + sConfigContent);
            if (isNullOrEmpty(sConfigContent)) {
                AdsLog.logError("(1)");
                String content = readAssetText(context, AdsConstants.configFileName);
                runInBackground(context, url);
                return content;
            }
            AdsLog.logError("(2)");
            // A colon at index 0 fails this test, so a date must come before the first colon. Only
            // that first colon splits the value, so colons inside the content survive.
            if (sConfigContent.indexOf(":") > 0) {
                String savedDate = sConfigContent.substring(0, sConfigContent.indexOf(":"));
                String savedContent = sConfigContent.substring(sConfigContent.indexOf(":") + 1);

                // Example: a stored "D:{...}" where D equals today's formatted date returns
                // "{...}". Any other date, or empty content, falls back to the asset and a
                // background refresh.
                if (!isNullOrEmpty(savedContent) && fDate.equalsIgnoreCase(savedDate)) {
                    return savedContent;
                } else {
                    String content = readAssetText(context, AdsConstants.configFileName);
                    runInBackground(context, url);
                    return content;
                }
            } else {
                String content = readAssetText(context, AdsConstants.configFileName);
                runInBackground(context, url);
                return content;
            }
        } catch (Exception e) {
            AdsLog.logError(e.getMessage());
        }
        return null;
    }

    /**
     * Starts a new unmanaged thread on every call; the caller does not wait for it, and nothing
     * here tracks its result.
     */
    public static void runInBackground(Context context, String configUrl) {
        Thread t = new Thread(new ConfigSaver(configUrl, context));
        t.start();
    }

    /**
     * initializeApp runs before getInstance so messaging has a default app. The outcome reaches
     * SubscribeCallback asynchronously, so this method cannot report a failed subscription.
     */
    public static void subscribeToFirebaseTopic(Context context, String topic) {
        try {
            FirebaseApp.initializeApp(context);
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new SubscribeCallback());
        } catch (Exception e) {
            AdsLog.logError("firebaseSubscribeToTopic failed: " + e.getMessage());
        }
    }

    /**
     * Does not initialize Firebase itself. If no default app exists yet, getInstance throws, and
     * the exception is logged.
     */
    public static void unsubscribeFromFirebaseTopic(String topic) {
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(new UnsubscribeCallback());
        } catch (Exception e) {
            AdsLog.logError("firebaseUnsubscribeFromTopic failed: " + e.getMessage());
        }
    }

    /**
     * Counts a view as visible only when it is attached, set to VISIBLE, and its alpha is not
     * exactly 0. Parent visibility and on-screen bounds are not checked.
     */
    public static boolean isViewVisible(View view) {
        if (!view.isAttachedToWindow()) {
            return false;
        }
        return view.getVisibility() == View.VISIBLE && view.getAlpha() != 0.0f;
    }

    /**
     * Returns 0 alike for a missing key, a parse failure and a stored 0, so callers cannot tell
     * these apart.
     */
    public static long getJsonLong(String content, String key) {
        try {
            JSONObject obj = new JSONObject(content);
            if (obj.has(key)) {
                return obj.getLong(key);
            }
        } catch (Exception e) {
            AdsLog.logError(e.getMessage());
        }
        return 0;
    }

    /**
     * Converts System.nanoTime to whole milliseconds, truncating, then widens to double. The
     * origin is arbitrary, so only the difference between two calls has meaning.
     */
    public static double getMonotonicMillis() {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }

    /**
     * Views have no Z value before API 21, so 0 is returned there.
     */
    public static float getViewZ(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            return view.getZ();
        }
        return 0.0f;
    }

    /**
     * Logs only when an exception is given; a call with a null ex logs nothing at all, even with a
     * message.
     */
    public static void logError(String message, Exception ex) {
        if (ex != null) {
            Log.e("OMIDLIB", message, ex);
        }
    }

    public static void checkNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * A null value throws NullPointerException from length() rather than the
     * IllegalArgumentException used for a string that is too long.
     */
    public static void checkMaxLength(String value, int maxLength, String message) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireNonNullArgument(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Tries each parser in list order and returns the first orientation that is not -1, or -1 when
     * none finds one. mark(5242880) lets a parser read up to 5 MiB and still rewind. reset in
     * finally rewinds after every attempt, even one that throws or returns, so each parser and the
     * caller start from the beginning. A stream without mark support is wrapped in a
     * RecyclableBufferedInputStream backed by byteArrayPool.
     */
    public static int getImageOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        InputStream byteInputStream = is;
        if (!is.markSupported()) {
            byteInputStream = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        byteInputStream.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            int orientation = -1;
            try {
                orientation = parsers.get(i).getOrientation(byteInputStream, byteArrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                byteInputStream.reset();
            }
        }
        return -1;
    }

    /**
     * Same probe as getImageOrientation, with UNKNOWN taking the place of -1 as the "not
     * recognized" result and as the answer for a null stream.
     */
    public static ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream byteInputStream = is;
        if (!is.markSupported()) {
            byteInputStream = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        byteInputStream.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = ImageHeaderParser.ImageType.UNKNOWN;
            try {
                type = parsers.get(i).getType(byteInputStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                byteInputStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Inflates a <selector> of <item> tags into a ColorStateList. Each item gives one color, with
     * its alpha scaled by an optional alpha attribute, and one state set built from its other
     * attributes. Items keep document order, which ColorStateList relies on for first-match
     * lookup.
     */
    public static ColorStateList inflateColorStateList(Resources resources, XmlPullParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skips declarations and text up to the first start tag; reaching the end of the document
        // first throws "No start tag found".
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        // Only item tags directly inside the selector are read. The loop ends at the selector's
        // end tag or at the end of the document.
        int innerDepth = parser.getDepth() + 1;
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[stateSpecList.length];
        int listSize = 0;
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
            int depth = parser.getDepth();
            if (depth < innerDepth && eventType == XmlPullParser.END_TAG) {
                break;
            }
            if (eventType == XmlPullParser.START_TAG && depth <= innerDepth && parser.getName().equals("item")) {
                int[] styleable = android.support.compat.R.styleable.ColorStateListItem;
                TypedArray array;
                // With a theme, attributes are resolved against it, so theme references inside
                // items work; without one, obtainAttributes reads plain resource values.
                if (theme == null) {
                    array = resources.obtainAttributes(attrs, styleable);
                } else {
                    array = theme.obtainStyledAttributes(attrs, styleable, 0, 0);
                }
                // An item with no color gets magenta. android:alpha is preferred over the app
                // alpha attribute, and the multiplier defaults to 1.
                int baseColor = array.getColor(android.support.compat.R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
                float alphaMod = 1.0f;
                if (array.hasValue(android.support.compat.R.styleable.ColorStateListItem_android_alpha)) {
                    alphaMod = array.getFloat(android.support.compat.R.styleable.ColorStateListItem_android_alpha, 1.0f);
                } else if (array.hasValue(android.support.compat.R.styleable.ColorStateListItem_alpha)) {
                    alphaMod = array.getFloat(android.support.compat.R.styleable.ColorStateListItem_alpha, 1.0f);
                }
                array.recycle();
                // Every attribute other than color and alpha is a state; false states are stored negated.
                int attributeCount = attrs.getAttributeCount();
                int[] stateSpec = new int[attributeCount];
                int stateCount = 0;
                for (int i = 0; i < attributeCount; i++) {
                    int stateResId = attrs.getAttributeNameResource(i);
                    if (stateResId != android.R.attr.color && stateResId != android.R.attr.alpha
                            && stateResId != android.support.compat.R.attr.alpha) {
                        if (!attrs.getAttributeBooleanValue(i, false)) {
                            // An attribute such as state_pressed="false" is stored as its negated
                            // id, which StateSet reads as "this state must be absent".
                            stateResId = -stateResId;
                        }
                        stateSpec[stateCount] = stateResId;
                        stateCount++;
                    }
                }
                stateSpec = StateSet.trimStateSet(stateSpec, stateCount);
                // Scales the color's own alpha. Base alpha 255 with alphaMod 0.5 gives
                // Math.round(127.5) = 128.
                int color = ColorUtils.setAlphaComponent(baseColor, Math.round(Color.alpha(baseColor) * alphaMod));
                int newSize = listSize + 1;
                // When the arrays are full, each grows to the length b.b.h.c.a.b_2.a(listSize)
                // returns, and existing entries are copied across.
                if (newSize > colorList.length) {
                    int[] grownColors = new int[b.b.h.c.a.b_2.a(listSize)];
                    System.arraycopy(colorList, 0, grownColors, 0, listSize);
                    colorList = grownColors;
                }
                colorList[listSize] = color;
                Object[] specs;
                // Array.newInstance with the int[] component type keeps the new array an int[][],
                // so the cast back on the next lines holds.
                if (newSize > stateSpecList.length) {
                    specs = (Object[]) Array.newInstance(stateSpecList.getClass().getComponentType(),
                            b.b.h.c.a.b_2.a(listSize));
                    System.arraycopy(stateSpecList, 0, specs, 0, listSize);
                } else {
                    specs = stateSpecList;
                }
                specs[listSize] = stateSpec;
                stateSpecList = (int[][]) specs;
                listSize = newSize;
            }
        }
        // Trims to listSize, dropping unused slots of the 20-slot starting arrays: 3 items give
        // exactly 3 colors and 3 state specs.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }

    /**
     * Clears the private mUnthemedEntries LongSparseArray of a ThemedResourceCache through
     * reflection. It returns true only when that array was reached and cleared, and false for a
     * missing class, a missing field, a failed read or a null value.
     */
    public static boolean flushThemedResources(Object themedResourceCache) {
        if (!sClassLookupDone) {
            try {
                sThemedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException e) {
                Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e);
            }
            sClassLookupDone = true;
        }
        if (sThemedResourceCacheClass == null) {
            return false;
        }
        if (!sFieldLookupDone) {
            try {
                sUnthemedEntriesField = sThemedResourceCacheClass.getDeclaredField("mUnthemedEntries");
                sUnthemedEntriesField.setAccessible(true);
            } catch (NoSuchFieldException e2) {
                Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e2);
            }
            sFieldLookupDone = true;
        }
        if (sUnthemedEntriesField == null) {
            return false;
        }
        LongSparseArray layoutDirectionPrefix = null;
        try {
            layoutDirectionPrefix = (LongSparseArray) sUnthemedEntriesField.get(themedResourceCache);
        } catch (IllegalAccessException e3) {
            Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e3);
        }
        if (layoutDirectionPrefix != null) {
            layoutDirectionPrefix.clear();
            return true;
        }
        return false;
    }

    /**
     * contains compares whole decoded path segments, so "video" matches but "videos" does not.
     */
    public static boolean hasVideoPathSegment(Uri uri) {
        return uri.getPathSegments().contains("video");
    }

    /**
     * Returns the scroll position. With smooth scrolling off, it is the number of items before the
     * first visible one. With it on, that count is multiplied by the average pixel size of the
     * visible items, and the first view's offset from the start padding is added. Example: views
     * at positions 10 to 14 spanning 500 px give 100 px per item; with start padding 0 and the
     * first view at -30, the result is 10 * 100 + 30 = 1030. In reverse layout the count is taken
     * from the end: 50 items with max position 14 give 35.
     */
    public static int computeScrollExtent(RecyclerView.State state, OrientationHelper orientation, View itemView1, View itemView2, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || itemView1 == null || itemView2 == null) {
            return 0;
        }
        int minPosition = Math.min(layoutManager.getPosition(itemView1), layoutManager.getPosition(itemView2));
        int maxPosition = Math.max(layoutManager.getPosition(itemView1), layoutManager.getPosition(itemView2));
        int itemsBefore = !reverseLayout ? Math.max(0, minPosition) : Math.max(0, (state.getItemCount() - maxPosition) - 1);
        if (!smoothScrollbarEnabled) {
            return itemsBefore;
        }
        return Math.round(itemsBefore * (((float) Math.abs(orientation.getDecoratedEnd(itemView2) - orientation.getDecoratedStart(itemView1))) / ((float) (Math.abs(layoutManager.getPosition(itemView1) - layoutManager.getPosition(itemView2)) + 1))) + (orientation.getStartAfterPadding() - orientation.getDecoratedStart(itemView1)));
    }

    /**
     * Estimates the total content length as average pixels per visible item times the item count:
     * 500 px over 5 items with 50 items gives 5000. With smooth scrolling off, it is simply the
     * item count.
     */
    public static int computeScrollRange(RecyclerView.State state, OrientationHelper orientation, View itemView1, View itemView2, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || itemView1 == null || itemView2 == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        }
        return (int) ((((float) (orientation.getDecoratedEnd(itemView2) - orientation.getDecoratedStart(itemView1))) / ((float) (Math.abs(layoutManager.getPosition(itemView1) - layoutManager.getPosition(itemView2)) + 1))) * ((float) state.getItemCount()));
    }

    /**
     * With smooth scrolling off, returns the number of items from one view to the other inclusive,
     * so positions 10 and 14 give 5. With it on, returns their pixel span capped at the total
     * space.
     */
    public static int computeScrollOffset(RecyclerView.State state, OrientationHelper orientation, View itemView1, View itemView2, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || itemView1 == null || itemView2 == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return Math.abs(layoutManager.getPosition(itemView1) - layoutManager.getPosition(itemView2)) + 1;
        }
        return Math.min(orientation.getTotalSpace(), orientation.getDecoratedEnd(itemView2) - orientation.getDecoratedStart(itemView1));
    }

    /**
     * Counts the bits needed to hold x: 5 (binary 101) gives 3 and 0 gives 0. Any negative input
     * also returns 0, because the loop needs x above 0.
     */
    public static int bitLength(int x) {
        int i = 0;
        while (x > 0) {
            i++;
            x >>>= 1;
        }
        return i;
    }

    /**
     * Tries, in order, the saved preference, the SIM country, the network country on non-CDMA
     * phones, and then an IP-based lookup task. A code that is found is saved for later calls, and
     * "unknown" is returned when nothing is found or an exception is thrown.
     */
    public static String getCountryCode(Context context) {
        String countryCode = null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("oneMobiSharedPref", Context.MODE_PRIVATE);
            countryCode = sharedPreferences.getString("PREF_COUNTRY_CODE", null);
            if (isNullOrEmpty(countryCode)) {
                TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String countryCodeValue = telephonyMgr.getSimCountryIso();
                // Accepts only a two-letter code. Lower-casing uses Locale.US so the result does
                // not depend on the device locale.
                if (countryCodeValue != null && countryCodeValue.length() == 2) {
                    countryCode = countryCodeValue.toLowerCase(Locale.US);
                    AdsLog.logError("getSimCountryIso");
                } else {
                    if (telephonyMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                        countryCodeValue = telephonyMgr.getNetworkCountryIso();
                        AdsLog.logError("getNetworkCountryIso");
                        if (countryCodeValue != null && countryCodeValue.length() == 2)
                            countryCode = countryCodeValue.toLowerCase(Locale.US);
                    }
                }
                if (isNullOrEmpty(countryCode)) {
                    CountryLookupTask countryLookup = new CountryLookupTask();
                    // get() blocks the calling thread until the lookup task finishes.
                    JSONObject result = (JSONObject) countryLookup.execute(new Context[]{context}).get();
                    AdsLog.logError("GetCountryInfoFromIPAddressTask");
                    if (result != null) {
                        countryCode = result.getString("countryCode");
                        if (!isNullOrEmpty(countryCode)) countryCode = countryCode.toLowerCase(Locale.US);
                    }
                }
                // Only a code that was found is saved, so "unknown" is never stored and a later
                // call tries the lookups again.
                if (!isNullOrEmpty(countryCode)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("PREF_COUNTRY_CODE", countryCode);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            AdsLog.logError(e.getMessage());
        }
        if (isNullOrEmpty(countryCode)) return "unknown";
        return countryCode;
    }

    /**
     * Rebuilds the keys array so each "k" and "kid" use the standard base64 alphabet, with '-'
     * mapped to '+' and '_' to '/', so "ab-_" becomes "ab+/". Padding is not added, "kty" is
     * copied as it is, and all other fields are dropped. A JSONException is logged and the input
     * is returned unchanged.
     */
    public static byte[] adjustClearKeyResponse(byte[] data) {
        if (x.a >= 27) {
            return data;
        }
        // Below API level 27 the key fields are converted from base64url to standard base64.
        try {
            JSONObject responseJson = new JSONObject(x.a(data));
            StringBuilder adjustedResponseBuilder =
                    new StringBuilder("{\"keys\":[");
            JSONArray keysArray = responseJson.getJSONArray("keys");
            for (int i = 0; i < keysArray.length(); i++) {
                if (i != 0) {
                    adjustedResponseBuilder.append(",");
                }
                JSONObject key = keysArray.getJSONObject(i);
                adjustedResponseBuilder
                        .append("{\"k\":\"")
                        .append(key.getString("k").replace('-', '+').replace('_', '/'))
                        .append("\",\"kid\":\"")
                        .append(key.getString("kid").replace('-', '+').replace('_', '/'))
                        .append("\",\"kty\":\"")
                        .append(key.getString("kty"))
                        .append("\"}");
            }
            adjustedResponseBuilder.append("]}");
            return x.c(adjustedResponseBuilder.toString());
        } catch (JSONException e) {
            Log.e("ClearKeyUtil", "Failed to adjust response data: " + x.a(data), e);
            return data;
        }
    }

    /**
     * Returns x unchanged when it is not null, so the call can be used inline; otherwise throws a
     * NullPointerException carrying errorMessage.
     */
    public static <T> T requireNonNull(T x, String errorMessage) {
        if (x == null) {
            throw new NullPointerException(errorMessage);
        }
        return x;
    }

    /**
     * Turns "\r\n" into <br/> because HTML parsing would otherwise fold those line breaks into
     * spaces; a lone "\n" is left as it is. From API 24 the mode flag FROM_HTML_MODE_LEGACY is
     * passed to get the same behavior as the older call.
     */
    public static final Spanned htmlToSpanned(String htmlText) {
        if (!isNullOrEmpty(htmlText)) {
            htmlText = htmlText.replaceAll("\r\n", "<br/>");
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlText);
        }
    }

    /**
     * Rejects both null and "" with one message and returns the value otherwise, so it can wrap an
     * expression inline.
     */
    public static final String requireNotEmpty(String value) {
        if (android.text.TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return value;
    }

    /**
     * Integer.MIN_VALUE is rejected in either dimension. Otherwise sizes up to 512 by 384
     * inclusive pass, and negative sizes other than MIN_VALUE pass too.
     */
    public static boolean isValidSize(int width, int height) {
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
    }

    /**
     * Delegates to MenuWrapperFactory, which exposes a support menu through the plain Menu
     * interface; createMenuItemWrapper does the same for a single item.
     */
    public static Menu createMenuWrapper(Context context, SupportMenu frameworkMenu) {
        return MenuWrapperFactory.wrapSupportMenu(context, frameworkMenu);
    }

    public static MenuItem createMenuItemWrapper(Context context, SupportMenuItem frameworkMenuItem) {
        return MenuWrapperFactory.wrapSupportMenuItem(context, frameworkMenuItem);
    }

}
