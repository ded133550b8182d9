// Stand-in for the image loader's DataSource (obfuscated c.d.a.c.a_2): where a loaded resource came from.
package c.d.a.c;

public enum a_2 {
    REMOTE
}
