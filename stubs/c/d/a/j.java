// Stand-in for the image loader's Priority (obfuscated c.d.a.j); loads here are not ordered by it.
package c.d.a;

public enum j {
    HIGH, NORMAL, LOW
}
