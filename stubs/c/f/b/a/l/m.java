// Stand-in for the media library's parsable byte array (obfuscated c.f.b.a.l.m): data `a`, read
// position `b_4`, limit `c_4`, and the reads its callers use.
package c.f.b.a.l;

public class m {

    public byte[] a;
    public int b_4;
    public int c_4;

    public m(int limit) {
        this(new byte[limit]);
    }

    public m(byte[] data) {
        a = data;
        c_4 = data.length;
    }

    // Bytes left to read.
    public int a() {
        return c_4 - b_4;
    }

    public void e(int position) {
        b_4 = position;
    }

    public void f(int bytes) {
        b_4 += bytes;
    }

    public int l() {
        return a[b_4++] & 0xFF;
    }

    // Big-endian int.
    public int c() {
        return (l() << 24) | (l() << 16) | (l() << 8) | l();
    }

    // Little-endian int.
    public int g() {
        return l() | (l() << 8) | (l() << 16) | (l() << 24);
    }

    // Little-endian unsigned short.
    public int h() {
        return l() | (l() << 8);
    }

    // Big-endian long.
    public long i() {
        return ((long) c() << 32) | (c() & 0xFFFFFFFFL);
    }

    // Big-endian unsigned int that must fit in an int.
    public int o() {
        int value = c();
        if (value < 0) {
            throw new IllegalStateException("Top bit not zero: " + value);
        }
        return value;
    }
}
