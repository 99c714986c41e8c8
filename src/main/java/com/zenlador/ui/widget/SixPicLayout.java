/*
 * A ViewGroup that arranges up to six children as square cells in a grid of three columns.
 * Measuring derives the cell size from the available width and the gap, stores both in fields, and
 * sums rows and cells into its own size. Layout reuses those fields, so it depends on a prior
 * measure pass. Children can declare margins in XML because generateLayoutParams gives them
 * MarginLayoutParams.
 */
package com.zenlador.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlador.ui.R;

public class SixPicLayout extends ViewGroup {
    /**
     * Gap between cells in pixels, read from R.dimen.padding_6 on every measure.
     */
    private int horizontalSpace;
    /**
     * Side length of each square cell, recomputed on every measure.
     */
    private int picWidth;

    public SixPicLayout(Context context) {
        super(context);
    }

    public SixPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SixPicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SixPicLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view's own params must be LinearLayout.LayoutParams, so it has to sit in a
        // LinearLayout; its margins are taken off the offered width.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();

        int width = MeasureSpec.getSize(widthMeasureSpec) - lp.leftMargin - lp.rightMargin;
        horizontalSpace = getResources().getDimensionPixelSize(R.dimen.padding_6);
        // Three cells share the width with two gaps; width 300 and gap 6 give (300 - 12) / 3 = 96,
        // with any remainder dropped by integer division.
        picWidth = (width - 2 * horizontalSpace) / 3;
        int myWidth = 0;
        int myHeight = 0;

        // The loop reads child indices 0 to 5, so the layout is expected to hold six children,
        // with unused ones hidden.
        for (int i = 0; i < 6; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != VISIBLE) {
                continue;
            }

            // A row adds its height when its first cell's child is visible; four visible children
            // span rows 0 and 1, giving 2 * (96 + 6) = 204.
            if (i % 3 == 0) {
                myHeight += picWidth + horizontalSpace;
            }

            LayoutParams childLayoutParams = child.getLayoutParams();
            // Width is forced to one cell, overriding whatever width the child declared.
            childLayoutParams.width = picWidth;

            // measureChildWithMargins casts the child's params to MarginLayoutParams. That is why
            // generateLayoutParams returns SixPicLayoutParams.
            measureChildWithMargins(child, widthMeasureSpec, myWidth, heightMeasureSpec, myHeight);

            myWidth += picWidth + horizontalSpace;
        }

        // Width counts one cell plus gap per visible child, capped at three; two children give 2 *
        // 102 = 204.
        setMeasuredDimension(Math.min(myWidth, 3 * (picWidth + horizontalSpace)), myHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions depend on picWidth and horizontalSpace from the last measure pass.
        int childCount = getChildCount();
        int top = 0;
        int left = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() != VISIBLE) {
                continue;
            }

            // Each row restarts at the left edge with top = row * (picWidth + horizontalSpace);
            // with index 3 visible, index 4 lands at top 102 and left 102 in the example above.
            if (i % 3 == 0) {
                int row = i / 3;
                top = (picWidth + horizontalSpace) * row;
                left = 0;
            }

            // Cells are square and placed from this view's own top-left corner, without padding.
            childView.layout(left, top, left + picWidth, top + picWidth);

            left += picWidth + horizontalSpace;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new SixPicLayoutParams(getContext(), attrs);
    }

    /**
     * Full display width in pixels, independent of this view's measured size.
     */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Gives children MarginLayoutParams so XML margins are parsed and measureChildWithMargins can
     * read them.
     */
    public static class SixPicLayoutParams extends MarginLayoutParams {

        public SixPicLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public SixPicLayoutParams(int width, int height) {
            super(width, height);
        }

        public SixPicLayoutParams(LayoutParams source) {
            super(source);
        }
    }

}
