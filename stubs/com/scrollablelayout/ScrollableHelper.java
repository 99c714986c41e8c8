// Stand-in for ScrollableLayout's ScrollableHelper: knows the inner view that scrolls under the header.
package com.scrollablelayout;

import android.view.View;

public class ScrollableHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mContainer = container;
    }

    /** True when the current inner view shows its top, or there is none. */
    boolean isTop() {
        View view = mContainer == null ? null : mContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
