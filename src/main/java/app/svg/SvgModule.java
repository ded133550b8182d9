package app.svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import c.d.a.ImageLoaderModule;
import c.d.a.e_2;
import c.e.a.c_2;

// The image loader's module for this app, named in the manifest's meta-data: SVG streams become PictureDrawables,
// and loads go through SvgRequestManager.
public class SvgModule implements ImageLoaderModule {

    @Override
    public void registerComponents(Context context, e_2 loader) {
        loader.registerDecoder(c_2.class, new SvgStreamDecoder());
        loader.registerTranscoder(c_2.class, PictureDrawable.class, new SvgDrawableTranscoder());
        loader.setRequestManagerFactory(SvgRequestManager::new);
    }
}
