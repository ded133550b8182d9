// Stand-in for the image loader's DrawableTransitionOptions (obfuscated c.d.a.c.d.c.c_2).
package c.d.a.c.d.c;

import c.d.a.p;

public class c_2 extends p {
}
