// Stand-in for the image loader's RequestOptions (obfuscated c.d.a.g.h).
package c.d.a.g;

public class h extends a_2<h> {
}
