package app.svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

// Helper class for usage when loading SVG
public class LayerTypeListener implements RequestListener<PictureDrawable> {

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        // Casts assume a PictureDrawable resource and a target wrapping an ImageView. Anything
        // else throws ClassCastException.
        ImageView imageView = ((ImageViewTarget<?>) target).getView();
        // Disable HW layer: PictureDrawables are drawn with a software layer.
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        // Undoes the software layer set on success, so a view reused after a failed load does not
        // keep it.
        ImageView imageView = ((ImageViewTarget<?>) target).getView();
        // Reset the layer type to none.
        imageView.setLayerType(View.LAYER_TYPE_NONE, null);

        return false;
    }
}
