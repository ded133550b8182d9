// Stand-in for the image loader's RequestManagerRetriever (returned by e_2.c): makes request managers with the
// factory the app's module set (a plain o without one). Requests are not tied to the activity's lifecycle here.
package c.d.a;

import android.app.Activity;
import android.content.Context;

public class RequestManagerRetriever {

    private final e_2 loader;

    public RequestManagerRetriever(e_2 loader) {
        this.loader = loader;
    }

    public o b(Activity activity) {
        return get(activity);
    }

    public o get(Context context) {
        return loader.factory.build(loader, new c.d.a.d.i() { }, new c.d.a.d.o() { }, context);
    }
}
