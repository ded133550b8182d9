// Stand-in for the image loader's DiskCacheStrategy (obfuscated c.d.a.c.b.r); `a` = cache everything. Loads here
// are not cached.
package c.d.a.c.b;

public class r {

    public static final r a = new r();
}
