// Stand-in for Baidu Mobads' AdView: no ad is ever filled, so the listener gets onAdFailed.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public void setListener(final AdViewListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad (the ad service is not available)");
            }
        });
    }

    public void destroy() {
    }
}
