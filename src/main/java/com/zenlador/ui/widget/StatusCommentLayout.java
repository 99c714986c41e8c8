/*
 * Lays out a comment row from exactly eight children, read by index. An avatar (0) sits on the
 * left with an optional badge (1) measured from its left edge. A right column holds a name (2),
 * time (3), content (4), optional image (5) and optional first floor (7), and an optional like
 * count (6) is pinned to the right of the first row. onMeasure walks the children top to bottom
 * and stores each position in fields; onLayout only reads those fields, so it relies on a measure
 * pass having run. The view is as wide as the screen and as tall as the taller of the avatar and
 * the right column.
 */
package com.zenlador.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.ui.R;

public class StatusCommentLayout extends ViewGroup {

    /**
     * Child positions that onMeasure computes and onLayout consumes; avatarUsedHeight is the
     * avatar's bottom edge including its bottom margin.
     */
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
     * Static, so shared by every instance; only the two-argument constructor assigns them, and
     * onMeasure reads screen_width for the like count.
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
        int parentHeight;

        // rowHeight tracks the Y where the next right-column child starts, and rowWidth the X
        // where the current child starts; both are also passed as the space already used when
        // measuring.
        int rowHeight = getPaddingTop();
        int rowWidth = getPaddingLeft();
        View avatar = getChildAt(0);
        CustomLayoutParams avatarParams = (CustomLayoutParams) avatar.getLayoutParams();
        rowWidth += avatarParams.leftMargin;
        avatarX = getPaddingLeft() + avatarParams.leftMargin;
        avatarY = getPaddingTop() + avatarParams.topMargin;
        measureChildWithMargins(avatar, widthMeasureSpec, rowWidth,
                heightMeasureSpec, rowHeight);
        avatarUsedHeight = avatarY + avatar.getMeasuredHeight() + avatarParams.bottomMargin;
        if (getChildAt(1).getVisibility() == VISIBLE) {//如果加V图标显示
            // The badge is measured and placed before the avatar width is added to rowWidth. So
            // verifiedX starts from the avatar's left edge and verifiedY from the top padding,
            // each plus the badge's own margins.
            final View verified = getChildAt(1);
            measureChildWithMargins(verified, widthMeasureSpec, rowWidth,
                    heightMeasureSpec, rowHeight);
            CustomLayoutParams verifiedParams = (CustomLayoutParams) verified.getLayoutParams();
            verifiedX = verifiedParams.leftMargin + rowWidth;
            verifiedY = verifiedParams.topMargin + rowHeight;
        }
        View userName = getChildAt(2);
        CustomLayoutParams userNameParams = (CustomLayoutParams) userName.getLayoutParams();
        // The right column starts after the avatar's width and its right margin plus the name's left
        // margin; for example 12 + 48 + 8 + 8 puts it at x = 76.
        rowWidth += avatar.getMeasuredWidth() + avatarParams.rightMargin + userNameParams.leftMargin;
        rightContentX = rowWidth;
        measureChildWithMargins(userName, widthMeasureSpec, rowWidth,
                heightMeasureSpec, rowHeight);

