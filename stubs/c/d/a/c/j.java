// Stand-in for the image loader's ResourceDecoder (obfuscated c.d.a.c.j): whether it handles a source, and the
// decode of it into a resource.
package c.d.a.c;

import c.d.a.c.b.G;

import java.io.IOException;

public interface j {

    boolean a(Object source, i options) throws IOException;

    G a(Object source, int width, int height, i options) throws IOException;
}
