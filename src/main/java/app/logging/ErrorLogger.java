package app.logging;

import android.util.Log;

/**
 * Builds error messages and writes them, with the exception, to the Android log.
 */
public class ErrorLogger {
    public static String LOG_TAG = "ErrorLogger";

    public static StringBuilder begin(String prefix) {
        return new StringBuilder(prefix);
    }

    public static void log(Exception ex, StringBuilder message) {
        Log.e(LOG_TAG, message.append(ex).toString(), ex);
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
