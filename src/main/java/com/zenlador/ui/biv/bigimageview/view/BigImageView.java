/*
 * Shows one picture that BigImageViewConfig's loader fetches into a local file, with an optional
 * thumbnail drawn by Glide while it loads. showImage records the request id, adds the thumbnail
 * and starts the load. Of the loader's callbacks only onCacheHit acts: it passes the file and its
 * type to show, which asks ViewFactory for a view, fills it and puts it in place of everything
 * shown before. cancel stops the load by the id last given, and dispatchTouchEvent turns confirmed
 * single taps into clicks.
 */
package com.zenlador.ui.biv.bigimageview.view;

import android.content.Context;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenlador.ui.biv.bigimageview.BigImageViewConfig;
import com.zenlador.ui.biv.bigimageview.loader.ImageLoader;
import com.zenlador.ui.widget.StatusView;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * A picture fetched to a file by BigImageViewConfig's loader, then shown zoomable: a long one
 * subsampled, others in the view ViewFactory picks. A tap is this view's click.
 */
public class BigImageView extends FrameLayout {
    private final ViewFactory viewFactory = new ViewFactory();
    private final GestureDetector tapDetector;
    private ImageLoader imageLoader;
    /**
     * Id of the latest showImage load, kept for cancel.
     */
    private int requestId;

    public BigImageView(Context context) {
        super(context);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /**
     * Any value other than StatusView.SCALE_TYPE_CENTER_CROP maps to FIT_CENTER.
     */
    public static ImageView.ScaleType scaleType(int value) {
        return value == StatusView.SCALE_TYPE_CENTER_CROP
                ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER;
    }

    /** Shows the thumbnail (if any) until the picture at uri is loaded; requestId names the load. */
    public void showImage(int requestId, Uri thumbnail, Uri uri) {
        this.requestId = requestId;
        if (thumbnail != null) {
            ImageView thumb = new ImageView(getContext());
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(thumb);
            Glide.with(getContext()).load(thumbnail).into(thumb);
        }
        // Fetched on each call, so this throws IllegalStateException when
        // BigImageViewConfig.initialize has not run.
        imageLoader = BigImageViewConfig.getImageLoader();
        imageLoader.loadImage(requestId, uri, new ImageLoader.Callback() {
            @Override
            public void onCacheHit(int imageType, File image) {
                show(imageType, image);
            }

            @Override
            public void onSuccess(File image) {
            }

            @Override
            public void onFail(Exception error) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void show(int imageType, File image) {
        View view = viewFactory.createView(getContext(), imageType, image, StatusView.SCALE_TYPE_FIT_CENTER);
        if (view instanceof SubsamplingScaleImageView) {
            ((SubsamplingScaleImageView) view).setImage(ImageSource.uri(Uri.fromFile(image)));
        } else if (view instanceof PhotoView) {
            // ViewFactory loads the gif and static kinds itself.
            Glide.with(getContext()).load(image).into((PhotoView) view);
        }
        // Clears the thumbnail and any earlier picture, so only the new view stays.
        removeAllViews();
        addView(view);
    }

    public void cancel() {
        // Does nothing before the first showImage.
        if (imageLoader != null) {
            imageLoader.cancelLoad(requestId);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector before the children see it, so a tap still becomes a
        // click when a child consumes the touch; returning true keeps this view receiving the rest
        // of each gesture.
        tapDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }
}
