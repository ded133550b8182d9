// Stand-in for the image loader's SimpleResource (obfuscated c.d.a.c.d.a_2): wraps one object.
package c.d.a.c.d;

import c.d.a.c.b.G;

public class a_2<T> implements G<T> {

    private final T data;

    public a_2(T data) {
        this.data = data;
    }

    @Override
    public T get() {
        return data;
    }
}
