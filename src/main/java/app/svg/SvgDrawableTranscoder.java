package app.svg;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.caverock.androidsvg.SVG;

/**
 * The picture size is fixed here at transcode time, from the document's own width and height.
 */
public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG> resource, Options options) {

        SVG svg = resource.get();
        Picture picture;
        float width = svg.getDocumentWidth();

        //check svg document has width or not
        if (width != -1) {
            //height from the view box ratio, else the document height, else the width
            float height;
            RectF viewBox = svg.getDocumentViewBox();
            if (viewBox != null) {
                // Keeps the viewBox ratio. For example, width 100, a viewBox 200 wide and 50 high
                // give 100 * 50 / 200 = 25.
                height = viewBox.height() * width / viewBox.width();
            }
            else {
                float svgDocumentHeight = svg.getDocumentHeight();
                if (svgDocumentHeight != -1) {
                    height = svgDocumentHeight;
                }
                else {
                    height = width;
                }
            }
            // Draw the SVG into a picture with desired width and height.
            picture = svg.renderToPicture((int) Math.ceil(width), (int) Math.ceil(height));
        }
        // If the SVG has no intrinsic size, draw to fixed size picture.
        else {
            picture = svg.renderToPicture(512, 512);
        }
        PictureDrawable drawable = new PictureDrawable(picture);
        return new SimpleResource<>(drawable);
    }
}
