/*
 * Arranges the visible picture children in a grid of square cells. onMeasure counts visible
 * children, picks two columns for two or four pictures and three otherwise, derives the cell side
 * from the screen width, and stores these values in fields. onLayout reuses those fields, so it
 * depends on a prior measure. Cells are filled by child index across the first visibleChildCount
 * children, row by row.
 */
package com.zenlador.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.util.AppUtils;

public class NinePicLayout extends ViewGroup {
    /**
     * The gap between cells, used both between columns and between rows.
     */
    protected int horizontalSpace;
    private int visibleChildCount;
    private int columnCount;
    protected int picWidth;

    public NinePicLayout(Context context) {
        super(context);
    }

    public NinePicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NinePicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NinePicLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        horizontalSpace = getResources().getDimensionPixelSize(R.dimen.padding_6);
        visibleChildCount =  getVisibleChildCount();
        columnCount = 3;
        // For example, four pictures form a 2×2 grid, while five use three columns over two rows.
        switch (visibleChildCount) {
            case 2:
            case 4:
                columnCount = 2;
                break;
            default:
                break;
        }
        picWidth = getPicWidth(columnCount);

        int childTop = 0;
        int childLeft = 0;
        for (int i = 0; i < visibleChildCount; i++) {
            View child = getChildAt(i);
            // childTop grows by one cell plus gap at each row start, so it ends as rows ×
            // (picWidth + gap). For example, five pictures in three columns give a height of 2 ×
            // (picWidth + gap).
            if (i % columnCount == 0) {
                childTop += picWidth + horizontalSpace;
            }
            LayoutParams layoutParams = child.getLayoutParams();
            // Fixing the width to picWidth makes every child the cell size before measuring.
            layoutParams.width = picWidth;
            measureChildWithMargins(child, widthMeasureSpec, childLeft, heightMeasureSpec, childTop);
            childLeft += picWidth + horizontalSpace;
        }
        // Width is the running left edge over the children, at most one full row.
        setMeasuredDimension(Math.min(childLeft, columnCount * (picWidth + horizontalSpace)), childTop);
    }

    private int getVisibleChildCount() {
        int childCount = getChildCount();
        int visibleChildCount = 0;
        for (int i = 0; i < childCount; i++) {
           if (getChildAt(i).getVisibility() == VISIBLE) {
               visibleChildCount++;
           }
        }
        return visibleChildCount;
    }

    /**
     * The screen width minus 32dp and the gaps, split over the columns. For example, 1080 px, a 96
     * px inset and 18 px gaps in three columns give (1080 − 96 − 36) / 3 = 316.
     */
    protected int getPicWidth(int columnCount) {
        return (WeLikeApp.getInstance().getScreenWidth() - AppUtils.dpToPx(32.0F) - horizontalSpace * (columnCount - 1)) / columnCount;
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = 0;
        int childLeft = 0;
        for (int i = 0; i < visibleChildCount; i++) {
            View child = getChildAt(i);
            final int childWidth = picWidth;
            // Cells are forced square at picWidth, whatever the child measured.
            final int childHeight = picWidth;
            if (i % columnCount == 0) {
                // The row top comes from the index. For example, i = 4 with three columns falls in
                // row 1, at top picWidth + gap, and the column restarts at 0.
                childTop = (picWidth + horizontalSpace) * (i / columnCount);
                childLeft = 0;
            }
            child.layout(childLeft, childTop, childLeft + childWidth,
                    childTop + childHeight);
            childLeft += childWidth + horizontalSpace;
        }
    }

    /**
     * measureChildWithMargins casts each child's params to MarginLayoutParams, so inflated
     * children need these.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new NinePicLayoutParams(getContext(), attrs);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static class NinePicLayoutParams extends MarginLayoutParams {
        public NinePicLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public NinePicLayoutParams(int width, int height) {
            super(width, height);
        }

        public NinePicLayoutParams(LayoutParams source) {
            super(source);
        }
    }
}
