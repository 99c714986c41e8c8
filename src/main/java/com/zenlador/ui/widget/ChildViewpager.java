package com.zenlador.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager inside a scrolling list: while it is dragged, the list does not take the touch.
 */
public class ChildViewpager extends ViewPager {

    public ChildViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This is asked on every intercept call, because a parent clears the request at each
        // ACTION_DOWN. Without it the list could take any gesture, even a sideways one.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }
}
