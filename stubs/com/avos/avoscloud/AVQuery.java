// Stand-in for LeanCloud's AVQuery: there is no LeanCloud here, so every query finds nothing.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AVQuery<T extends AVObject> {
    public AVQuery(String className) {
    }

    /** Answers on the main thread, like the service would, with an empty list. */
    public void findInBackground(final FindCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(new ArrayList<T>(), null);
            }
        });
    }
}
