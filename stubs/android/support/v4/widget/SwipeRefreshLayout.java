// Stands for the support library's SwipeRefreshLayout: holds one scrolling child; a pull down at its top or setRefreshing(true) shows a spinning circle.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int diameter;
    private final int touchSlop;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int[] colors = {Color.BLACK};
    private OnRefreshListener listener;
    private boolean refreshing;
    // Top of the circle before a pull, and while refreshing.
    private int startOffset;
    private int endOffset;
    private float downY;
    // Distance pulled past the touch slop; negative while no pull is going on.
    private float pull = -1;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        diameter = (int) (40 * density);
        startOffset = -diameter;
        endOffset = (int) (64 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        circlePaint.setColor(0xFFFAFAFA);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the spinner; unlike a pull, this does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        pull = -1;
        invalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] resolved = new int[colorResIds.length];
        for (int i = 0; i < resolved.length; i++) {
            resolved[i] = getContext().getColor(colorResIds[i]);
        }
        if (resolved.length > 0) {
            colors = resolved;
        }
        invalidate();
    }

    public void setProgressBackgroundColorSchemeColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    /** start: the circle's top before a pull; end: its top while refreshing. Scaling is not done. */
    public void setProgressViewOffset(boolean scale, int start, int end) {
        startOffset = start;
        endOffset = end;
        invalidate();
    }

    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPull() {
        View target = target();
        return isEnabled() && !refreshing && (target == null || !target.canScrollVertically(-1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View target = target();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
    }

    /**
     * Only the first pointer's y is used; the library tracks the active pointer id across
     * ACTION_POINTER_DOWN and ACTION_POINTER_UP.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            pull = -1;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull < 0 && ev.getY() - downY > touchSlop) {
                    pull = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pull = -1;
                break;
        }
        return pull >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = -1;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!canPull()) {
                    return false;
                }
                float pastSlop = ev.getY() - downY - touchSlop;
                if (pull >= 0 || pastSlop > 0) {
                    pull = Math.max(0, pastSlop);
                    invalidate();
                }
                return true;
            // With default offsets at density 1 (start -40, end 64), the finger must travel 208 px
            // past the slop; the library compares half the pull with its total drag distance, 64
            // dp by default, so 128 px.
            case MotionEvent.ACTION_UP:
                // Half the finger's travel moves the circle; it must reach its refreshing place.
                boolean start = pull >= 0 && pull / 2 >= endOffset - startOffset;
                pull = -1;
                if (start) {
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                // The circle jumps to its refreshing place or vanishes at once, with no animation,
                // unlike the library.
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pull = -1;
                invalidate();
                return true;
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing && pull < 0) {
            return;
        }
        float range = endOffset - startOffset;
        float top = refreshing ? endOffset : startOffset + Math.min(pull / 2, range);
        float r = diameter / 2f;
        float cx = getWidth() / 2f;
        canvas.drawCircle(cx, top + r, r, circlePaint);
        arcBounds.set(cx - r / 2, top + r / 2, cx + r / 2, top + r * 3 / 2);
        if (refreshing) {
            long t = SystemClock.uptimeMillis();
            arcPaint.setColor(colors[(int) ((t / 1000) % colors.length)]);
            canvas.drawArc(arcBounds, (t % 1000) * 0.36f, 270, false, arcPaint);
            postInvalidateOnAnimation();
        } else {
            arcPaint.setColor(colors[0]);
            canvas.drawArc(arcBounds, -90, range > 0 ? 270 * Math.min(1, pull / 2 / range) : 270, false, arcPaint);
        }
    }
}
