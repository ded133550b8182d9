package app.svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import c.d.a.d.i;
import c.d.a.e_2;
import c.d.a.g.h;
import c.d.a.m;
import c.d.a.o;

public class SvgRequestManager extends o {

    public SvgRequestManager(
                    e_2 glide,
                    i lifecycle,
                    c.d.a.d.o treeNode,
                    Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public m a(Class clazz) {
        // Every builder this manager creates is an SvgRequestBuilder, which is what makes the
        // casts in b() and a() hold.
        return new SvgRequestBuilder<>(b, this, clazz, c_4);
    }

    @Override
    public m b() {
        return (SvgRequestBuilder) a(Drawable.class);
    }

    @Override
    public void a(h options) {
        // Options that are not already SvgOptions are copied into a new SvgOptions before they are
        // applied.
        if (options instanceof SvgOptions) {
            super.a(options);
        }
        else {
            SvgOptions options2 = new SvgOptions().a(options);
            super.a(options2);
        }
    }

    @Override
    public m a() {
        // Bitmap builds are merged with o.a before they are returned.
        return (SvgRequestBuilder) a(Bitmap.class).a_6(o.a);
    }

    @Override
    public m a(Uri uri) {
        return (SvgRequestBuilder) b().a(uri);
    }
}
