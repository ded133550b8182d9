// Stand-in for the image loader's RequestListener (obfuscated c.d.a.g.g): told of each load's success or failure;
// returning true on success keeps the result off the target.
package c.d.a.g;

import c.d.a.c.b.A;
import c.d.a.g.a.h;

public interface g {

    boolean a(Object resource, Object model, h target, c.d.a.c.a_2 dataSource, boolean isFirstResource);

    boolean a(A e, Object model, h target, boolean isFirstResource);
}
