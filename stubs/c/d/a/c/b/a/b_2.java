// Stand-in for the image loader's ArrayPool (obfuscated c.d.a.c.b.a.b_2); the stand-ins take no arrays from it.
package c.d.a.c.b.a;

public interface b_2 {
}
