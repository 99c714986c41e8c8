/*
 * Draws one circle per page of the attached pager in a centred row, colouring the one at the
 * current index differently. setViewPager registers a listener whose onPageSelected stores the new
 * index and asks for a redraw. The page count is read from the pager's adapter on each measure and
 * draw, so the row is empty until a pager with an adapter is set. Dot size and gap are fixed in
 * pixels when the view is built.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one per page of a ViewPager, the current page's dot darker. */
public class CircleIndicator extends View {

    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF888888;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are in pixels, converted once from 3 and 8 density-independent units; both
     * are final, so a later density change is not picked up.
     */
    private final int radius;
    private final int spacing;
    private ViewPager viewPager;
    private int current;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only the settled page is tracked; scroll offsets are ignored, so the highlight jumps
            // rather than sliding between dots.
            current = position;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 2.0 the radius is 6 px and the spacing 16 px; at 1.5 they round to 5
        // and 12.
        radius = Math.round(3 * density);
        spacing = Math.round(8 * density);
    }

    public void setViewPager(ViewPager pager) {
        // Calling again with the same pager does not add a second listener, but still refreshes
        // the current index and the size.
        if (pager != viewPager) {
            pager.addOnPageChangeListener(pageListener);
            viewPager = pager;
        }
        // The count is read from the pager's adapter on each layout; callers that set a new
        // adapter call this again.
        current = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /**
     * Gives 0 before a pager is set or while it has no adapter; measure and draw both treat 0 as
     * "no dots".
     */
    private int getCount() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width is all diameters plus the gaps between them. Example: 3 pages, radius 6, spacing
        // 16 give 3*12 + 2*16 = 68 px plus padding; with 0 pages only the padding remains.
        int width = getPaddingLeft() + getPaddingRight()
                + (count > 0 ? count * 2 * radius + (count - 1) * spacing : 0);
        int height = getPaddingTop() + getPaddingBottom() + 2 * radius;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int total = count * 2 * radius + (count - 1) * spacing;
        // Starts at the first dot's centre so the row sits in the middle. Example: width 100,
        // total 68 gives (100 - 68) / 2 + 6 = 22, then centres at 50 and 78.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
