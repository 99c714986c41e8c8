/*
 * Lays out one message card from thirteen children taken by fixed index: two backgrounds, avatar,
 * verified badge, name, publish time, source, reply button, status text, an optional nested block,
 * and a comment row of image, author and content. onMeasure stacks these top to bottom with a
 * running childTop, measures each child against the space already used, and stores every position
 * in fields. onLayout then places the children at those stored positions, so it relies on a
 * measure pass having run first. The width is always the display width. The height ends at the
 * bottom of the comment image block plus bottom padding.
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

public class MessageLayout extends ViewGroup {
    /**
     * Child positions in this view's coordinates. onMeasure writes them and onLayout reads them,
     * so they only hold after a measure pass.
     */
    private int avatarX;
    private int avatarY;
    private int verifiedX;
    private int verifiedY;
    private int replayBtnX;
    private int replayBtnY;
    private int replayBtnWidth;
    private int nameX;
    private int timeY;
    private int sourceX;
    private int commentY;
    private int commentImageX;
    private int commentNameX;
    private int commentNameY;
    private int statusY;

    /**
     * Vertical bands for the backgrounds. The outer one spans outerLayoutTopY to
     * outerLayoutBottomY, and the inner one starts at innerLayoutY. outerLayoutBottomY also sets
     * the measured height.
     */
    private int outerLayoutTopY;
    private int outerLayoutBottomY;
    private int innerLayoutY;
    private int replayCommentY;

    /**
     * Pixel sizes and the display width are read only by the two-argument constructor, which is
     * the one used when the view is inflated from XML.
     */
    private int padding_12;
    private int padding_8;
    private int commentImageSize;
    private int screen_width;

    private Resources resources;
    public MessageLayout(Context context) {
        super(context);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();
        padding_12 = resources.getDimensionPixelSize(R.dimen.padding_12);
        padding_8 = resources.getDimensionPixelSize(R.dimen.padding_8);
        commentImageSize = resources.getDimensionPixelSize(R.dimen.comment_image_size);
        screen_width = getScreenWidth();

    }

    public MessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MessageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Stacks the rows top to bottom. It passes each child's left offset, or its left offset plus
     * reserved right space, as widthUsed, and its top as heightUsed, so measureChildWithMargins
     * shrinks the child's available size to fit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childTop = getPaddingTop();

        final View outerBackground = getChildAt(0);
        final View innerBackground = getChildAt(1);
        final View avatarImage = getChildAt(2);
        // Every child's LayoutParams must be CustomLayoutParams, or this cast throws.
        // generateLayoutParams ensures that for children inflated from XML.
        final CustomLayoutParams avatarImageLP = (CustomLayoutParams) avatarImage.getLayoutParams();
        final View verifiedIcon = getChildAt(3);
        final View userName = getChildAt(4);
        final CustomLayoutParams userNameLP = (CustomLayoutParams) userName.getLayoutParams();
        final View publishTime = getChildAt(5);
        final CustomLayoutParams publishTimeLP = (CustomLayoutParams) publishTime.getLayoutParams();
        final View source = getChildAt(6);
        final CustomLayoutParams sourceLP = (CustomLayoutParams) source.getLayoutParams();
        final View replayButton = getChildAt(7);
        final CustomLayoutParams replayButtonLP = (CustomLayoutParams) replayButton.getLayoutParams();
        final View statusContent = getChildAt(8);
        final CustomLayoutParams statusContentLP = (CustomLayoutParams) statusContent.getLayoutParams();
        final View innerLayout = getChildAt(9);
        final View messageImage = getChildAt(10);
        final CustomLayoutParams messageImageLP = (CustomLayoutParams) messageImage.getLayoutParams();
        final View messageAuthor = getChildAt(11);
        final CustomLayoutParams messageAuthorLP = (CustomLayoutParams) messageAuthor.getLayoutParams();
        final View messageContent = getChildAt(12);
        final CustomLayoutParams messageContentLP = (CustomLayoutParams) messageContent.getLayoutParams();

        childTop += avatarImageLP.topMargin;
        avatarX = getPaddingLeft() + avatarImageLP.leftMargin;
        avatarY = childTop;
        measureChildWithMargins(avatarImage, widthMeasureSpec, avatarX, heightMeasureSpec, avatarY);

        // The badge overlays the avatar and is offset from the avatar's top-left corner by its own
        // margins. For example, avatar (12,12) with badge margins 30 and 30 gives (42,42).
        if (verifiedIcon.getVisibility() == VISIBLE) {
            measureChildWithMargins(verifiedIcon, widthMeasureSpec, avatarX, heightMeasureSpec, childTop);
            CustomLayoutParams lp = (CustomLayoutParams) verifiedIcon.getLayoutParams();
            verifiedX = avatarX + lp.leftMargin;
            verifiedY = avatarY + lp.topMargin;
        }
        // The reply button is measured before the name and source so its full width, margins
        // included, can be reserved on their right. For example, a measured width of 40 with
        // margins 8 and 4 gives replayBtnWidth 52.
        measureChildWithMargins(replayButton, widthMeasureSpec, 0, heightMeasureSpec, replayButtonLP.topMargin);
        replayBtnWidth = replayButton.getMeasuredWidth() + replayButtonLP.leftMargin + replayButtonLP.rightMargin;
        // The name starts right of the avatar. For example, avatarX 12 + avatar width 48 + avatar
        // right margin 8 + name left margin 4 gives nameX 72.
        nameX = avatarX + avatarImage.getMeasuredWidth()
                + avatarImageLP.rightMargin + userNameLP.leftMargin;
        // Reserving nameX, the reply button width and the right padding keeps a long name from
        // running under the reply button.
        measureChildWithMargins(userName, widthMeasureSpec, nameX + replayBtnWidth + getPaddingRight(),
                heightMeasureSpec, avatarY);

        // The time row sits directly under the name, separated by the name's bottom margin and the
        // time's top margin.
        timeY = avatarY + userName.getMeasuredHeight() + userNameLP.bottomMargin
                + publishTimeLP.topMargin;
        measureChildWithMargins(publishTime, widthMeasureSpec, nameX, heightMeasureSpec, timeY);
        // The source follows the time on the same row, so it depends on the time's measured width.
        sourceX = nameX + publishTime.getMeasuredWidth()
                + publishTimeLP.rightMargin + sourceLP.leftMargin;
        measureChildWithMargins(source, widthMeasureSpec, sourceX + replayBtnWidth + getPaddingRight(),
                heightMeasureSpec, timeY);

        // childTop moves past the avatar and its bottom margin, then down by the status text's top
        // margin, to the top of the status row.
        childTop += avatarImage.getMeasuredHeight() + avatarImageLP.bottomMargin + statusContentLP.topMargin;
        // The reply button is pinned to the right edge of the display width and aligned with the
        // avatar's top.
        replayBtnX = screen_width - replayBtnWidth;
        replayBtnY = avatarY;
        commentY = childTop;
        measureChildWithMargins(statusContent, widthMeasureSpec, avatarX + getPaddingRight(), heightMeasureSpec, childTop);

        childTop += statusContent.getMeasuredHeight() + statusContentLP.bottomMargin;

        // The nested block is optional. When it is not VISIBLE, childTop stays where it is and the
        // comment row follows the status text directly. outerLayoutTopY and replayCommentY are
        // only assigned inside this branch.
        if (innerLayout.getVisibility() == VISIBLE) {
            CustomLayoutParams customLayoutParams = (CustomLayoutParams) innerLayout.getLayoutParams();
            outerLayoutTopY = childTop + customLayoutParams.topMargin;
            replayCommentY = outerLayoutTopY;
            // Only the horizontal padding is reserved, so the nested block can take the full inner
            // width.
            measureChildWithMargins(innerLayout, widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                    heightMeasureSpec, replayCommentY);
            childTop = outerLayoutTopY + innerLayout.getMeasuredHeight() + customLayoutParams.bottomMargin;
        }
        // innerLayoutY marks the top of the comment row and the inner background, below the nested
        // block when it is shown.
        innerLayoutY = childTop;

        commentImageX = avatarX;
        // The bottom is computed from the fixed commentImageSize resource, not from a measured
        // height. For example, childTop 300 + size 80 + margins 8 and 8 gives 396.
        outerLayoutBottomY = childTop + commentImageSize + messageImageLP.topMargin + messageImageLP.bottomMargin;
        measureChildWithMargins(messageImage, widthMeasureSpec, commentImageX,
                heightMeasureSpec, childTop + messageImageLP.topMargin);
        // The author's x is placed after the fixed image size plus margins, so it stays the same
        // whatever the image measures.
        commentNameX = commentImageX + commentImageSize + messageImageLP.rightMargin + messageAuthorLP.leftMargin;
        commentNameY = innerLayoutY + messageAuthorLP.topMargin;
        measureChildWithMargins(messageAuthor, widthMeasureSpec, commentNameX,
                heightMeasureSpec, commentNameY);
        // statusY puts the comment content under the author, separated by the author's bottom
        // margin and the content's top margin.
        statusY = commentNameY + messageAuthor.getMeasuredHeight()
                + messageAuthorLP.bottomMargin + messageContentLP.topMargin;
        measureChildWithMargins(messageContent, widthMeasureSpec,
                commentNameX + getPaddingRight() + messageContent.getPaddingRight(),  heightMeasureSpec, childTop);

        // Backgrounds are measured here, but their real bounds are forced in onLayout from the
        // stored band values.
        measureChildWithMargins(outerBackground, widthMeasureSpec, 0, heightMeasureSpec, outerLayoutTopY);
        measureChildWithMargins(innerBackground, widthMeasureSpec, 0, heightMeasureSpec, innerLayoutY);

        // For example, outerLayoutBottomY 396 with bottom padding 12 gives a measured height of
        // 408.
        setMeasuredDimension(screen_width, outerLayoutBottomY + getPaddingBottom());
    }

    /**
     * The l, t, r and b arguments are ignored. Every child is placed from the coordinates stored
     * by onMeasure, with the display width used as the right edge of full-width children.
     */
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final View statusContent = getChildAt(8);
        final View innerLayout = getChildAt(9);
        final View messageImage = getChildAt(10);

        final View outerBackground = getChildAt(0);
        // The outer background is laid out only when VISIBLE. The inner background below is laid
        // out unconditionally.
        if (outerBackground.getVisibility() == VISIBLE) {
            outerBackground.layout(0, outerLayoutTopY,
                    screen_width, outerLayoutBottomY);
        }
        final View innerBackground = getChildAt(1);
        innerBackground.layout(0, innerLayoutY,
                screen_width, outerLayoutBottomY);

        final View avatarImage = getChildAt(2);
        avatarImage.layout(avatarX, avatarY, avatarX + avatarImage.getMeasuredWidth(),
                avatarY + avatarImage.getMeasuredHeight());

        final View verifiedIcon = getChildAt(3);
        // The badge is laid out unless it is GONE, so an INVISIBLE badge keeps its previous
        // position.
        if (verifiedIcon.getVisibility() != GONE) {
            verifiedIcon.layout(verifiedX, verifiedY,
                    verifiedX + verifiedIcon.getMeasuredWidth(),
                    verifiedY + verifiedIcon.getMeasuredHeight());
        }

        final View userName = getChildAt(4);
        userName.layout(nameX, avatarY, nameX + userName.getMeasuredWidth(),
                avatarY + userName.getMeasuredHeight());

        final View publishTime = getChildAt(5);
        publishTime.layout(nameX, timeY, nameX + publishTime.getMeasuredWidth(),
                timeY + publishTime.getMeasuredHeight());

        final View source = getChildAt(6);
        source.layout(sourceX, timeY, sourceX + source.getMeasuredWidth(),
                timeY + source.getMeasuredHeight());

        final View replayButton = getChildAt(7);
        // The button's bounds reach padding_8 further left and padding_8 further down than its
        // measured size, and extend right to the display edge.
        replayButton.layout(replayBtnX - padding_8, replayBtnY, screen_width,
                replayBtnY + replayButton.getMeasuredHeight() + padding_8);

        // The status text stretches to the display width minus its own right padding.
        statusContent.layout(avatarX, commentY, screen_width - statusContent.getPaddingRight(),
                commentY + statusContent.getMeasuredHeight());

        if (innerLayout.getVisibility() != GONE) {
            innerLayout.layout(avatarX, replayCommentY,  screen_width - innerLayout.getPaddingRight(),
                    replayCommentY + innerLayout.getMeasuredHeight());
        }

        // The comment image's top uses commentNameY, so it lines up with the author's name rather
        // than with innerLayoutY.
        messageImage.layout(commentImageX, commentNameY, commentImageX + messageImage.getMeasuredWidth(),
                commentNameY + messageImage.getMeasuredHeight());

        final View messageAuthor = getChildAt(11);
        messageAuthor.layout(commentNameX, commentNameY, commentNameX + messageAuthor.getMeasuredWidth(),
                commentNameY + messageAuthor.getMeasuredHeight());

        final View messageContent = getChildAt(12);
        // The comment content's right edge is inset by padding_12 plus padding_8 from the display
        // width.
        messageContent.layout(commentNameX, statusY,  screen_width - padding_12 - padding_8,
                statusY + messageContent.getMeasuredHeight());
    }
    /**
     * Children inflated from XML get margin-aware params. measureChildWithMargins and the casts in
     * onMeasure both need them.
     */
    @Override public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CustomLayoutParams(getContext(), attrs);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * MarginLayoutParams with no additions. Its three constructors mirror the superclass's
     * inflation, size and copy forms.
     */
    public static class CustomLayoutParams extends MarginLayoutParams {
        public CustomLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CustomLayoutParams(int width, int height) {
            super(width, height);
        }

        public CustomLayoutParams(LayoutParams source) {
            super(source);
        }
    }
}
