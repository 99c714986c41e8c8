/*
 * Draws a tinted divider drawable under every visible RecyclerView child, on top of the items.
 * When expandable is on, the last visible child's divider is stretched from its bottom down to the
 * screen height, filling the space below a short list. The drawable comes from the app-wide
 * resources and is tinted with timeline_divider_color.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    protected Drawable mDivider;
    /**
     * True by default and in the two-argument constructor.
     */
    private boolean expandable=true;
    private int screenHeight;

    public DividerItemDecoration(Context context, int drawable){
        expandable=true;
        mDivider= ThemeUtils.tintDrawable(WeLikeApp.sRes.getDrawable(drawable), WeLikeApp.sRes.getColor(R.color.timeline_divider_color));
        // Captured once at construction and used as the bottom edge of the stretched last divider.
        screenHeight=context.getResources().getDisplayMetrics().heightPixels;
    }

    public DividerItemDecoration(Context context, int drawable,boolean expandable){
        this.expandable=expandable;
        mDivider= ThemeUtils.tintDrawable(WeLikeApp.sRes.getDrawable(drawable), WeLikeApp.sRes.getColor(R.color.timeline_divider_color));
        screenHeight=context.getResources().getDisplayMetrics().heightPixels;
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Dividers span the parent's width inside its horizontal padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: the last child ends at 600 with no margin and the screen is 1920 high, so
            // its divider covers 600 to 1920. Other children get the intrinsic height, e.g. 600 to
            // 602 for a 2-pixel drawable.
            if(expandable&&(i==childCount-1)){
                final int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, screenHeight);
                mDivider.draw(c);

            }else{

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
            }
        }
    }

}
