// Stand-in for the image loader's RequestBuilder (obfuscated c.d.a.m): one load's model (F, set flag L), request
// listeners (G) and transition options (E; K = defaults in use; stored, not animated). a(ImageView) is into(): it
// shows the placeholder, loads off the main thread and, on the main thread, calls the listeners and sets the result.
package c.d.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import c.d.a.c.b.A;
import c.d.a.g.a.d_2;
import c.d.a.g.a_2;
import c.d.a.g.g;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class m<T> extends a_2<m<T>> {

    private static final Executor LOADS = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "image-load");
        thread.setDaemon(true);
        return thread;
    });

    public p E;
    public boolean K = true;
    public List<g> G;
    public Object F;
    public boolean L;
    private final e_2 loader;
    private final Class<T> transcodeClass;

    public m(e_2 glide, o requestManager, Class<T> transcodeClass, Context context) {
        loader = glide;
        this.transcodeClass = transcodeClass;
        if (requestManager.requestOptions != null) {
            super.a(requestManager.requestOptions);
        }
    }

    public m<T> a(p transitionOptions) {
        E = transitionOptions;
        K = false;
        return this;
    }

    public m<T> b(g listener) {
        G = null;
        return a(listener);
    }

    public m<T> a(g listener) {
        if (listener != null) {
            if (G == null) {
                G = new ArrayList<>();
            }
            G.add(listener);
        }
        return this;
    }

    public m<T> a(Object model) {
        F = model;
        L = true;
        return this;
    }

    public m<T> a(Uri model) {
        return a((Object) model);
    }

    public m<T> a(String model) {
        return a((Object) model);
    }

    public m<T> a_6(a_2 options) {
        super.a(options);
        return this;
    }

    public d_2 a(ImageView view) {
        d_2 target = new d_2(view);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        Object model = F;
        Class<?> resourceClass = this.resourceClass;
        List<g> listeners = G == null ? new ArrayList<>() : new ArrayList<>(G);
        LOADS.execute(() -> {
            Runnable done;
            try {
                Object resource = loader.load(model, resourceClass, transcodeClass);
                done = () -> {
                    boolean handled = false;
                    for (g listener : listeners) {
                        handled |= listener.a(resource, model, target, c.d.a.c.a_2.REMOTE, true);
                    }
                    if (!handled) {
                        view.setImageDrawable((Drawable) resource);
                    }
                };
            } catch (Exception ex) {
                A error = new A("Failed to load " + model, ex);
                // The placeholder stays.
                done = () -> {
                    for (g listener : listeners) {
                        listener.a(error, model, target, true);
                    }
                };
            }
            new Handler(Looper.getMainLooper()).post(done);
        });
        return target;
    }
}
