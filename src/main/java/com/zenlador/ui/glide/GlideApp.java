package com.zenlador.ui.glide;

import android.support.v4.app.Fragment;

/** Stands for Glide's generated GlideApp entry point. */
public final class GlideApp {

    private GlideApp() {
    }

    /**
     * Delegates to GlideRequests, which prefers the fragment's activity as lifecycle owner.
     */
    public static GlideRequests with(Fragment fragment) {
        return GlideRequests.with(fragment);
    }
}
