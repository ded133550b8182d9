// Stand-in for the image loader's Key (obfuscated c.d.a.c.f), used as a request signature.
package c.d.a.c;

public interface f {
}
