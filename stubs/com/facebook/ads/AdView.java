// Stand-in for Audience Network's banner AdView: a plain View that, with no ad network here,
// answers every load with "no fill" on the main thread to the listener set when the answer runs.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    @Override public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    @Override public void destroy() {
        listener = null;
    }
}
