// Plain stand-in for the X5 browser-engine SDK, which downloads its engine: the system WebView is used instead.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /**
     * The listener is dropped and never called here, where the SDK reports engine download and
     * install to it.
     */
    public static void setTbsListener(TbsListener listener) {
    }

    /** No engine is fetched; the callback hears at once that the system WebView is in use. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
