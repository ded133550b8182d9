// Stand-in for the image loader's module type: a class named in the application's manifest meta-data with the
// value "ImageLoaderModule" is made on the loader's first use and registers its components.
package c.d.a;

import android.content.Context;

public interface ImageLoaderModule {

    void registerComponents(Context context, e_2 loader);
}
