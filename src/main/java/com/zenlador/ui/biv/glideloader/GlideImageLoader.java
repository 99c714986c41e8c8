/*
 * Implements ImageLoader by downloading image URIs to local files through Glide and forwarding
 * progress and results to the caller's Callback. Constructing a loader installs ProgressManager's
 * OkHttp interceptor in Glide, so download progress reaches each target. loadImage builds a
 * GlideFileTarget keyed by the URI string, stores it under the requestId and starts a downloadOnly
 * request. A later load or cancelLoad for the same id clears the earlier target through Glide
 * before dropping it.
 */
package com.zenlador.ui.biv.glideloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenlador.ui.biv.bigimageview.loader.ImageLoader;
import com.zenlador.ui.biv.bigimageview.util.ImageTypeHelper;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class GlideImageLoader implements ImageLoader {

    protected final RequestManager glide;
    /**
     * Maps each requestId to its live target so that a later load or cancel for that id can clear
     * it.
     */
    private final ConcurrentHashMap<Integer, GlideFileTarget> listeners = new ConcurrentHashMap<Integer, GlideFileTarget>();

    /**
     * with and create both build a loader on a new OkHttp client builder, since they pass a null
     * client.
     */
    public static GlideImageLoader with(Context context) {
        return create(context);
    }

    public static GlideImageLoader create(Context context) {
        return createWithClient(context, null);
    }

    public static GlideImageLoader createWithClient(Context context, OkHttpClient client) {
        return new GlideImageLoader(context, client);
    }

    protected GlideImageLoader(Context context, OkHttpClient client) {
        // Each construction calls setup again, which replaces Glide's GlideUrl loader with one
        // built from client, or from a new client when client is null.
        ProgressManager.setup(Glide.get(context), client);
        glide = Glide.with(context);
    }

    @Override
    public void loadImage(final int requestId, Uri imageUri, final ImageLoader.Callback callback) {
        // On success the callback gets onCacheHit with the detected image type, then onSuccess.
        // Start, progress and finish come from ProgressDispatcher while bytes are read.
        GlideFileTarget target = new GlideFileTarget(imageUri.toString()) {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onFileReady((File) resource, transition);
            }

            @Override
            public void onFileReady(File file, Transition<? super File> transition) {
                // super unregisters the key from ProgressManager before the callbacks run.
                super.onFileReady(file, transition);
                callback.onCacheHit(ImageTypeHelper.getImageType(file), file);
                callback.onSuccess(file);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The failure reaches the caller as a GlideLoaderException holding whatever error
                // drawable Glide passed in.
                callback.onFail(new GlideLoaderException(errorDrawable));
            }

            @Override
            public void onDownloadStart() {
                callback.onStart();
            }

            @Override
            public void onDownloadProgress(int progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onDownloadFinish() {
                callback.onFinish();
            }
        };
        // Clearing any earlier target for this id first stops two downloads from reporting to the
        // same id.
        removeListener(requestId);
        putListener(requestId, target);
        loadFileInto(imageUri, target);
    }

    /**
     * Protected so that subclasses can change how the download request is built.
     */
    protected void loadFileInto(Uri imageUri, SimpleTarget<File> target) {
        glide
                .downloadOnly()
                .load(imageUri)
                .into(target);
    }

    @Override
    public void cancelLoad(int requestId) {
        // Clearing the Glide request makes it call onLoadCleared, which also removes the progress
        // callback.
        removeListener(requestId);
    }

    private void putListener(int requestId, GlideFileTarget listener) {
        listeners.put(requestId, listener);
    }

    private void removeListener(int requestId) {
        GlideFileTarget listener = listeners.remove(requestId);
        // No entry means the id was never loaded or was already removed, so there is nothing to
        // clear.
        if (listener != null) {
            glide.clear(listener);
        }
    }
}
