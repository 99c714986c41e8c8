/*
 * Lets a finger drag the whole layout downward and, on release, either animates it off the bottom
 * and notifies the close listener or animates it back to rest. onInterceptTouchEvent watches
 * touches headed for children and takes over once a downward, mostly vertical move passes the
 * touch slop while the scroll target is at its top; onTouchEvent then moves the view by
 * translationY. A VelocityTracker, fed raw screen coordinates by track, is shared by both methods
 * and recycled at the end of each gesture. settle runs the closing or return animation.
 */
package com.zenlador.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Root of a bottom sheet's content: dragged down far enough (a third of its height, or flung
 * down), it slides out and calls its close listener; otherwise it springs back.
 */
public class ClosableSlidingLayout extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private final int touchSlop;
    private final int minFling;
    private OnCloseListener closeListener;
    // A list inside the sheet keeps its own upward scroll; the drag starts once it is at the top.
    private View scrollTarget;
    private VelocityTracker velocity;
    private float downY;
    private float downX;
    private boolean dragging;

    public ClosableSlidingLayout(Context context) {
        this(context, null);
    }

    public ClosableSlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // The fling threshold is four times the system minimum, so only a clear downward flick
        // closes the sheet without a long drag.
        minFling = config.getScaledMinimumFlingVelocity() * 4;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setScrollTarget(View target) {
        scrollTarget = target;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                // A new gesture clears any samples left from an earlier one that was never
                // released through onTouchEvent.
                track(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Three conditions: down by more than the slop, more vertical than horizontal, and
                // the scroll target (if any) cannot scroll further up, since
                // canScrollVertically(-1) is false only at its top.
                if (dy > touchSlop && dy > Math.abs(ev.getRawX() - downX)
                        && (scrollTarget == null || !scrollTarget.canScrollVertically(-1))) {
                    dragging = true;
                    // Resetting the origin here makes the translation start at 0 instead of
                    // jumping by the slop distance.
                    downY = ev.getRawY();
                }
                track(ev, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true steals the rest of the gesture from the child; the child gets a cancel
        // and later events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Reached when no child took the down; returning true keeps the following moves and
            // the up coming to this view.
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                track(ev, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(ev, false);
                // Clamped at 0 so an upward drag cannot lift the sheet above its resting place.
                setTranslationY(Math.max(0f, ev.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                track(ev, false);
                // Units of 1000 give the velocity in pixels per second, the same unit as the
                // scaled fling velocity.
                velocity.computeCurrentVelocity(1000);
                // Only a real lift can close; a cancel always springs back. Example: height 900
                // closes past 300 px of drag, or on any faster downward fling.
                boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (getTranslationY() > getHeight() / 3f || velocity.getYVelocity() > minFling);
                velocity.recycle();
                velocity = null;
                dragging = false;
                settle(close);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Creates the tracker lazily, since onTouchEvent recycles it and nulls it after each gesture.
     */
    private void track(MotionEvent ev, boolean restart) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        } else if (restart) {
            velocity.clear();
        }
        // Raw coordinates: the view moves under the finger while it is dragged.
        MotionEvent raw = MotionEvent.obtain(ev);
        // setLocation changes only the copy, so the event passed on to the view system keeps its
        // local coordinates.
        raw.setLocation(ev.getRawX(), ev.getRawY());
        velocity.addMovement(raw);
        raw.recycle();
    }

    private void settle(final boolean close) {
        animate().translationY(close ? getHeight() : 0f).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is removed before any close callback, because the view's
                        // animator keeps a listener for animations started on it later.
                        animate().setListener(null);
                        if (close && closeListener != null) {
                            closeListener.onClose();
                        }
                    }
                }).start();
    }
}
