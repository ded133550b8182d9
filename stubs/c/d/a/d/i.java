// Stand-in for the image loader's Lifecycle (obfuscated c.d.a.d.i): nothing listens to it here.
package c.d.a.d;

public interface i {
}
