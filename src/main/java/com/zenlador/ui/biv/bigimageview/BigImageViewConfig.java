/*
 * Holds one process-wide image loader for the big image views; initialize must run before the
 * first getImageLoader call, which otherwise throws IllegalStateException, and the field is
 * volatile so a loader set on one thread is seen on others.
 */
package com.zenlador.ui.biv.bigimageview;

import com.zenlador.ui.biv.bigimageview.loader.ImageLoader;

/** Holds the image loader that the big image views use. */
public final class BigImageViewConfig {

    private static volatile ImageLoader imageLoader;

    private BigImageViewConfig() {
    }

    public static void initialize(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            throw new IllegalStateException("BigImageViewConfig.initialize() was not called");
        }
        return imageLoader;
    }
}
