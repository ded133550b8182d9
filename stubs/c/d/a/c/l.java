// Stand-in for the image loader's Transformation (obfuscated c.d.a.c.l).
package c.d.a.c;

public interface l {
}
