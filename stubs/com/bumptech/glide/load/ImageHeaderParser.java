// Stand-in for the image loader's ImageHeaderParser: reads an image's type and EXIF orientation
// (-1 when unknown) from the start of a stream.
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;

public interface ImageHeaderParser {

    enum ImageType {
        GIF, JPEG, PNG, UNKNOWN
    }

    ImageType getType(InputStream is) throws IOException;

    int getOrientation(InputStream is, c.d.a.c.b.a.b_2 byteArrayPool) throws IOException;
}
