package app.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import c.d.a.c.b.G;
import c.d.a.c.d.f.e;
import c.d.a.c.i;
import c.e.a.c_2;

/**
 * The picture size is fixed here at transcode time, from the document's own width and height.
 */
public class SvgDrawableTranscoder implements e<c_2, PictureDrawable> {

    @Override
    public G<PictureDrawable> a(G<c_2> resource, i options) {

        c_2 svg = resource.get();
        Picture picture;
        c_2.o svgDocumentWidth = svg.b.r;

        //check svg document has width or not
        if (svgDocumentWidth != null) {
            float width = svgDocumentWidth.a(svg.c_4);
            //height from the view box ratio, else the document height, else the width
            float height;
            c_2.a_2 viewBox = svg.b.o;
            if (viewBox != null) {
                // Keeps the viewBox ratio. For example, width 100, viewBox.c 200 and viewBox.d 50
                // give 100 * 50 / 200 = 25.
                height = viewBox.d * width / viewBox.c;
            }
            else {
                c_2.o svgDocumentHeight = svg.b.s;
                if (svgDocumentHeight != null) {
                    height = svgDocumentHeight.a(svg.c_4);
                }
                else {
                    height = width;
                }
            }
            // Draw the SVG into a picture with desired width and height.
            picture = svg.a((int) Math.ceil(width), (int) Math.ceil(height));
        }
        // If the SVG has no intrinsic size, draw to fixed size picture.
        else {
            picture = svg.a(512, 512);
        }
        PictureDrawable drawable = new PictureDrawable(picture);
        return new c.d.a.c.d.a_2<>(drawable);
    }
}
