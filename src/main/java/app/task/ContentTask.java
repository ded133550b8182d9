/*
 * Fetches the text at the first URL passed to execute() on a background thread. Yields null when
 * the fetch fails.
 */
package app.task;

import android.os.AsyncTask;

import app.util.AppUtils;

public class ContentTask extends AsyncTask {

    @Override
    public Object doInBackground(Object[] arrayOfObject) {
        String result = null;
        String[] params = (String[]) arrayOfObject;
        try {
            result = AppUtils.fetchUrlContent(params[0]);
        }
        catch (Exception ex) {
        }
        return result;
    }
}
