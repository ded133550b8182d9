/*
 * Makes every Glide request started from this manager use SvgRequestBuilder and SvgOptions, so
 * chained calls keep those types. as() is the single place builders are created. asDrawable,
 * asBitmap and load(Uri) all reach it. setRequestOptions wraps plain options before the base class
 * stores them.
 */
package app.svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class SvgRequestManager extends RequestManager {

    public SvgRequestManager(
                    Glide glide,
                    Lifecycle lifecycle,
                    RequestManagerTreeNode treeNode,
                    Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> SvgRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder this manager creates is an SvgRequestBuilder, which is what makes the
        // casts in asBitmap() hold.
        return new SvgRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public SvgRequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    /**
     * A plain RequestOptions is copied onto a new SvgOptions. For example, options holding only a
     * placeholder become an SvgOptions with that placeholder and every other setting left at its
     * default.
     */
    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof SvgOptions) {
            super.setRequestOptions(options);
        }
        else {
            super.setRequestOptions(new SvgOptions().apply(options));
        }
    }

    @Override
    public SvgRequestBuilder<Bitmap> asBitmap() {
        // Bitmap builds carry Glide's decode-as-bitmap options.
        return (SvgRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * Builds a Drawable request and sets the Uri as its model. The load starts only when into() is
     * called on the result.
     */
    @Override
    public SvgRequestBuilder<Drawable> load(Uri uri) {
        return asDrawable().load(uri);
    }
}
