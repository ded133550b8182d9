// Stand-in for the image loader's BaseRequestOptions (obfuscated c.d.a.g.a_2), shared by request options and
// builders: t = locked, v = auto-clone. Loads here use the placeholder a(int) and the decode class a(Class);
// d(), e(), f() and the caching, priority, size, signature, option, transformation and downsampling setters are
// accepted and not applied.
package c.d.a.g;

import c.d.a.c.b.r;
import c.d.a.c.f;
import c.d.a.c.l;
import c.d.a.j;

public class a_2<T> implements Cloneable {

    public boolean t;
    public boolean v;
    protected int placeholder;
    protected Class<?> resourceClass = Object.class;

    public a_2 a() {
        if (t && !v) {
            throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
        }
        v = true;
        return c();
    }

    public a_2 c() {
        t = true;
        return g();
    }

    public a_2 g() {
        return this;
    }

    @Override
    public a_2 clone() {
        try {
            a_2 copy = (a_2) super.clone();
            copy.t = false;
            copy.v = false;
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }

    public a_2 a(int placeholderId) {
        placeholder = placeholderId;
        return this;
    }

    public a_2 a(Class<?> resourceClass) {
        this.resourceClass = resourceClass;
        return this;
    }

    // Applies the options that `other` sets.
    public a_2 a(a_2<?> other) {
        if (other.placeholder != 0) {
            placeholder = other.placeholder;
        }
        if (other.resourceClass != Object.class) {
            resourceClass = other.resourceClass;
        }
        return this;
    }

    public a_2 a(boolean enabled) {
        return this;
    }

    public a_2 b(boolean enabled) {
        return this;
    }

    public a_2 d() {
        return this;
    }

    public a_2 e() {
        return this;
    }

    public a_2 f() {
        return this;
    }

    public a_2 a(float sizeMultiplier) {
        return this;
    }

    public a_2 b(int width, int height) {
        return this;
    }

    public a_2 a(r strategy) {
        return this;
    }

    public a_2 a(j priority) {
        return this;
    }

    public a_2 a(f signature) {
        return this;
    }

    public a_2 a(c.d.a.c.h option, Object value) {
        return this;
    }

    public a_2 a(c.d.a.c.d.a.j strategy) {
        return this;
    }

    public a_2 a(l transformation) {
        return this;
    }
}
