// Stand-in for the SVG library's document (obfuscated c.e.a.c_2), handing parsing and drawing on to androidsvg.
// b = the root element: width r and height s (null when the document has no absolute width), view box o;
// c_4 = the dpi used for lengths in physical units.
package c.e.a;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

public class c_2 {

    public static class Root {
        public o r;
        public o s;
        public a_2 o;
    }

    // A length of the document; a(dpi) gives it in pixels.
    public static class o {
        private final SVG svg;
        private final boolean height;

        o(SVG svg, boolean height) {
            this.svg = svg;
            this.height = height;
        }

        public float a(float dpi) {
            float saved = svg.getRenderDPI();
            svg.setRenderDPI(dpi);
            // androidsvg gives a missing height from the view box ratio, else the width.
            float value = height ? svg.getDocumentHeight() : svg.getDocumentWidth();
            svg.setRenderDPI(saved);
            return value;
        }
    }

    public static class a_2 {
        public final float c;
        public final float d;

        a_2(float width, float height) {
            c = width;
            d = height;
        }
    }

    public final Root b = new Root();
    public float c_4 = 96f;
    private final SVG svg;

    private c_2(SVG svg) {
        this.svg = svg;
        // androidsvg answers -1 for a missing, zero or relative width.
        if (svg.getDocumentWidth() >= 0) {
            b.r = new o(svg, false);
            b.s = new o(svg, true);
        }
        RectF box = svg.getDocumentViewBox();
        if (box != null) {
            b.o = new a_2(box.width(), box.height());
        }
    }

    public static c_2 a(InputStream in) throws e {
        try {
            return new c_2(SVG.getFromInputStream(in));
        } catch (SVGParseException | IllegalArgumentException ex) {
            // IllegalArgumentException: androidsvg found no <svg> root.
            throw new e(ex);
        }
    }

    public Picture a(int width, int height) {
        svg.setRenderDPI(c_4);
        return svg.renderToPicture(width, height);
    }

    public void a(Canvas canvas) {
        svg.setRenderDPI(c_4);
        svg.renderToCanvas(canvas);
    }
}
