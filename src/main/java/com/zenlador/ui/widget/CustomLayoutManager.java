/*
 * Makes a linear layout manager whose smooth scrolls finish almost at once. Each
 * smoothScrollToPosition call builds a new LinearSmoothScroller that asks this manager for the
 * scroll direction and uses a per-pixel time of one millisecond per inch of screen.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class CustomLayoutManager extends WrapContentLinearLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 1.0f;
    /**
     * Kept because a new scroller, which needs a Context, is built on every smoothScrollToPosition
     * call.
     */
    private Context mContext;
    public CustomLayoutManager(Context context) {
        super(context);
        mContext = context;

    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the outer LinearLayoutManager, so the direction follows its
                // orientation and reverse-layout setting.
                return CustomLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            //This returns the milliseconds it takes to
            //scroll one pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At 480 dpi this gives 1/480, about 0.0021 ms per pixel, so a 1000-pixel scroll
                // takes roughly 2 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };

        // The target has to be set before startSmoothScroll, which stops any scroller already
        // running and starts this one.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


}
