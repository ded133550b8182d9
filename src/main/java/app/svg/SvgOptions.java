/*
 * Lets Glide's default request options keep the SvgOptions type through a chain of calls. Each
 * override calls the same RequestOptions method and casts the result back to SvgOptions. The casts
 * hold because the base methods return this instance or a clone of it, and a clone keeps the
 * runtime class. SvgRequestManager turns any options it is given into an SvgOptions, so the
 * options it stores always have this type.
 */
package app.svg;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Adds no fields or behavior of its own, so an SvgOptions holds exactly the settings a plain
 * RequestOptions would hold.
 */
public final class SvgOptions extends RequestOptions implements Cloneable {

    @Override
    public SvgOptions useAnimationPool(boolean enabled) {
        return (SvgOptions) super.useAnimationPool(enabled);
    }

    /**
     * After lock, changing these options throws IllegalStateException unless auto-clone is on.
     * Shared default options should be locked before they are handed out.
     */
    @Override
    public SvgOptions lock() {
        return (SvgOptions) super.lock();
    }

    @Override
    public SvgOptions clone() {
        return (SvgOptions) super.clone();
    }

    @Override
    public SvgOptions optionalCenterCrop() {
        return (SvgOptions) super.optionalCenterCrop();
    }

    @Override
    public SvgOptions optionalFitCenter() {
        return (SvgOptions) super.optionalFitCenter();
    }

    @Override
    public SvgOptions optionalCenterInside() {
        return (SvgOptions) super.optionalCenterInside();
    }

    /**
     * Glide requires a multiplier from 0 to 1 and throws IllegalArgumentException otherwise. For
     * example, 0.5 with a 200 by 100 target loads at 100 by 50.
     */
    @Override
    public SvgOptions sizeMultiplier(float sizeMultiplier) {
        return (SvgOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public SvgOptions override(int width, int height) {
        return (SvgOptions) super.override(width, height);
    }

    @Override
    public SvgOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (SvgOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public SvgOptions priority(Priority priority) {
        return (SvgOptions) super.priority(priority);
    }

    @Override
    public SvgOptions placeholder(int resourceId) {
        return (SvgOptions) super.placeholder(resourceId);
    }

    @Override
    public SvgOptions skipMemoryCache(boolean enabled) {
        return (SvgOptions) super.skipMemoryCache(enabled);
    }

    @Override
    public SvgOptions signature(Key signature) {
        return (SvgOptions) super.signature(signature);
    }

    @Override
    public <Y> SvgOptions set(Option<Y> option, Y value) {
        return (SvgOptions) super.set(option, value);
    }

    @Override
    public SvgOptions decode(Class<?> resourceClass) {
        return (SvgOptions) super.decode(resourceClass);
    }

    @Override
    public SvgOptions downsample(DownsampleStrategy strategy) {
        return (SvgOptions) super.downsample(strategy);
    }

    @Override
    public SvgOptions transform(Transformation<Bitmap> transformation) {
        return (SvgOptions) super.transform(transformation);
    }

    /**
     * Copies only the settings that are set in options onto this instance, so settings options
     * leaves unset keep their current values.
     */
    @Override
    public SvgOptions apply(BaseRequestOptions<?> options) {
        return (SvgOptions) super.apply(options);
    }

    /**
     * Locks these options and turns on auto-clone, so a later change returns a modified copy and
     * leaves the shared instance as it was.
     */
    @Override
    public SvgOptions autoClone() {
        return (SvgOptions) super.autoClone();
    }
}
