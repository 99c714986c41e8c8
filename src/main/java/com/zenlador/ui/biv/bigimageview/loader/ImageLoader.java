package com.zenlador.ui.biv.bigimageview.loader;

import android.net.Uri;

import java.io.File;

/** Loads an image into a local file for a big image view, reporting through a Callback. */
public interface ImageLoader {

    /**
     * requestId pairs this load with a later cancelLoad of the same id.
     */
    void loadImage(int requestId, Uri uri, Callback callback);

    void cancelLoad(int requestId);

    interface Callback {
        /** The file is at hand; imageType is one of the ImageTypeHelper types. */
        void onCacheHit(int imageType, File image);

        void onSuccess(File image);

        void onFail(Exception error);

        void onStart();

        void onProgress(int progress);

        void onFinish();
    }
}
