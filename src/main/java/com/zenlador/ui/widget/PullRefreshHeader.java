/*
 * Pull-to-refresh header whose visible height is the height of its one inflated container. Bottom
 * gravity keeps the content anchored to the bottom edge as the height changes. refreshing opens
 * the container to the full header height. onRefreshComplete starts the Scroller, and
 * computeScroll applies its current Y through setVisibleHeight on each frame until the scroll
 * finishes.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zenlador.ui.R;

public class PullRefreshHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    /**
     * The Scroller's duration, in milliseconds.
     */
    public static final int SCROLL_DURATION = 400;

    protected Scroller mScroller; 
    private int headerHeight;
    private LinearLayout mContainer;

    public PullRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
 
    private void initView(Context context) {
        headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_refresh_header_height);  
        mScroller = new Scroller(context);
        // Zero height keeps the header hidden until setVisibleHeight opens it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);  
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_refresh_header, null);

        addView(mContainer, params);  
        setGravity(Gravity.BOTTOM);  
    }
      
     
    public void setVisibleHeight(int height) {
        // Negative heights are clamped to zero.
        int newHeight = height < 0 ? 0 : height;

        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = newHeight;
        mContainer.setLayoutParams(lp);
    }
 
    public void onRefreshComplete() {
        mScroller.startScroll(0, 0, 0, - headerHeight, SCROLL_DURATION);
    }

    public void refreshing() {
        setVisibleHeight(headerHeight);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setVisibleHeight(mScroller.getCurrY());
            // Asks for another draw, which calls computeScroll again while the Scroller is still
            // running.
            postInvalidate();
        }
        super.computeScroll();
    }
}
