// Stand-in for the media library's WAV chunk header (obfuscated c.f.b.a.e.h.c_2): an 8-byte header,
// id `a` (big-endian four-letter code) then size `b` (little-endian unsigned int).
package c.f.b.a.e.h;

import c.f.b.a.e.b_2;
import c.f.b.a.l.m;

import java.io.IOException;

public final class c_2 {

    public final int a;
    public final long b;

    private c_2(int id, long size) {
        a = id;
        b = size;
    }

    public static c_2 a(b_2 input, m scratch) throws IOException, InterruptedException {
        input.a(scratch.a, 0, 8, false);
        scratch.e(0);
        return new c_2(scratch.c(), scratch.g() & 0xFFFFFFFFL);
    }
}
