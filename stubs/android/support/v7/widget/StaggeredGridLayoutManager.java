// Stands for the support library's StaggeredGridLayoutManager: a span grid on the framework's hidden GridLayoutManager (rows as tall as their tallest cell, the same as staggered for equal-height cells).
package android.support.v7.widget;

import android.view.View;

public class StaggeredGridLayoutManager extends com.android.internal.widget.GridLayoutManager {

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        super(null, spanCount, orientation, false);
    }

    /** For each span, the adapter position of the last item in it that is at least partly shown (-1 if none). */
    public int[] findLastVisibleItemPositions(int[] into) {
        int spans = getSpanCount();
        // A missing or too short array is replaced here; the support class throws
        // IllegalArgumentException for a too short one.
        if (into == null || into.length < spans) {
            into = new int[spans];
        }
        for (int i = 0; i < spans; i++) {
            into[i] = RecyclerView.NO_POSITION;
        }
        boolean vertical = getOrientation() == VERTICAL;
        int start = vertical ? getPaddingTop() : getPaddingLeft();
        int end = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childStart = vertical ? getDecoratedTop(child) : getDecoratedLeft(child);
            int childEnd = vertical ? getDecoratedBottom(child) : getDecoratedRight(child);
            if (childStart >= end || childEnd <= start) {
                continue;
            }
            int position = getPosition(child);
            int span = ((LayoutParams) child.getLayoutParams()).getSpanIndex();
            if (span >= 0 && span < spans && position > into[span]) {
                into[span] = position;
            }
        }
        return into;
    }
}
