package app.svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import c.d.a.c.b.A;
import c.d.a.g.a.h;
import c.d.a.g.g;

// Helper class for usage when loading SVG
public class LayerTypeListener implements g {

    @Override
    public boolean a(Object resource, Object model, h target, c.d.a.c.a_2 dataSource, boolean isFirstResource) {
        PictureDrawable drawable = (PictureDrawable) resource;
        // Casts assume a PictureDrawable resource and a target wrapping an ImageView. Anything
        // else throws ClassCastException.
        ImageView imageView = (ImageView)((c.d.a.g.a.d_2) target).a();
        // Disable HW layer: PictureDrawables are drawn with a software layer.
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        return false;
    }

    @Override
    public boolean a(A e, Object model, h target, boolean isFirstResource) {
        // Undoes the software layer set on success, so a view reused after a failed load does not
        // keep it.
        ImageView imageView =  (ImageView) ((c.d.a.g.a.d_2) target).c_4;
        // Reset the layer type to none.
        imageView.setLayerType(View.LAYER_TYPE_NONE, null);

        return false;
    }
}
