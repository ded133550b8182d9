// Stand-in for the image loader's DrawableCrossFadeFactory (obfuscated c.d.a.g.b.a_2): the cross-fade settings.
package c.d.a.g.b;

public class a_2 {

    public final int duration;
    public final boolean crossFadeEnabled;

    public a_2(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }
}
