// Stand-in for the missing ad library's logger: writes to android.util.Log.
package app.ads;

import android.util.Log;

public class AdsLog {

    public static void logError(String message) {
        Log.e("AdsLog", String.valueOf(message));
    }
}
