package app.svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import com.caverock.androidsvg.SVG;

import java.io.InputStream;

// The app's Glide module: SVG streams become PictureDrawables. Loads go through SvgRequestManager
// (com.bumptech.glide.GeneratedAppGlideModuleImpl hands both to Glide).
public class SvgModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgStreamDecoder());
    }
}
