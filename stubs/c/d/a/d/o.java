// Stand-in for the image loader's RequestManagerTreeNode (obfuscated c.d.a.d.o): nothing reads it here.
package c.d.a.d;

public interface o {
}
