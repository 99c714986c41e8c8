/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.zenlador.ui.network.model.richtext;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public final class Logger {

    private static final String TAG = "WeLike";

    private Logger() {
    }

    public static void log(String message) {
        // String.valueOf turns a null message into "null" before it is logged.
        Log.d(TAG, String.valueOf(message));
    }
}
