package com.zenlador.ui.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Stands for Glide's generated GlideRequests: hands on to a served Glide RequestManager. Glide is
 * reached only through framework types (an Activity or the application context), since its
 * support-library paths need the real support library.
 */
public class GlideRequests {

    private final RequestManager manager;

    private GlideRequests(RequestManager manager) {
        this.manager = manager;
    }

    public static GlideRequests with(Context context) {
        Context c = context;
        // Unwraps nested wrappers until an Activity is found. It stops when the base is null or
        // the wrapper itself, so a self-referencing chain cannot loop forever.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            return new GlideRequests(Glide.with((Activity) c));
        }
        // With no Activity, the load is tied to the application instead of a screen, so leaving a
        // screen does not stop it.
        return new GlideRequests(Glide.with(context.getApplicationContext()));
    }

    public static GlideRequests with(Fragment fragment) {
        // A detached fragment has no activity, so the application context is used as the fallback.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            return new GlideRequests(Glide.with(activity));
        }
        return new GlideRequests(Glide.with(fragment.getContext().getApplicationContext()));
    }

    public GlideBitmapRequest<Bitmap> asBitmap() {
        return new GlideBitmapRequest<Bitmap>(manager.asBitmap());
    }

    public GlideBitmapRequest<Drawable> load(String url) {
        return new GlideBitmapRequest<Drawable>(manager.load(url));
    }
}
