package app.svg;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.Preconditions;

import c.d.a.c.b.r;
import c.d.a.c.h;
import c.d.a.c.l;
import c.d.a.e_2;
import c.d.a.g.g;
import c.d.a.j;
import c.d.a.m;
import c.d.a.o;
import c.d.a.p;

import java.util.ArrayList;

/**
 * Every override returns SvgRequestBuilder, so chains started from SvgRequestManager keep this
 * type.
 */
public class SvgRequestBuilder<TranscodeType> extends m implements Cloneable {

    public SvgRequestBuilder(
                            e_2 glide,
                            o requestManager,
                            Class transcodeClass,
                            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public m a(p transitionOptions) {
        Preconditions.checkNotNull(transitionOptions, "Argument must not be null");
        E = transitionOptions;
        // K is cleared whenever transition options are set explicitly.
        K = false;
        return this;
    }

    @Override
    public c.d.a.g.a_2 b(boolean obj) {
        return (SvgRequestBuilder) super.b(obj);
    }

    @Override
    public c.d.a.g.a_2 d() {
        return (SvgRequestBuilder) super.d();
    }

    @Override
    public c.d.a.g.a_2 e() {
        return (SvgRequestBuilder) super.e();
    }

    @Override
    public c.d.a.g.a_2 f() {
        return (SvgRequestBuilder) super.f();
    }

    @Override
    public m b(g arg1) {
        // Clear out any defaults.
        G = null;
        // Unlike a(g), which appends, this leaves arg1 as the only listener. A null arg1 leaves G
        // null, with no listeners.
        return (SvgRequestBuilder) a(arg1);
    }

    @Override
    public c.d.a.g.a_2 a(float sizeMultiplier) {
        return (SvgRequestBuilder) super.a(sizeMultiplier);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> clone() {
        return (SvgRequestBuilder) super.clone();
    }

    @Override
    public c.d.a.g.a_2 a(r strategy) {
        return (SvgRequestBuilder) super.a(strategy);
    }

    @Override
    public c.d.a.g.a_2 b(int width, int height) {
        return (SvgRequestBuilder) super.b(width, height);
    }

    @Override
    public c.d.a.g.a_2 a(j priority) {
        return (SvgRequestBuilder) super.a(priority);
    }

    @Override
    public c.d.a.g.a_2 a(int value) {
        return (SvgRequestBuilder) super.a(value);
    }

    @Override
    public m a(g arg1) {
        // Null listeners are ignored. G stays null until the first real listener is added.
        if (arg1 != null) {
            if (G == null) {
                G = new ArrayList<>();
            }
            G.add(arg1);
        }
        return this;
    }

    @Override
    public c.d.a.g.a_2 a(boolean enabled) {
        return (SvgRequestBuilder) super.a(enabled);
    }

    @Override
    public c.d.a.g.a_2 a(c.d.a.c.f option) {
        return (SvgRequestBuilder) super.a(option);
    }

    @Override
    public c.d.a.g.a_2 a(h key, Object value) {
        return (SvgRequestBuilder) super.a(key, value);
    }

    @Override
    public c.d.a.g.a_2 a(Class clazz) {
        return (SvgRequestBuilder) super.a(clazz);
    }

    @Override
    public c.d.a.g.a_2 a(c.d.a.c.d.a.j strategy) {
        return (SvgRequestBuilder) super.a(strategy);
    }

    @Override
    public m a(Uri arg1) {
        // Every model setter stores into F and sets L, so the last model given wins.
        F = arg1;
        L = true;
        return this;
    }

    @Override
    public m a(Object arg1) {
        F = arg1;
        L = true;
        return this;
    }

    @Override
    public m a(String arg1) {
        F = arg1;
        L = true;
        return this;
    }

    @Override
    public c.d.a.g.a_2 a(l transformation) {
        return (SvgRequestBuilder) super.a(transformation);
    }

    @Override
    public m a_6(c.d.a.g.a_2 obj) {
        return (SvgRequestBuilder) super.a_6(obj);
    }

    @Override
    public c.d.a.g.a_2 a(c.d.a.g.a_2 obj) {
        // Goes through a_6 like the override above, so both entry points share one path.
        return (SvgRequestBuilder) super.a_6(obj);
    }
}
