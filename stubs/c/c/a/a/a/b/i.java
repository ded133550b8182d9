// Stand-in for the ad-measurement library's ad session (obfuscated c.c.a.a.a.b.i): started `f_3`,
// finished `g_3`; e() tells whether it has started.
package c.c.a.a.a.b;

public class i {

    public boolean f_3;
    public boolean g_3;

    public boolean e() {
        return f_3;
    }
}
