package com.bumptech.glide;

import android.content.Context;

import app.svg.SvgModule;
import app.svg.SvgRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

// What Glide's annotation processor writes for the app's module: Glide finds this class by name when it starts,
// runs SvgModule and makes every request manager an SvgRequestManager.
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final SvgModule appGlideModule = new SvgModule();

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return SvgRequestManager::new;
    }
}