        rowHeight += userName.getMeasuredHeight() + userNameParams.topMargin
                + userNameParams.bottomMargin;
        View time = getChildAt(3);
        CustomLayoutParams timeParams = (CustomLayoutParams) time.getLayoutParams();
        rowHeight += timeParams.topMargin;
        // With paddingTop 12, a 20 px name with no margins and a time top margin of 4, rowHeight
        // reaches 32 after the name and timeY is 36; a 16 px time then brings rowHeight to 56.
        timeY = rowHeight;
        measureChildWithMargins(time, widthMeasureSpec, rowWidth,
                heightMeasureSpec, rowHeight);
        // Adds the time's top margin a second time, because it was already added before timeY was
        // set.
        rowHeight += time.getMeasuredHeight() + timeParams.topMargin
                + timeParams.bottomMargin;
        View content = getChildAt(4);
        CustomLayoutParams contentParams = (CustomLayoutParams) content.getLayoutParams();
        rowHeight += contentParams.topMargin;
        contentY = rowHeight;
        // Passes rightContentX plus the content's right margin as the width used, where the name
        // and time pass rowWidth alone.
        measureChildWithMargins(content, widthMeasureSpec,
                rightContentX + contentParams.rightMargin, heightMeasureSpec, rowHeight);
        rowHeight += content.getMeasuredHeight() + contentParams.topMargin
                + contentParams.bottomMargin;
        View commentImage = getChildAt(5);
        CustomLayoutParams commentImageParams = (CustomLayoutParams) commentImage.getLayoutParams();
        if (commentImage.getVisibility() == View.VISIBLE) {
            measureChildWithMargins(commentImage, widthMeasureSpec,
                    rowWidth, heightMeasureSpec, rowHeight);
            // The image starts directly at rowHeight without its top margin, and only its measured
            // height and bottom margin are added after it.
            commentImageY = rowHeight;
            rowHeight += commentImage.getMeasuredHeight() + commentImageParams.bottomMargin;
        }
        View likeCount = getChildAt(6);
        if (likeCount.getVisibility() == View.VISIBLE) {
            CustomLayoutParams likeCountParams = (CustomLayoutParams) likeCount.getLayoutParams();
            // The like count is measured but adds nothing to rowHeight, since onLayout puts it on
            // the first row.
            measureChildWithMargins(likeCount, widthMeasureSpec, rowWidth +
                            likeCountParams.rightMargin, heightMeasureSpec, rowHeight);
            // Right edge of the like count in screen pixels, not in this view's width, so it assumes the
            // view is as wide as the screen.
            likeCountX = screen_width - likeCountParams.rightMargin;
        }
        View firstFloor = getChildAt(7);
        if (firstFloor.getVisibility() == View.VISIBLE) {
            CustomLayoutParams firstFloorParams = (CustomLayoutParams) firstFloor.getLayoutParams();
            // A hidden comment image or first floor keeps its Y value from an earlier pass, and that
            // value is only read when the child is visible.
            firstFloorY = rowHeight;
            measureChildWithMargins(firstFloor, widthMeasureSpec,
                    rightContentX + firstFloorParams.rightMargin, heightMeasureSpec, rowHeight);
            rowHeight += firstFloor.getMeasuredHeight() + firstFloorParams.topMargin
                    + firstFloorParams.bottomMargin;
        }

        // The avatar can be taller than the text column: for example, an avatar bottom at 80
        // against a column ending at 56 gives a height of 80.
        parentHeight = Math.max(avatarUsedHeight, rowHeight);
        // The final width comes from the screen width; widthMeasureSpec is not used for it.
        setMeasuredDimension(getScreenWidth(), parentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View avatar = getChildAt(0);
        avatar.layout(avatarX, avatarY, avatarX + avatar.getMeasuredWidth(),
                avatarY + avatar.getMeasuredHeight());
        View verified = getChildAt(1);//如果加V图标显示
        if (verified.getVisibility() == VISIBLE)
            verified.layout(verifiedX, verifiedY,
                    verifiedX + verified.getMeasuredWidth(),
                    verifiedY + verified.getMeasuredHeight());
        View userName = getChildAt(2);
        // The name is placed at avatarY, level with the avatar's top, not at a Y derived from
        // rowHeight.
        userName.layout(rightContentX, avatarY,
                rightContentX + userName.getMeasuredWidth(),
                avatarY + userName.getMeasuredHeight());
        View time = getChildAt(3);
        time.layout(rightContentX, timeY,
                rightContentX + time.getMeasuredWidth(),
                timeY + time.getMeasuredHeight());
        View content = getChildAt(4);
        content.layout(rightContentX, contentY,
                rightContentX + content.getMeasuredWidth(),
                contentY + content.getMeasuredHeight());
        View commentImage = getChildAt(5);
        if (commentImage.getVisibility() == VISIBLE) {
            commentImage.layout(rightContentX, commentImageY,
                    rightContentX + commentImage.getMeasuredWidth(),
                    commentImageY + commentImage.getMeasuredHeight());
        }
        View likeCount = getChildAt(6);
        // Placed on the first row with the name's height, whether or not it is visible.
        likeCount.layout(likeCountX - likeCount.getMeasuredWidth(), avatarY,
                likeCountX, avatarY + userName.getMeasuredHeight());
        View firstFloor = getChildAt(7);
        if (firstFloor.getVisibility() == VISIBLE) {
            firstFloor.layout(rightContentX, firstFloorY,
                    rightContentX + firstFloor.getMeasuredWidth(),
                    firstFloorY + firstFloor.getMeasuredHeight());

        }
    }

    /**
     * Gives children inflated from XML a CustomLayoutParams, which the casts in onMeasure require;
     * its margins come from the layout_margin attributes.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CustomLayoutParams(getContext(), attrs);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Adds nothing to MarginLayoutParams beyond a type that the measure code casts to.
     */
    private static class CustomLayoutParams extends MarginLayoutParams {

        private CustomLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
