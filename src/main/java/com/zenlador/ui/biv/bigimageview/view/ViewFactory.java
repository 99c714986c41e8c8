/*
 * Picks and builds the Android view that shows a downloaded image file. createView checks the file
 * size first. Files that AppUtils.isLargeFile reports as large get a SubsamplingScaleImageView,
 * which the caller must fill. Smaller GIF and static files go to createImageView, which also
 * starts loading the file, and other types get an empty PhotoView. createStatusView separately
 * builds a StatusView for a remote URI, and the protected factory methods can be overridden to
 * supply other views.
 */
package com.zenlador.ui.biv.bigimageview.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenlador.ui.biv.bigimageview.util.ImageTypeHelper;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.widget.StatusView;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;

public class ViewFactory {

    /**
     * The size check comes before the type switch, so a large GIF gets a subsampling view, not an
     * animated one. The result is never null, because createImageView is reached only for the two
     * types it handles.
     */
    public final View createView(Context context, int type, File file, int scaleType) {

        View view;

        if (AppUtils.isLargeFile(file)) {
            Logger.log("BigImageView:长图");
            view = createSubsamplingView(context);
        } else {
            Logger.log("BigImageView:小图");
            switch (type) {
                case ImageTypeHelper.TYPE_GIF:
                case ImageTypeHelper.TYPE_STATIC:
                    view = createImageView(context, type, file, scaleType);
                    break;
                default:
                    // Types other than GIF and static get a PhotoView with no image set here.
                    view = new PhotoView(context);
                    break;
            }
        }

        return view;
    }

    /**
     * Returns a view with no image source, so the caller must set one.
     */
    protected SubsamplingScaleImageView createSubsamplingView(Context context) {
        return new SubsamplingScaleImageView(context);
    }

    protected View createImageView(Context context, final int type, final File file, int scaleType) {
        final View view;
        switch (type) {
            case ImageTypeHelper.TYPE_GIF:
                final GifImageView gifImageView = new GifImageView(context);
                gifImageView.setImageURI(Uri.parse("file://" + file.getAbsolutePath()));
                gifImageView.setScaleType(BigImageView.scaleType(scaleType));
                view = gifImageView;
                break;
            case ImageTypeHelper.TYPE_STATIC:
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(BigImageView.scaleType(scaleType));
                // Glide decodes the file asynchronously, so the view is returned before its bitmap
                // appears.
                Glide.with(context)
                        .load(file)
                        .into(imageView);
                view = imageView;
                break;
            default:
                // createView never routes other types here, so only direct callers can get null.
                view = null;
        }
        return view;
    }

    public View createStatusView(Context context, Uri uri, ImageView.ScaleType scaleType) {
        StatusView statusView = new StatusView(context);
        // A null uri gives a StatusView with no image request started.
        if (uri != null) {
            statusView.setImageUrlAndReUse(context, uri.toString());
        }
        return statusView;
    }

}
