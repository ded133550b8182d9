// Stand-in for the image loader's RecyclableBufferedInputStream (obfuscated c.d.a.c.d.a.t): a buffered stream with
// mark and reset; its buffer comes from the JDK rather than the array pool.
package c.d.a.c.d.a;

import c.d.a.c.b.a.b_2;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class t extends BufferedInputStream {

    public t(InputStream in, b_2 byteArrayPool) {
        super(in);
    }
}
