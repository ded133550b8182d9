package app.svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import c.d.a.ImageLoaderModule;
import c.d.a.e_2;

import com.caverock.androidsvg.SVG;

// The image loader's module for this app, named in the manifest's meta-data: SVG streams become PictureDrawables,
// and loads go through SvgRequestManager.
public class SvgModule implements ImageLoaderModule {

    @Override
    public void registerComponents(Context context, e_2 loader) {
        loader.registerDecoder(SVG.class, new SvgStreamDecoder());
        loader.registerTranscoder(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder());
        loader.setRequestManagerFactory(SvgRequestManager::new);
    }
}
