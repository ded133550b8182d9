// Stand-in for the media library's WAV header (obfuscated c.f.b.a.e.h.b_2): channels `a`, sample
// rate `b`, average bytes per second `c`, block alignment `d`, bits per sample `e`, encoding `f`.
package c.f.b.a.e.h;

public final class b_2 {

    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;
    public final int f;

    public b_2(int numChannels, int sampleRateHz, int averageBytesPerSecond, int blockAlignment,
            int bitsPerSample, int encoding) {
        a = numChannels;
        b = sampleRateHz;
        c = averageBytesPerSecond;
        d = blockAlignment;
        e = bitsPerSample;
        f = encoding;
    }
}
