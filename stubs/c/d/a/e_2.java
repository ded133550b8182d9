// Stand-in for the image loader's entry point (obfuscated c.d.a.e_2): a singleton made on first use, which runs
// the modules the manifest declares, keeps their decoders, transcoders and request-manager factory, and does the
// fetch, decode and transcode of a load.
package c.d.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import c.d.a.c.b.G;
import c.d.a.c.d.f.e;
import c.d.a.c.i;
import c.d.a.c.j;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class e_2 {

    public interface RequestManagerFactory {
        o build(e_2 loader, c.d.a.d.i lifecycle, c.d.a.d.o treeNode, Context context);
    }

    private record Decoder(Class<?> resourceClass, j decoder) { }

    private record Transcoder(Class<?> from, Class<?> to, e transcoder) { }

    private static e_2 instance;

    private final List<Decoder> decoders = new ArrayList<>();
    private final List<Transcoder> transcoders = new ArrayList<>();
    RequestManagerFactory factory = o::new;

    public static synchronized e_2 get(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            e_2 loader = new e_2();
            try {
                Bundle meta = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (meta != null) {
                    for (String key : meta.keySet()) {
                        if ("ImageLoaderModule".equals(meta.getString(key))) {
                            ((ImageLoaderModule) Class.forName(key).getDeclaredConstructor().newInstance())
                                    .registerComponents(app, loader);
                        }
                    }
                }
            } catch (Exception ex) {
                throw new IllegalStateException("Cannot set up the image loader modules", ex);
            }
            instance = loader;
        }
        return instance;
    }

    public static RequestManagerRetriever c(Context context) {
        return new RequestManagerRetriever(get(context));
    }

    public static o d(Context context) {
        return c(context).get(context);
    }

    // Decoders read the fetched stream; they are tried in registration order.
    public void registerDecoder(Class<?> resourceClass, j decoder) {
        decoders.add(new Decoder(resourceClass, decoder));
    }

    public void registerTranscoder(Class<?> from, Class<?> to, e transcoder) {
        transcoders.add(new Transcoder(from, to, transcoder));
    }

    public void setRequestManagerFactory(RequestManagerFactory factory) {
        this.factory = factory;
    }

    // Fetches the model's URL and returns the first decode-and-transcode result of the wanted classes.
    Object load(Object model, Class<?> resourceClass, Class<?> transcodeClass) throws IOException {
        byte[] data;
        try (InputStream in = new URL(String.valueOf(model)).openStream()) {
            data = in.readAllBytes();
        }
        IOException failure = new IOException("No decoder and transcoder to " + transcodeClass.getName());
        i options = new i();
        for (Decoder d : decoders) {
            for (Transcoder t : transcoders) {
                if (!resourceClass.isAssignableFrom(d.resourceClass) || !t.from.isAssignableFrom(d.resourceClass)
                        || !transcodeClass.isAssignableFrom(t.to)) {
                    continue;
                }
                try {
                    if (d.decoder.a(new ByteArrayInputStream(data), options)) {
                        // Integer.MIN_VALUE asks for the original size.
                        G resource = d.decoder.a(new ByteArrayInputStream(data), Integer.MIN_VALUE, Integer.MIN_VALUE, options);
                        return t.transcoder.a(resource, options).get();
                    }
                } catch (IOException ex) {
                    failure = ex;
                }
            }
        }
        throw failure;
    }
}
