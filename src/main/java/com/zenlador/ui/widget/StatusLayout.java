/*
 * Positions ten children, addressed by fixed index rather than by id, into a vertically stacked
 * row. onMeasure walks them top to bottom, measuring each against the space already used and
 * saving its left and top offsets in the fields. onLayout then places each child from those
 * fields, so it relies on the offsets stored by the last measure pass. The children at indices 1,
 * 3 and 9 sit on or beside rows already placed instead of adding height, and subclasses can move
 * the content column through getContentX.
 */
package com.zenlador.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.ui.R;

/**
 * Needs at least ten children, each with CustomLayoutParams: getChildAt gives null past the child
 * count, and the casts in onMeasure throw for any other params type.
 */
public class StatusLayout extends ViewGroup {

    /**
     * Offsets are written by onMeasure and read by onLayout, in view-local pixels. The verified,
     * indicator and divider offsets keep earlier values while their child is hidden.
     */
    protected int avatarX;
    protected int avatarY;
    protected int verifiedX;
    protected int verifiedY;
    protected int userNameX;
    protected int timeY;
    protected int indicatorX;
    protected int repostX;
    protected int repostY;
    private int replayBtnX;
    private int replayBtnY;
    protected int contentX;
    protected int contentY;
    protected int card_bottomY;
    protected int dividerY;

    /**
     * Set only by the two-argument constructor, which the one-argument one calls; the other
     * constructors leave it null.
     */
    protected Resources resources;

