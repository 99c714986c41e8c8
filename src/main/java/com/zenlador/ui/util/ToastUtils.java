/*
 * Shows short toasts on the application context, so no Activity is needed; the resource and
 * showToast overloads all end in show(String).
 */
package com.zenlador.ui.util;

import android.widget.Toast;

import com.zenlador.ui.WeLikeApp;

/**
 * Short toasts on the application context.
 */
public final class ToastUtils {

    /**
     * Static helpers only; no instances.
     */
    private ToastUtils() {
    }

    public static void show(String text) {
        Toast.makeText(WeLikeApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(WeLikeApp.getInstance().getString(resId));
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }
}
