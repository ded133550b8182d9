// Stand-in for the image loader's DownsampleStrategy (obfuscated c.d.a.c.d.a.j).
package c.d.a.c.d.a;

public abstract class j {
}