    /**
     * Static, so every instance shares the values last read; only the one- and two-argument
     * constructors set them, so a row built another way keeps earlier values or zero.
     */
    private static int padding_12;
    private static int padding_16;
    private static int screen_width;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();
        padding_12 = resources.getDimensionPixelSize(R.dimen.padding_12);
        padding_16 = resources.getDimensionPixelSize(R.dimen.padding_16);
        screen_width = getScreenWidth();
    }

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    ///0 : 头像 avatar
    ///1 : 头像 Verified
    ///2 : UserName
    ///3 : Indicator
    ///4 : Time From
    ///5 : 内容
    ///6 : 转发内容
    ///7 : 附属卡片
    ///8 : 分割线
    ///9 : replay button
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currentY;
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int currentX = horizontalPadding;
        // Top and bottom padding are both added here, so both take effect above the first row.
        currentY = verticalPadding;

        ///0 : 头像 avatar
        View v = getChildAt(0);
        CustomLayoutParams lp = (CustomLayoutParams) v.getLayoutParams();
        // The avatar's x is padding_16 and ignores the view's own padding, which still counts
        // toward currentX, the width already used.
        avatarX = padding_16;
        currentX += avatarX;

        avatarY = currentY + lp.topMargin;
        currentY = avatarY;

        measureChildWithMargins(v, widthMeasureSpec, currentX, heightMeasureSpec, currentY);

        // Example: with no view padding, a padding_16 of 48, and an avatar 120 wide with a right
        // margin of 24, currentX is 192, where the name column starts.
        currentX += v.getMeasuredWidth() + lp.rightMargin;

        ///1 : 头像 Verified
        v = getChildAt(1);
        if (v.getVisibility() == View.VISIBLE) {
            lp = (CustomLayoutParams) v.getLayoutParams();
            // Anchored to the avatar's origin plus its own margins, so it overlaps the avatar and
            // changes neither currentX nor currentY.
            verifiedX = avatarX + lp.leftMargin;
            verifiedY = avatarY + lp.topMargin;

            measureChildWithMargins(v, widthMeasureSpec, avatarX, heightMeasureSpec, avatarY);
        }

        ///2 : UserName
        v = getChildAt(2);
        lp = (CustomLayoutParams) v.getLayoutParams();

        userNameX = currentX + lp.leftMargin;

        measureChildWithMargins(v, widthMeasureSpec, userNameX, heightMeasureSpec, currentY);

        ///4 : Time From
        currentY += v.getMeasuredHeight() + lp.bottomMargin;
        v = getChildAt(4);
        lp = (CustomLayoutParams) v.getLayoutParams();
        currentY += lp.topMargin;
        timeY = currentY;

        measureChildWithMargins(v, widthMeasureSpec, userNameX, heightMeasureSpec, currentY);
        View timeView = v;
        CustomLayoutParams timeLp = lp;


        ///3 : Indicator
        v = getChildAt(3);
        if (v.getVisibility() == View.VISIBLE) {
            // Example: userNameX 192, a time view 90 wide, a time right margin of 8 and an
            // indicator left margin of 4 give indicatorX 294; onLayout uses timeY for its top.
            lp = (CustomLayoutParams) v.getLayoutParams();
            measureChildWithMargins(v, widthMeasureSpec, indicatorX, heightMeasureSpec, timeY);
            // placed right after the time view
            indicatorX = userNameX + timeView.getMeasuredWidth() + timeLp.rightMargin + lp.leftMargin;
        }


        ///5 : 内容
        contentX = getContentX();
        v = getChildAt(5);

        // Content starts under the time row. The avatar's height is never added to currentY, so
        // the avatar does not push the content down.
        currentY = timeY + timeView.getMeasuredHeight() + timeLp.bottomMargin;
        lp = (CustomLayoutParams) v.getLayoutParams();
        currentY += lp.topMargin;

        this.contentY = currentY;

        measureChildWithMargins(v, widthMeasureSpec, contentX, heightMeasureSpec, currentY);

        ///6 : 转发内容
        currentY += v.getMeasuredHeight() + lp.bottomMargin;
        v = getChildAt(6);

        // Set even when index 6 is hidden, so repostY always marks the y reached after the
        // content.
        this.repostY = currentY;

        if (v.getVisibility() == View.VISIBLE) {
            lp = (CustomLayoutParams) v.getLayoutParams();
            currentY += lp.topMargin;
            this.repostY = currentY;

            repostX = getRepostX();
            // No used width is passed, so the repost gets the full parent width; onLayout spans it
            // from 0 to screen_width.
            measureChildWithMargins(v, widthMeasureSpec, 0, heightMeasureSpec, currentY);

            currentY += v.getMeasuredHeight() + lp.bottomMargin;
        }

        ///7 : 附属卡片
        v = getChildAt(7);
        lp = (CustomLayoutParams) v.getLayoutParams();
        // Taken before the card's top margin is added. onLayout puts the card's top here, so that
        // margin only adds to the total height.
        card_bottomY = currentY;

        currentY += lp.topMargin;

        measureChildWithMargins(v, widthMeasureSpec, contentX, heightMeasureSpec, currentY);

        currentY += v.getMeasuredHeight() + lp.bottomMargin;

        ///8 : 时间线分割线
        v = getChildAt(8);
        if (v.getVisibility() == View.VISIBLE) {
            this.dividerY = currentY;
            measureChildWithMargins(v, widthMeasureSpec, 0, heightMeasureSpec, currentY);
            currentY += v.getMeasuredHeight();
        }

        ///9 : replay button
        v = getChildAt(9);

        // Measured with no used space and never added to currentY; onLayout pins it to the
        // top-right corner at avatarY.
        measureChildWithMargins(v, widthMeasureSpec, 0, heightMeasureSpec, 0);

        // Width is always the display width, whatever the spec allows; height is the y reached
        // after the last stacked row.
        setMeasuredDimension(getScreenWidth(), currentY);


    }

    /**
     * Override point for subclasses; it sets the left edge of both the content (index 5) and the
     * card (index 7).
     */
    protected int getContentX() {
        return avatarX;
    }

    protected int getRepostX() {
        return avatarX;
    }

    /**
     * The given bounds are ignored; every child is placed from the offsets stored by onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View v = getChildAt(0);

        v.layout(avatarX, avatarY, avatarX + v.getMeasuredWidth(),
                avatarY + v.getMeasuredHeight());

        v = getChildAt(1);
        if (v.getVisibility() == View.VISIBLE) {
            v.layout(verifiedX, verifiedY, verifiedX + v.getMeasuredWidth(),
                    verifiedY + v.getMeasuredHeight());
        }

        v = getChildAt(2);
        v.layout(userNameX, avatarY, userNameX + v.getMeasuredWidth(),
                avatarY + v.getMeasuredHeight());

        v = getChildAt(4);
        v.layout(userNameX, timeY, userNameX + v.getMeasuredWidth(),
                timeY + v.getMeasuredHeight());


        v = getChildAt(5);
        // The right edge is fixed at screen_width minus padding_12, whatever width the content
        // measured.
        v.layout(contentX, contentY, screen_width - padding_12,
                contentY + v.getMeasuredHeight());

        v = getChildAt(6);
        if (v.getVisibility() == View.VISIBLE) {
            v.layout(0, repostY, screen_width, repostY + v.getMeasuredHeight());
        }

        v = getChildAt(7);
        v.layout(contentX, card_bottomY, contentX + v.getMeasuredWidth(),
                card_bottomY + v.getMeasuredHeight());

        v = getChildAt(8);
        if (v.getVisibility() == View.VISIBLE) {
            v.layout(0, dividerY, screen_width, dividerY + v.getMeasuredHeight());
        }

        v = getChildAt(3);
        if (v.getVisibility() == View.VISIBLE) {
            v.layout(indicatorX, timeY, indicatorX + v.getMeasuredWidth(),
                    timeY + v.getMeasuredHeight());
        }

        v = getChildAt(9);
        // Example: screen_width 1080, padding_12 of 36 and a measured width of 96 give replayX
        // 948.
        int replayX = screen_width - padding_12 - v.getMeasuredWidth();
        v.layout(replayX, avatarY, replayX + v.getMeasuredWidth(),
                avatarY + v.getMeasuredHeight());
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CustomLayoutParams(getContext(), attrs);
    }

    public static class CustomLayoutParams extends ViewGroup.MarginLayoutParams {

        public CustomLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public CustomLayoutParams(int width, int height) {
            super(width, height);
        }

        public CustomLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Read fresh on each call, whereas screen_width is stored at construction.
     */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
