// Stand-in for the media library's utility class (obfuscated c.f.b.a.l.x): the SDK level, four-letter
// codes, PCM encodings by bit depth and UTF-8 conversion.
package c.f.b.a.l;

import android.media.AudioFormat;
import android.os.Build;

import java.nio.charset.StandardCharsets;

public final class x {

    public static final int a = Build.VERSION.SDK_INT;

    // "RIFF" -> 0x52494646, big-endian.
    public static int b(String fourCc) {
        int code = 0;
        for (int i = 0; i < 4; i++) {
            code = (code << 8) | fourCc.charAt(i);
        }
        return code;
    }

    // PCM encoding for a bit depth; 24 and 32 bits use the media library's own codes, 0 = unsupported.
    public static int b(int bitDepth) {
        switch (bitDepth) {
            case 8:
                return AudioFormat.ENCODING_PCM_8BIT;
            case 16:
                return AudioFormat.ENCODING_PCM_16BIT;
            case 24:
                return Integer.MIN_VALUE;
            case 32:
                return 1073741824;
            default:
                return 0;
        }
    }

    public static String a(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] c(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }
}
