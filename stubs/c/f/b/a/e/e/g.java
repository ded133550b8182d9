// Stand-in for the media library's parsed pssh atom (obfuscated c.f.b.a.e.e.g): scheme UUID `a`,
// version `b`, scheme data `c`.
package c.f.b.a.e.e;

import java.util.UUID;

public final class g {

    public final UUID a;
    public final int b;
    public final byte[] c;

    public g(UUID uuid, int version, byte[] schemeData) {
        a = uuid;
        b = version;
        c = schemeData;
    }
}
