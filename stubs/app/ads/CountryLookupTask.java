// Stand-in for the missing ad library's IP-based country lookup: there is no lookup service here,
// so it gives null (no country found).
package app.ads;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

public class CountryLookupTask extends AsyncTask<Context, Void, JSONObject> {

    @Override protected JSONObject doInBackground(Context... contexts) {
        return null;
    }
}
