// Stand-in for the image loader's Option (obfuscated c.d.a.c.h): a named decode option.
package c.d.a.c;

public class h {
}
