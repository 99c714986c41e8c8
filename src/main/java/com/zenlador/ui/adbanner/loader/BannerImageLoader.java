package com.zenlador.ui.adbanner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a banner page's picture with Glide.
 */
public class BannerImageLoader {

    public void displayImage(Context context, String url, ImageView imageView) {
        // Glide ties the load to context's lifecycle. A new load into the same view replaces the
        // earlier one.
        Glide.with(context).load(url).into(imageView);
    }
}
