/*
 * Static helpers for the app's screens. They cover network and country checks, string cleanup,
 * version parsing, asset and URL reading, intents that open store pages and links, an about
 * dialog, and SVG images. SVG images load either through Glide into an ImageView or as a
 * fixed-size bitmap on a background task. Many helpers catch their own exceptions and return null,
 * a default value or "unknown" instead of throwing, so callers must check what comes back.
 * fetchUrlContent does blocking network I/O, and ContentTask calls it from doInBackground.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.PictureDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.logging.ErrorLogger;

import app.svg.LayerTypeListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.caverock.androidsvg.SVG;

import gmc.weather.forecast.free.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppUtils {
    public static String LOG_TAG = "Utils-LOG";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only network types 0 and 1 are consulted. Either one being connected is enough; a type the
        // device lacks, such as mobile on a Wi-Fi-only tablet, has no info and counts as not connected.
        NetworkInfo mobile = connectivityManager.getNetworkInfo(0);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(1);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    public static String getCountryCode(Context context) {
        String locale = "unknown";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Try to get country code from SIM card
            locale = tm.getSimCountryIso();
            // The network country is tried only when the SIM gives no two-letter code and the
            // phone is not CDMA. For example, an empty SIM code on a GSM phone falls back to the
            // network, while on a CDMA phone the result is "unknown".
            if (!(locale != null && locale.length() == 2) && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                // Try to get country code from network
                locale = tm.getNetworkCountryIso();
            }
            // Only a two-letter code is accepted and it is lowercased, so "US" becomes "us".
            // Anything else, or any exception, ends in "unknown".
            if (locale != null && locale.length() == 2) {
                // We should have a valid country code now
                return locale.toLowerCase(Locale.US);
            }
        }
        catch (Exception ex) {
        }

        return "unknown";
    }

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    public static boolean isBlank(String text) {
        // Whitespace-only text counts as blank, so both null and "  " give true.
        return text == null ? true : (text.trim().equals("") ? true: false);
    }

    public static void logError(String message) {
        if (message == null) {
            message = "message null";
        }
        Log.e(LOG_TAG, message);
    }

    /**
     * NFD splits a letter such as é into e plus a combining accent, and the pattern then strips
     * the accent. đ has no such split, so it is replaced separately after lowercasing. A null text
     * throws inside the try and gives null.
     */
    public static String removeAccents(String text) {
        try
        {
            String s = Normalizer.normalize(text, Normalizer.Form.NFD);
            Pattern p = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
            return p.matcher(s).replaceAll("")
                    .toLowerCase()
                    .replaceAll("đ", "d");
        } catch (Exception e) {
            return null;
        }
    }

    //get version code from version name
    public static long parseVersionCode(String versionName) {
        long result = 1000;
        try
        {
            // Only the part before the first dot is used, and non-digits are dropped from it. For
            // example, "v2.15.3" gives "v2", then 2. "beta.1" gives an empty string, parseLong
            // fails and the result stays 1000.
            String[] values = versionName.split("[.]");
            String sTemp = values[0];

            StringBuffer sb = new StringBuffer();

            //check each character is digit or not
            for(int i = 0; i < sTemp.length(); i++)
            {
                char ch = sTemp.charAt(i);
                if (ch >= '0' && ch <= '9') {
                    sb.append(ch);
                }
            }

            String digitsOnly = sb.toString();
            result = Long.parseLong(digitsOnly);
        } catch (Exception ex) {
            return result;
        }
        return result;
    }

    //launch app update page in Google Store
    public static void rateApp(Context context) {
        // Opens this app's own package page through a market: URI.
        Intent _intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationInfo().packageName));
        context.startActivity(_intent);
    }

    //Read file in assets folder
    public static String readAsset(Context context, String fileName) {
        // Any failure is logged with its message and gives null.
        try {
            InputStream is = context.getAssets().open(fileName);

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            return new String(buffer);
        } catch (Exception ex) {
            logError(ex.getMessage());
            return null;
        }
    }

    //get content from url
    public static String fetchUrlContent(String strURL) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(strURL)
                .openStream(), "UTF8"))) {
            String inputLine;
            StringBuffer sb = new StringBuffer();
            // readLine drops the line breaks, so lines are joined with nothing between them. For
            // example, "a\nb" becomes "ab". The reader is closed by try-with-resources, and any
            // failure is logged and gives null.
            while ((inputLine = in.readLine()) != null) {
                sb.append(inputLine);
            }
            return sb.toString();
        } catch (Exception ex) {
            ErrorLogger.log(ex, ErrorLogger.begin("Utils getContent: "));
        }
        return null;
    }

    public static void openDeveloperPage(Context context) {

        // Searches the store by the publisher name held in the developer string resource.
        Intent _intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + context.getResources().getString(R.string.developer)));
        context.startActivity(_intent);
    }

    public static String formatDate(Date myDate, String format) {
        if (myDate == null) {
            myDate = new Date();
        }

        try
        {
            // Uses the default locale. An invalid pattern makes SimpleDateFormat throw, which
            // gives null. A null date is formatted as the current time.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String formattedDate = sdf.format(myDate);
            return formattedDate;
        } catch (Exception ex) {
            return null;
        }
    }

    public static Spanned htmlToSpanned(String content) {
        //convert new line to html tag
        if (!AppUtils.isBlank(content)) {
            // Only CRLF pairs become <br/>. A bare \n is left as it is, and the HTML parser then
            // treats it as white space.
            content = content.replaceAll("\r\n", "<br/>");
        }

        // FROM_HTML_MODE_LEGACY needs API 24 (N). Older releases use the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(content);
        }
    }

    public static void openUrl(Context context, String uri) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        context.startActivity(browserIntent);
    }

    public static void hideKeyboard(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads an SVG from the URL given as the first argument and renders it on the background
     * thread. Returns a Bitmap, or null on any failure.
     */
    public static class SvgBitmapTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] arrayOfObject) {

            Bitmap bitmap = null;
            String[] params = (String[]) arrayOfObject;
            try
            {
                SVG m_svg = SVG.getFromInputStream(
                        new URL(params[0]).openConnection().getInputStream()
                );
                // The output is always 256 by 256 pixels, whatever the SVG's own size. ARGB_8888
                // uses 4 bytes per pixel, so 256 * 256 * 4 = 262,144 bytes.
                bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                m_svg.renderToCanvas(new Canvas(bitmap));
            }
            catch (Exception ex) {
                ErrorLogger.log(ex, ErrorLogger.begin("GetBitmapFromURITask "));
                bitmap = null;
            }

            return bitmap;
        }
    }

    public static void showAboutDialog(Activity activity) {
        try {

            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            LayoutInflater factory = activity.getLayoutInflater();

            final View view = factory.inflate(R.layout.layout_about, null, false);

            TextView textView = (TextView) view.findViewById(R.id.textViewVersion);
            // Shows the fixed text ": 1.0.1" after the localized "version" label.
            textView.setText(activity.getResources().getString(R.string.version) + ": 1.0.1");

            TextView btnPolicy = (TextView) view.findViewById(R.id.btnPolicy);
            String text = activity.getResources().getString(R.string.privacy_policy);
            SpannableString content = new SpannableString(text);
            // The underline covers the whole label, from 0 to its length.
            content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
            btnPolicy.setText(content);
            // Dismisses the dialog before opening the privacy page, so it is closed when the user
            // returns. Any error while building or showing the dialog is caught and only logged.
            btnPolicy.setOnClickListener( v -> {
                dialog.dismiss();
                AppUtils.openUrl(activity, Links.privacyPolicyUrl);
            });

            dialog.setView(view);
            dialog.show();
        } catch (Exception ex) {
            AppUtils.logError(ex.getMessage());
        }
    }

    public static void loadSvgImage(Activity activity, ImageView imageView, String uri) {
        // Asking for PictureDrawable makes Glide use the registered SVG decoder and transcoder.
        // The loading icon shows until the image is ready or the load fails.
        RequestBuilder<PictureDrawable> requestBuilder = Glide.with(activity)
                .as(PictureDrawable.class)
                .placeholder(R.drawable.ic_loading_128);
        DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
        // A 300 ms transition; the builder leaves the cross-fade itself off.
        DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder(300).build();
        transitionOptions.transition(crossFadeFactory);
        // listener() leaves LayerTypeListener as the only listener, which switches the view to a
        // software layer when a picture arrives and back to none on failure.
        requestBuilder.transition(transitionOptions)
                .listener(new LayerTypeListener())
                .load(Uri.parse(uri))
                .into(imageView);
    }
}
