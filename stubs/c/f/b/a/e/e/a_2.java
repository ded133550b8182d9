// Stand-in for the media library's MP4 atom constants (obfuscated c.f.b.a.e.e.a_2): the "pssh" type
// and the version of a full atom.
package c.f.b.a.e.e;

import c.f.b.a.l.x;

public class a_2 {

    public static final int U = x.b("pssh");

    public static int c(int fullAtomInt) {
        return (fullAtomInt >> 24) & 0xFF;
    }
}
