package app.svg;

import c.d.a.c.b.r;
import c.d.a.c.l;
import c.d.a.g.h;
import c.d.a.j;

/**
 * Each override re-casts the inherited result to SvgOptions, so chained calls keep this type.
 */
public final class SvgOptions extends h implements Cloneable {

    @Override
    public c.d.a.g.a_2 b(boolean enabled) {
        return (SvgOptions) super.b(enabled);
    }

    @Override
    public c.d.a.g.a_2 c() {
        t = true;
        g();
        return this;
    }

    @Override
    public c.d.a.g.a_2 clone() {
        return (SvgOptions) super.clone();
    }

    @Override
    public c.d.a.g.a_2 d() {
        return (SvgOptions) super.d();
    }

    @Override
    public c.d.a.g.a_2 e() {
        return (SvgOptions) super.e();
    }

    @Override
    public c.d.a.g.a_2 f() {
        return (SvgOptions) super.f();
    }

    @Override
    public c.d.a.g.a_2 a(float sizeMultiplier) {
        return (SvgOptions) super.a(sizeMultiplier);
    }

    @Override
    public c.d.a.g.a_2 b(int width, int height) {
        return (SvgOptions) super.b(width, height);
    }

    @Override
    public c.d.a.g.a_2 a(r strategy) {
        return (SvgOptions) super.a(strategy);
    }

    @Override
    public c.d.a.g.a_2 a(j priority) {
        return (SvgOptions) super.a(priority);
    }

    @Override
    public c.d.a.g.a_2 a(int value) {
        return (SvgOptions) super.a(value);
    }

    @Override
    public c.d.a.g.a_2 a(boolean enabled) {
        return (SvgOptions) super.a(enabled);
    }

    @Override
    public c.d.a.g.a_2 a(c.d.a.c.f option) {
        return (SvgOptions) super.a(option);
    }

    @Override
    public c.d.a.g.a_2 a(c.d.a.c.h key, Object value) {
        return (SvgOptions) super.a(key, value);
    }

    @Override
    public c.d.a.g.a_2 a(Class clazz) {
        return (SvgOptions) super.a(clazz);
    }

    @Override
    public c.d.a.g.a_2 a(c.d.a.c.d.a.j strategy) {
        return (SvgOptions) super.a(strategy);
    }

    @Override
    public c.d.a.g.a_2 a(l transformation) {
        return (SvgOptions) super.a(transformation);
    }

    @Override
    public SvgOptions a(c.d.a.g.a_2<?> options) {
        return (SvgOptions) super.a(options);
    }

    @Override
    public c.d.a.g.a_2 a() {
        // Throws if c() already set t without a prior a(). A repeated a() passes, because v stays
        // true.
        if (t && !v) {
            throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
        }
        // v must be set before c() sets t, or every later a() on this object would throw.
        v = true;
        return (SvgOptions) c();
    }
}
