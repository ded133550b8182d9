// Stand-in for the media library's extractor input (obfuscated c.f.b.a.e.b_2): read bytes fully
// into a buffer, and skip bytes.
package c.f.b.a.e;

import java.io.IOException;

public interface b_2 {

    void a(byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException, InterruptedException;

    void a(int length, boolean allowEndOfInput) throws IOException, InterruptedException;
}
