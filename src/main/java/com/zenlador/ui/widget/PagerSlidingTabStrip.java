/*
 * Builds a horizontally scrolling row of tab views from a ViewPager's adapter and draws an
 * underline below the current tab. setViewPager, which needs an adapter already set, attaches a
 * page listener and calls notifyDataSetChanged, which rebuilds every tab, puts each page title
 * into the tab's first TextView and wires each tab's click to select its page. While the pager
 * scrolls, the listener records the position and fraction, scrolls the strip to centre that tab
 * and redraws, and onDraw moves the underline between a tab and the next one by that fraction.
 * When a page is settled, the listener recolours the titles through the app's colour lookup.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;

/** A scrolling row of tabs, one per page of a ViewPager, with a line under the current tab. */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that makes its own tab views; the tab's title goes into its TextView. */
    public interface CustomTabProvider {
        View getCustomTabView(ViewGroup parent, int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both sizes are in pixels, from 2 and 12 density-independent units.
     */
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    private boolean shouldExpand;
    /**
     * Kept by the page listener for onDraw: the leftmost visible page and how far, from 0 to under
     * 1, the pager has moved toward the next.
     */
    private int currentPosition;
    private float currentOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Puts the tab's centre at the strip's centre. Example: strip 400 wide, tab at
                // left 500 with width 100 scrolls to 500 - 150 = 350, showing the tab from 150 to
                // 250. The scroll view clamps targets outside its range.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the tab container to the strip's width when the tabs are
        // narrower, which the expand mode relies on.
        setFillViewport(true);
        // Makes sure onDraw runs for this container so the underline gets drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(2 * density);
        tabPadding = Math.round(12 * density);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Before a pager is set there are no tabs to rebuild; the flag then takes effect on the
        // first setViewPager.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setViewPager(ViewPager pager) {
        // Fails fast here, because notifyDataSetChanged reads the adapter's count and titles
        // without a null check.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Guards against registering the same listener twice when the same pager is set again.
        if (this.pager != pager) {
            pager.addOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Old tabs are dropped so the rebuild reflects the adapter's current count and titles.
        tabsContainer.removeAllViews();
        Object adapter = pager.getAdapter();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            if (adapter instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) adapter).getCustomTabView(tabsContainer, i);
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            // Custom tab views may wrap the title; the depth-first search takes the first TextView
            // found, and a tab without one gets no title.
            TextView title = findTextView(tab);
            if (title != null) {
                title.setText(pager.getAdapter().getPageTitle(i));
            }
            // Copied to a final local so each click handler keeps its own index.
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Expand mode gives every tab an equal share of the width, with zero width and weight
            // 1; otherwise each tab wraps its content with side padding.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (!shouldExpand) {
                tab.setPadding(tabPadding, 0, tabPadding, 0);
            }
            tabsContainer.addView(tab, lp);
        }
        // The underline and colours start at the pager's current page with no partial offset.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0f;
        updateTabColors(currentPosition);
        invalidate();
    }

    /**
     * Pre-order search: the view itself first, then children left to right, recursing into nested
     * groups.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Colours are looked up again on every call rather than cached, so each recolouring uses the
     * lookup's current result.
     */
    private void updateTabColors(int selected) {
        WeLikeApp app = WeLikeApp.getInstance();
        int normal = app.replaceColorById(getContext(), R.color.tab_text_color_normal);
        int select = app.replaceColorById(getContext(), R.color.tab_text_color_select);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = findTextView(tabsContainer.getChildAt(i));
            if (title != null) {
                title.setTextColor(i == selected ? select : normal);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No tab exists before the first build or when the adapter is empty; then only the strip's
        // content is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Interpolates each edge toward the next tab. Example: tab 0 to 100, next 100 to 250,
        // offset 0.5 give left 50 and right 175.
        if (next != null && currentOffset > 0f) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        indicatorPaint.setColor(WeLikeApp.getInstance().replaceColorById(getContext(), R.color.tab_under_line_color));
        int height = getHeight();
        // A band of indicatorHeight pixels along the bottom edge.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
