/*
 * Wraps a Glide RequestBuilder made by GlideRequests and collects the caller's chained options in
 * its own RequestOptions. The options reach the builder only in into, so until then placeholder,
 * centerCrop, fitCenter, override and apply can be called in any order relative to load.
 */
package com.zenlador.ui.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Stands for Glide's generated GlideRequest: a served RequestBuilder with the request options
 * that callers chain, applied when the request goes into its view.
 */
public class GlideBitmapRequest<T> {

    private final RequestBuilder<T> builder;
    private final RequestOptions options = new RequestOptions();

    GlideBitmapRequest(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public GlideBitmapRequest<T> load(String url) {
        builder.load(url);
        return this;
    }

    public GlideBitmapRequest<T> placeholder(Drawable drawable) {
        options.placeholder(drawable);
        return this;
    }

    public GlideBitmapRequest<T> centerCrop() {
        options.centerCrop();
        return this;
    }

    public GlideBitmapRequest<T> fitCenter() {
        options.fitCenter();
        return this;
    }

    public GlideBitmapRequest<T> override(int width, int height) {
        options.override(width, height);
        return this;
    }

    public GlideBitmapRequest<T> apply(RequestOptions requestOptions) {
        options.apply(requestOptions);
        return this;
    }

    /**
     * Applies all collected options to the builder, then starts the load into the view and returns
     * Glide's target.
     */
    public ViewTarget<ImageView, T> into(ImageView view) {
        return builder.apply(options).into(view);
    }
}
