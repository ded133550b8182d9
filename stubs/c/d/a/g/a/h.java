// Stand-in for the image loader's Target (obfuscated c.d.a.g.a.h): what a load delivers to.
package c.d.a.g.a;

public interface h {
}
