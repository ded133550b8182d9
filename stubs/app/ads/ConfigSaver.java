// Stand-in for the missing ad library's background config download: there is no network use
// here, so running it only logs.
package app.ads;

import android.content.Context;

public class ConfigSaver implements Runnable {

    private final String url;

    public ConfigSaver(String url, Context context) {
        this.url = url;
    }

    @Override public void run() {
        AdsLog.logError("ConfigSaver: not fetching " + url);
    }
}
