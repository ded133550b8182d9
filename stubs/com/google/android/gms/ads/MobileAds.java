// Stand-in for AdMob's MobileAds: initialising needs nothing when there is no ad network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId, Object settings) {
    }
}
