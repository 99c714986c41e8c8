/*
 * Lays out a row of three action buttons: child 0 (like) at the left, child 2 (repost)
 * right-aligned, and child 1 (comment) just left of it. onMeasure measures the children and stores
 * their x positions and shared y in fields, and onLayout places them from those fields, so measure
 * must run before layout. The width comes from getBottomWidth, which subclasses override, and the
 * height is always padding_48. Children must carry BottomLayoutParams, which generateLayoutParams
 * supplies for children inflated from XML.
 */
package com.zenlador.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.ui.R;

/**
 * 底部布置
 */

public class DetailCardBottomLayout extends ViewGroup{
    public DetailCardBottomLayout(Context context) {
        super(context);
    }

    /**
     * 点赞等等按钮所在的y坐标
     */
    protected int likeY;
    /**
     * 点赞等等按钮所在的x坐标
     */
    protected int likeX;
    /**
     * 评论按钮所在的x坐标
     */
    protected int commentX;
    /**
     * 转发按钮所在的x坐标
     */
    protected int repostX;

    /**
     * Read only in the two-argument constructor, the one used for XML inflation; the other
     * constructors leave these at 0.
     */
    private int padding_48,padding_16,padding_36;
    private int screen_width;
    public DetailCardBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding_48 =getResources().getDimensionPixelSize(R.dimen.padding_48);
        padding_16 =getResources().getDimensionPixelSize(R.dimen.padding_16);
        padding_36 =getResources().getDimensionPixelSize(R.dimen.padding_36);
        screen_width = getScreenWidth();
    }

    public DetailCardBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DetailCardBottomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This cast requires the parent to supply StatusLayout.CustomLayoutParams; any other
        // parent params throw ClassCastException.
        StatusLayout.CustomLayoutParams params = (StatusLayout.CustomLayoutParams) getLayoutParams();

        int width =getBottomWidth();

        //点赞等等按钮所在的y坐标
        likeY=padding_16;
        //测量点赞图标，找到这个图标所在X的位置
        View child = getChildAt(0);
        BottomLayoutParams lp = (BottomLayoutParams) child.getLayoutParams();
        int usedWidth = 0;
        int usedHeight = 0;
        usedWidth += lp.leftMargin;
        likeX = 0;
        // The like button is measured with only its own left margin deducted from the available
        // width, yet its x stays 0 whatever that margin is.
        measureChildWithMargins(child, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);

        //测量转发图标 找到这个图标所在X的位置
        child = getChildAt(2);
        lp = (BottomLayoutParams) child.getLayoutParams();
        // The repost button is measured with no width used, so it can take the whole width spec.
        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, usedHeight);
        // Right-aligned within this view's own width, padding_16 from its edge.
        repostX=width-padding_16-child.getMeasuredWidth();
        // With the numbers below, usedWidth = 984, so against a 1080-pixel spec the comment button
        // can measure at most 96 pixels wide.
        usedWidth = repostX+padding_16;
        // 测量评论图标 找到这个图标所在X的位置
        child=getChildAt(1);
        lp = (BottomLayoutParams) child.getLayoutParams();
        measureChildWithMargins(child, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);
        // Example: width 1080, padding_16 = 48, repost 96 wide gives repostX = 936 and, with a
        // 96-wide comment, commentX = 792.
        commentX=repostX-padding_16-child.getMeasuredWidth();

        // Height is fixed at padding_48 whatever the children measure, and widthMeasureSpec does
        // not affect the width.
        setMeasuredDimension(width, padding_48);
    }

    protected int getBottomWidth(){
        // Default width is the screen width less padding_28, e.g. 1080 − 84 = 996 if padding_28 is
        // 84 pixels.
        return getScreenWidth()- getResources().getDimensionPixelSize(R.dimen.padding_28);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //点赞图标
        View child = getChildAt(0);
        // Each child spans vertically from likeY to padding_48, ignoring its measured height, and
        // the row's own l, t, r, b are not used.
        child.layout(likeX, likeY, likeX +child.getMeasuredWidth(), padding_48);
        //评论图标
        child = getChildAt(1);
        child.layout(commentX, likeY, commentX+child.getMeasuredWidth(), padding_48);
         //转发图标
        child = getChildAt(2);
        child.layout(repostX, likeY, repostX+child.getMeasuredWidth(), padding_48);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets children declare margins in XML, which onMeasure needs because it casts each
        // child's params to BottomLayoutParams.
        return new BottomLayoutParams(getContext(),attrs);
    }

    /**
     * 获取屏幕的宽度
     * @return 屏幕宽度
     */
    public int getScreenWidth() {
        // Display width in pixels from the resource display metrics, not the width the parent
        // offers.
        return this.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * Margin-aware params; building one from plain LayoutParams keeps only width and height, with
     * margins at 0.
     */
    public static class BottomLayoutParams extends MarginLayoutParams{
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
