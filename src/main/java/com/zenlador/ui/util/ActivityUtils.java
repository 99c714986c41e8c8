package com.zenlador.ui.util;

import android.app.Activity;

/**
 * Screen transitions.
 */
public class ActivityUtils {

    /** The closing screen slides out to the right; call right after finish(). */
    public static void finishAnimated(Activity activity) {
        activity.overridePendingTransition(0, android.R.anim.slide_out_right);
    }
}
