// Stand-in for the image loader's ResourceTranscoder (obfuscated c.d.a.c.d.f.e): turns a Z resource into an R one.
package c.d.a.c.d.f;

import c.d.a.c.b.G;
import c.d.a.c.i;

public interface e<Z, R> {

    G<R> a(G<Z> resource, i options);
}
