// Stand-in for the image loader's Resource (obfuscated c.d.a.c.b.G).
package c.d.a.c.b;

public interface G<T> {

    T get();
}
