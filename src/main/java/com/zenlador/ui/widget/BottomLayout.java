/*
 * Lays out a row of four children measured against a fixed width of screen width minus padding_32.
 * Child 0 goes at the left edge, and children 3, 2 and 1 are packed from the right with padding_38
 * gaps between them. onMeasure works out the left x of children 1 to 3 and stores them in fields.
 * onLayout then places the children at those x values, so it relies on a prior measure pass. The
 * layout needs at least four children, since each index is used without a count check.
 */
package com.zenlador.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.ui.R;

public class BottomLayout extends ViewGroup {
  protected Resources resources;
  /**
   * Set in onMeasure and read in onLayout, measured from the left edge of this view.
   */
  protected int likeX;
  protected int commentX;
  protected int repostX;
  /**
   * The spacing values are static and set only by the one- and two-argument constructors, so views
   * made another way use whatever the last such constructor left.
   */
  private static int padding_20, padding_36, padding_16, padding_38;

  public BottomLayout(Context context) {
    this(context, null);
  }

  public BottomLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    padding_38 = getResources().getDimensionPixelSize(R.dimen.padding_38);
    padding_16 = getResources().getDimensionPixelSize(R.dimen.padding_16);
    padding_36 = getResources().getDimensionPixelSize(R.dimen.padding_36);
    padding_20 = getResources().getDimensionPixelSize(R.dimen.padding_20);
  }

  /**
   * These constructors do not load the static spacing values, so they keep whatever values the
   * last one- or two-argument construction set.
   */
  public BottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(21) public BottomLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Trace with w = 1000, no padding and padding_38 = 38: a 100-wide repost gives repostX = 900.
    // A 120-wide comment then gives commentX = 1000 - 258 = 742. An 80-wide like gives likeX =
    // 1000 - 376 = 624.
    int w = getBottomLayoutWidth();
    int usedWidth = getPaddingLeft() + getPaddingRight();
    int usedHeight = getPaddingTop() + getPaddingBottom();
    // Children are placed right to left: repost, comment, like; the option view sits at the left edge
    final View repostView = getChildAt(3);
    measureChildWithMargins(repostView, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);
    usedWidth += repostView.getMeasuredWidth();
    repostX = w - usedWidth;
    usedWidth += padding_38;
    final View commentView = getChildAt(2);
    measureChildWithMargins(commentView, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);
    usedWidth += commentView.getMeasuredWidth();
    commentX = w - usedWidth;
    usedWidth += padding_38;
    View likeView = getChildAt(1);
    measureChildWithMargins(likeView, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);
    usedWidth += likeView.getMeasuredWidth();
    likeX = w - usedWidth;
    View optionView = getChildAt(0);
    // The option child is measured with no width used, so it may be as wide as the full row and
    // overlap the right-hand group.
    measureChildWithMargins(optionView, widthMeasureSpec, 0, heightMeasureSpec, usedHeight);
    // The height comes from the like child alone plus vertical padding; taller comment, repost or
    // option children are not accounted for.
    setMeasuredDimension(w, likeView.getMeasuredHeight() + usedHeight);
  }

  protected int getBottomLayoutWidth(){
    // The width ignores the parent's measure spec and any actual parent width.
    return getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.padding_32);
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Every child is placed at top 0, and the left child at x = 0, so this view's padding and the
    // children's margins are not applied at layout time.
    int actualLeft = 0;
    final View optionView = getChildAt(0);
    optionView.layout(actualLeft, 0, actualLeft + optionView.getMeasuredWidth(),
        optionView.getMeasuredHeight());
    final View likeView = getChildAt(1);
    likeView.layout(likeX, 0, likeX + likeView.getMeasuredWidth(), likeView.getMeasuredHeight());
    final View commentView = getChildAt(2);
    commentView.layout(commentX, 0, commentX + commentView.getMeasuredWidth(),
        commentView.getMeasuredHeight());
    final View repostView = getChildAt(3);
    repostView.layout(repostX, 0,repostX + repostView.getMeasuredWidth(), repostView.getMeasuredHeight());
  }

  @Override public LayoutParams generateLayoutParams(AttributeSet attrs) {
    // Inflated children get margin-aware params, which measureChildWithMargins needs because it
    // casts each child's params to MarginLayoutParams.
    return new BottomLayoutParams(getContext(), attrs);
  }

  public int getScreenWidth() {
    return getResources().getDisplayMetrics().widthPixels;
  }

  public static class BottomLayoutParams extends MarginLayoutParams {

    public BottomLayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
    }

    public BottomLayoutParams(int width, int height) {
      super(width, height);
    }

    public BottomLayoutParams(LayoutParams source) {
      super(source);
    }
  }
}
