// Stand-in for the media library's parser exception (obfuscated c.f.b.a.t).
package c.f.b.a;

import java.io.IOException;

public class t extends IOException {

    public t(String message) {
        super(message);
    }
}
