/*
 * Turns a RecyclerView's scrolling into onHide and onShow calls for subclasses. A visible flag
 * ensures each callback fires only when that state changes. It requires a LinearLayoutManager.
 */
package com.zenlador.ui.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenlador.ui.network.model.richtext.Logger;

public abstract class ScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Pixels scrolled in the direction that would flip the state; it is reset to 0 on each flip.
     */
    private int scrollDelta = 0;
    private boolean visible = true;
    private int firstItemOffset = 0;

    public ScrollListener(int firstItemOffset) {
        this.firstItemOffset = firstItemOffset;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx,
                           final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final int firstVisibleItem = ((LinearLayoutManager) recyclerView
                .getLayoutManager()).findFirstVisibleItemPosition();
        Logger.log("firstVisibleItem=" + firstVisibleItem);
        // Reaching the position equal to minus the offset always shows, without resetting the
        // delta. With offset 0, that is position 0.
        if (firstVisibleItem == -firstItemOffset) { // 此处需注意，因为有可能会有一个headview
            if (!visible) {
                onShow();
                visible = true;
            }
        } else {
            // The check runs before this event's dy is added. Three events of dy 8 give a delta of
            // 24, and the fourth event hides.
            if (scrollDelta > 20 && visible) { // 同方向累计滑动超过阈值时切换显示状态
                onHide();
                visible = false;
                scrollDelta = 0;
            } else if (scrollDelta < -20 && !visible) {
                onShow();
                visible = true;
                scrollDelta = 0;
            }
        }
        if ((visible && dy > 0) || (!visible && dy < 0)) {
            scrollDelta += dy;
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
