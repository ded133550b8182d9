/*
 * Lets a Glide request that SvgRequestManager starts keep the SvgRequestBuilder type through a
 * chain of option and load calls. Every override calls the same RequestBuilder method and casts
 * the result back. The cast holds because the base methods return this builder, or a clone of it
 * when its options are set to auto-clone. The options set here shape the request until into() runs
 * it. A later call to the same setter replaces the earlier value instead of adding to it.
 */
package app.svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class SvgRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Takes the same arguments as RequestBuilder. transcodeClass fixes what the finished request
     * yields, for example PictureDrawable for SVG loads.
     */
    public SvgRequestBuilder(
                            Glide glide,
                            RequestManager requestManager,
                            Class<TranscodeType> transcodeClass,
                            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Sets the animation used when the loaded resource replaces the placeholder. Only the last
     * transition given is used.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (SvgRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> useAnimationPool(boolean enabled) {
        return (SvgRequestBuilder<TranscodeType>) super.useAnimationPool(enabled);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (SvgRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> optionalFitCenter() {
        return (SvgRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> optionalCenterInside() {
        return (SvgRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        // Unlike addListener, which appends, this leaves listener as the only one. A null listener
        // leaves none.
        return (SvgRequestBuilder<TranscodeType>) super.listener(listener);
    }

    /**
     * The factor scales the target size before loading and must lie between 0 and 1, as in
     * SvgOptions.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (SvgRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * Returns a separate builder that can be changed or run without changing this one. This
     * matters when one configured builder is the base for several loads.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> clone() {
        return (SvgRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public SvgRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (SvgRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * Fixes the load size in pixels, so the size of the target view is ignored. For example,
     * override(64, 64) loads at 64 by 64 whatever the size of the ImageView.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> override(int width, int height) {
        return (SvgRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> priority(Priority priority) {
        return (SvgRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (SvgRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        // Null listeners are ignored.
        return (SvgRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> skipMemoryCache(boolean enabled) {
        return (SvgRequestBuilder<TranscodeType>) super.skipMemoryCache(enabled);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> signature(Key signature) {
        return (SvgRequestBuilder<TranscodeType>) super.signature(signature);
    }

    /**
     * Stores a typed option that decoders read through Options. A second value for the same option
     * replaces the first.
     */
    @Override
    public <Y> SvgRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (SvgRequestBuilder<TranscodeType>) super.set(option, value);
    }

    /**
     * Names the resource class the decode step must produce, which is a separate choice from the
     * transcode class given to the constructor.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (SvgRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (SvgRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> load(Uri model) {
        // Every model setter replaces the model, so the last model given wins.
        return (SvgRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * The model can be any type for which Glide has a registered loader. The load runs only when
     * into() is called.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> load(Object model) {
        return (SvgRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> load(String model) {
        return (SvgRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public SvgRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (SvgRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Merges only the settings that are set in options into this builder's options. Settings
     * options leaves unset stay as they were.
     */
    @Override
    public SvgRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (SvgRequestBuilder<TranscodeType>) super.apply(options);
    }
}
