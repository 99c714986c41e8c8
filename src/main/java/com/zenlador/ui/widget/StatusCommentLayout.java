package com.zenlador.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.ui.R;

/**
 * Fixed layout for a comment row that finds children by index 0 to 7 and needs CustomLayoutParams
 * on each. Child 0 is on the left, children 2 to 5 and 7 are stacked in a column to its right, and
 * child 6 sits at the right edge.
 */
public class StatusCommentLayout extends ViewGroup {

    private int avatarX;
    private int avatarY;
    private int verifiedX;
    private int verifiedY;
    private int rightContentX;
    private int timeY;
    private int contentY;
    private int commentImageY;
    private int likeCountX;
    private int firstFloorY;
    private int avatarUsedHeight;
    /**
     * Static, so every instance shares the values set by the most recent two-argument constructor;
     * the other constructors leave them unset.
     */
    private static int screen_width;
    private static int padding_8;

    public StatusCommentLayout(Context context) {
        super(context);
    }

    public StatusCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen_width = getScreenWidth();
        padding_8 = getResources().getDimensionPixelSize(R.dimen.padding_8);
    }

    public StatusCommentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StatusCommentLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidthMeasureSpec;
        int parentHeightMeasureSpec;

        int parentHeight;

        parentWidthMeasureSpec = widthMeasureSpec;
        parentHeightMeasureSpec = heightMeasureSpec;

        int rowHeight = getPaddingTop();
        int rowWidth = getPaddingLeft();
        View child0 = getChildAt(0);
        CustomLayoutParams child0Params = (CustomLayoutParams) child0.getLayoutParams();
        rowWidth += child0Params.leftMargin;
        avatarX = getPaddingLeft() + child0Params.leftMargin;
        avatarY = getPaddingTop() + child0Params.topMargin;
        measureChildWithMargins(child0, parentWidthMeasureSpec, rowWidth,
                parentHeightMeasureSpec, rowHeight);
        avatarUsedHeight = avatarY + child0.getMeasuredHeight() + child0Params.bottomMargin;
        if (getChildAt(1).getVisibility() == VISIBLE) {//如果加V图标显示
            final View child1 = getChildAt(1);
            measureChildWithMargins(child1, parentWidthMeasureSpec, rowWidth,
                    parentHeightMeasureSpec, rowHeight);
            CustomLayoutParams child1Params = (CustomLayoutParams) child1.getLayoutParams();
            verifiedX = child1Params.leftMargin + rowWidth;
            verifiedY = child1Params.topMargin + rowHeight;
        }
        View child2 = getChildAt(2);
        CustomLayoutParams child2Params = (CustomLayoutParams) child2.getLayoutParams();
        // The right column starts after child0's width and its right margin plus child2's left
        // margin; for example 12 + 48 + 8 + 8 puts it at x = 76.
        rowWidth += child0.getMeasuredWidth() + child0Params.rightMargin + child2Params.leftMargin;
        rightContentX = rowWidth;
        measureChildWithMargins(child2, parentWidthMeasureSpec, rowWidth,
                parentHeightMeasureSpec, rowHeight);

        rowHeight += child2.getMeasuredHeight() + child2Params.topMargin
                + child2Params.bottomMargin;
        View child3 = getChildAt(3);
        CustomLayoutParams child3Params = (CustomLayoutParams) child3.getLayoutParams();
        rowHeight += child3Params.topMargin;
        timeY = rowHeight;
        measureChildWithMargins(child3, parentWidthMeasureSpec, rowWidth,
                parentHeightMeasureSpec, rowHeight);
        // Adds child3's top margin a second time, because it was already added before timeY was
        // set.
        rowHeight += child3.getMeasuredHeight() + child3Params.topMargin
                + child3Params.bottomMargin;
        View content = getChildAt(4);
        CustomLayoutParams contentParams = (CustomLayoutParams) content.getLayoutParams();
        rowHeight += contentParams.topMargin;
        contentY = rowHeight;
        // Column children use rightContentX plus their right margin as the width used, so they
        // fill the space up to that margin.
        measureChildWithMargins(content, parentWidthMeasureSpec,
                rightContentX + contentParams.rightMargin, parentHeightMeasureSpec, rowHeight);
        rowHeight += content.getMeasuredHeight() + contentParams.topMargin
                + contentParams.bottomMargin;
        View child5 = getChildAt(5);
        CustomLayoutParams child5Params = (CustomLayoutParams) child5.getLayoutParams();
        if (child5.getVisibility() == View.VISIBLE) {
            measureChildWithMargins(child5, parentWidthMeasureSpec,
                    rowWidth, parentHeightMeasureSpec, rowHeight);
            commentImageY = rowHeight;
            // The top margin is left out here, unlike the rows above.
            rowHeight += child5.getMeasuredHeight() + child5Params.bottomMargin;
        }
        View child6 = getChildAt(6);
        if (child6.getVisibility() == View.VISIBLE) {
            CustomLayoutParams child6Params = (CustomLayoutParams) child6.getLayoutParams();
            measureChildWithMargins(child6, parentWidthMeasureSpec, rowWidth +
                            child6Params.rightMargin, parentHeightMeasureSpec, rowHeight);
            // Right edge of child6 in screen pixels, not in this view's width, so it assumes the
            // view is as wide as the screen.
            likeCountX = screen_width - child6Params.rightMargin;
        }
        View child7 = getChildAt(7);
        if (child7.getVisibility() == View.VISIBLE) {
            CustomLayoutParams child7Params = (CustomLayoutParams) child7.getLayoutParams();
            // A hidden child5 or child7 keeps its Y value from an earlier pass, and that value is
            // only read when the child is visible.
            firstFloorY = rowHeight;
            measureChildWithMargins(child7, parentWidthMeasureSpec,
                    rightContentX + child7Params.rightMargin, parentHeightMeasureSpec, rowHeight);
            rowHeight += child7.getMeasuredHeight() + child7Params.topMargin
                    + child7Params.bottomMargin;
        }

        // Height is the larger of the avatar column and the stacked right column; the width is
        // always the screen width, whatever the spec says.
        parentHeight = Math.max(avatarUsedHeight, rowHeight);
        setMeasuredDimension(getScreenWidth(), parentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child0 = getChildAt(0);
        child0.layout(avatarX, avatarY, avatarX + child0.getMeasuredWidth(),
                avatarY + child0.getMeasuredHeight());
        View child1 = getChildAt(1);//如果加V图标显示
        if (child1.getVisibility() == VISIBLE)
            child1.layout(verifiedX, verifiedY,
                    verifiedX + child1.getMeasuredWidth(),
                    verifiedY + child1.getMeasuredHeight());
        View child2 = getChildAt(2);
        child2.layout(rightContentX, avatarY,
                rightContentX + child2.getMeasuredWidth(),
                avatarY + child2.getMeasuredHeight());
        View child3 = getChildAt(3);
        child3.layout(rightContentX, timeY,
                rightContentX + child3.getMeasuredWidth(),
                timeY + child3.getMeasuredHeight());
        View child4 = getChildAt(4);
        child4.layout(rightContentX, contentY,
                rightContentX + child4.getMeasuredWidth(),
                contentY + child4.getMeasuredHeight());
        View child5 = getChildAt(5);
        if (child5.getVisibility() == VISIBLE) {
            child5.layout(rightContentX, commentImageY,
                    rightContentX + child5.getMeasuredWidth(),
                    commentImageY + child5.getMeasuredHeight());
        }
        View child6 = getChildAt(6);
        // Placed on the first row with child2's height, whether or not it is visible.
        child6.layout(likeCountX - child6.getMeasuredWidth(), avatarY,
                likeCountX, avatarY + child2.getMeasuredHeight());
        View child7 = getChildAt(7);
        if (child7.getVisibility() == VISIBLE) {
            child7.layout(rightContentX, firstFloorY,
                    rightContentX + child7.getMeasuredWidth(),
                    firstFloorY + child7.getMeasuredHeight());

        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives inflated children margin-aware params, which the casts in onMeasure depend on.
        return new CustomLayoutParams(getContext(), attrs);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private static class CustomLayoutParams extends MarginLayoutParams {

        private CustomLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
