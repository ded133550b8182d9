// Stand-in for the support library's array-growing helper (package-private in the real library, so the
// decompiled code's obfuscated name is kept here).
package b.b.h.c.a;

public class b_2 {
    // The next capacity for an array that holds currentSize items and needs one more.
    public static int a(int currentSize) {
        return currentSize <= 4 ? 8 : currentSize * 2;
    }
}
