/*
 * Unchecked exception passed to the loader callback when a Glide download fails, holding Glide's
 * error drawable.
 */
package com.zenlador.ui.biv.glideloader;

import android.graphics.drawable.Drawable;

public class GlideLoaderException extends RuntimeException {

    private final Drawable mErrorDrawable;

    public GlideLoaderException(Drawable errorDrawable) {
        this.mErrorDrawable = errorDrawable;
    }

    public Drawable getErrorDrawable() {
        return mErrorDrawable;
    }
}
