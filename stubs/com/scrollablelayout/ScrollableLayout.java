// Stand-in for ScrollableLayout: a vertical layout whose header (first child) scrolls away before the inner scrollable view scrolls.
package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollableLayout extends LinearLayout {
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private VelocityTracker mVelocity;
    private OnScrollListener mListener;
    private int mMaxY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDecided;
    private boolean mVertical;
    private boolean mDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is the header's height taller than the view, so the children below the
        // header fill the view once the header is scrolled away.
        View header = getChildAt(0);
        mMaxY = 0;
        if (header != null && header.getVisibility() != GONE) {
            measureChildWithMargins(header, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            mMaxY = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollY() > mMaxY) {
            scrollTo(0, mMaxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mDecided = false;
                mVertical = false;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDecided && (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop)) {
                    mDecided = true;
                    mVertical = Math.abs(y - mDownY) > Math.abs(x - mDownX);
                    mLastY = y;
                }
                if (mVertical) {
                    int dy = (int) (mLastY - y);
                    mLastY -= dy;
                    if (dy > 0 && getScrollY() < mMaxY || dy < 0 && getScrollY() > 0 && mHelper.isTop()) {
                        scrollTo(0, getScrollY() + dy);
                        if (!mDragging) {
                            // The layout moves now, so the children lose this gesture.
                            mDragging = true;
                            sendToChildren(ev, MotionEvent.ACTION_CANCEL);
                        }
                        return true;
                    }
                    if (mDragging) {
                        // The inner view scrolls from here on; it gets the gesture as a new one.
                        mDragging = false;
                        sendToChildren(ev, MotionEvent.ACTION_DOWN);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean dragging = mDragging;
                if (dragging) {
                    mVelocity.computeCurrentVelocity(1000, mMaxFling);
                    int vy = -(int) mVelocity.getYVelocity();
                    if (Math.abs(vy) > mMinFling) {
                        mScroller.fling(0, getScrollY(), 0, vy, 0, 0, 0, mMaxY);
                        postInvalidateOnAnimation();
                    }
                    mDragging = false;
                }
                mVelocity.recycle();
                mVelocity = null;
                if (dragging) {
                    return true;
                }
                break;
            default:
                break;
        }
        // The whole gesture is kept even when no child takes its start, so the header can be
        // dragged anywhere.
        return super.dispatchTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private void sendToChildren(MotionEvent ev, int action) {
        MotionEvent e = MotionEvent.obtain(ev);
        e.setAction(action);
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, mMaxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScroll(t, mMaxY);
        }
    }
}
