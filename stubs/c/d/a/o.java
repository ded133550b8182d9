// Stand-in for the image loader's RequestManager (obfuscated c.d.a.o): makes request builders for one context;
// `a` is the decode-as-bitmap options.
package c.d.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import c.d.a.g.h;

public class o {

    public static final h a = (h) new h().a(Bitmap.class).c();

    protected final e_2 b;
    protected final Context c_4;
    h requestOptions;

    public o(e_2 glide, c.d.a.d.i lifecycle, c.d.a.d.o treeNode, Context context) {
        b = glide;
        c_4 = context;
    }

    public <R> m<R> a(Class<R> transcodeClass) {
        return new m<>(b, this, transcodeClass, c_4);
    }

    public m<Drawable> b() {
        return a(Drawable.class);
    }

    public m<Bitmap> a() {
        return a(Bitmap.class).a_6(a);
    }

    public m<Drawable> a(Uri uri) {
        return b().a(uri);
    }

    // Default options for the builders this manager makes from now on.
    public void a(h options) {
        requestOptions = options;
    }
}
