/*
 * Glide download target that keeps its progress callback registered with ProgressManager only
 * while a load runs. onLoadStarted puts it under the key, and a ready, cleared or failed load
 * removes it. Subclasses supply the ProgressCallback methods and can override onFileReady, calling
 * super so the key is unregistered.
 */
package com.zenlador.ui.biv.glideloader;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public abstract class GlideFileTarget extends SimpleTarget implements ProgressManager.ProgressCallback {

    /**
     * URL string of the request. ProgressDispatcher strips its query before matching.
     */
    private final String key;

    protected GlideFileTarget(String key) {
        this.key = key;
    }

    public void onFileReady(File file, Transition<? super File> transition) {
        ProgressManager.remove(key);
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The untyped resource is cast to File, so a non-File resource throws ClassCastException.
        onFileReady((File) resource, transition);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        ProgressManager.remove(key);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        ProgressManager.put(key, this);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        ProgressManager.remove(key);
    }
}
