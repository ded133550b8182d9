// Stand-in for the missing ad library's manager: there is no ad network here, so starting its
// receiver only logs.
package app.ads;

import android.content.Context;

public class AdsManager {

    public static void startAdsReceiver(Context context) {
        AdsLog.logError("startAdsReceiver: no ad network");
    }
}
