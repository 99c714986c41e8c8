/*
 * Measures three children in a column and caches a shared left offset and each child's top, which
 * onLayout reuses to place them without recomputing. Offsets start from this view's padding plus
 * the margins in its own StatusLayout params. The content child's left margin is then added to
 * give the single x used for all children. A hidden image child takes no space, and its cached y
 * equals the running total.
 */
package com.zenlador.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Children are stacked vertically at one left offset: child 0 is the content, child 1 is an image
 * and child 2 is the multi-image view. Exactly three children with InnerLayoutParams are
 * expected, and this view's own params must be StatusLayout.CustomLayoutParams.
 */
public class InnerContentLayout extends ViewGroup {
	private int contentX;
	private int contentY, imageY, multiImageY;
	private Resources mResources;

	public InnerContentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public InnerContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public InnerContentLayout(Context context) {
		super(context);

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public InnerContentLayout(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {

		// The container's own left and top margins are counted inside this view's measured size.
		StatusLayout.CustomLayoutParams containerParams = (StatusLayout.CustomLayoutParams) getLayoutParams();
		int myContentMeasureWidth = getPaddingLeft()
				+ containerParams.leftMargin;
		int myContentMeasureHeight = getPaddingTop()
				+ containerParams.topMargin;

		View child_content = getChildAt(0);
		InnerLayoutParams contentParams = (InnerLayoutParams) child_content
				.getLayoutParams();
		myContentMeasureWidth += contentParams.leftMargin;
		int contentTopMargin = myContentMeasureHeight + contentParams.topMargin;
		contentX = myContentMeasureWidth;
		contentY = contentTopMargin;
		// The running offsets are passed as used width and height, so the child's available space
		// shrinks by them: padding 10, container margin 5 and content margin 8 give x = 23.
		measureChildWithMargins(child_content, widthMeasureSpec,
				myContentMeasureWidth, heightMeasureSpec, contentTopMargin);

		// The top margin is already in contentTopMargin, so only the bottom margin is added.
		int contentHeight = child_content.getMeasuredHeight()
				+ contentParams.bottomMargin;

		int sumImageH = contentTopMargin + contentHeight;
		View child_image = getChildAt(1);
		int child_image_height;
		if (child_image.getVisibility() == VISIBLE) {
			InnerLayoutParams imageParams = (InnerLayoutParams) child_image
					.getLayoutParams();
			// For example, a content top of 23 and a height of 100 plus a bottom margin of 4 give
			// sumImageH 127, and an image top margin of 6 puts imageY at 133.
			int imageTopMargin = sumImageH += imageParams.topMargin;
			imageY = imageTopMargin;
			measureChildWithMargins(child_image, widthMeasureSpec,
					myContentMeasureWidth, heightMeasureSpec, imageTopMargin);
			child_image_height = child_image.getMeasuredHeight()
					+ imageParams.bottomMargin;
			sumImageH = imageTopMargin + child_image_height;
		} else {
			// A hidden image adds no height, and its y stays at the running total.
			imageY = sumImageH;
		}

		int sumH = sumImageH;
		View child_multi = getChildAt(2);
		if (child_multi.getVisibility() == VISIBLE) {
			InnerLayoutParams multiParams = (InnerLayoutParams) child_multi
					.getLayoutParams();
			int top = sumH + multiParams.topMargin;
			multiImageY = top;
			sumH = top;
			measureChildWithMargins(child_multi, widthMeasureSpec,
					myContentMeasureWidth, heightMeasureSpec, sumH);
			// Only the measured height is added here, with no bottom margin as for the other two
			// children.
			int imageHeight = child_multi.getMeasuredHeight();
			sumH += imageHeight;
		} else {
			multiImageY = sumH;
		}

		// The requested width is the left offset alone. resolveSize returns that offset when the
		// spec is unspecified, caps it at an AT_MOST size and uses an EXACTLY size as given.
		setMeasuredDimension(resolveSize(myContentMeasureWidth, widthMeasureSpec), resolveSize(sumH, heightMeasureSpec));

	}

	@Override
	protected void onLayout(boolean change, int l, int t, int r, int b) {
		// Children are positioned from the offsets cached during measuring.
		View child_content = getChildAt(0);
		// The content child is laid out whatever its visibility.
		child_content.layout(contentX, contentY, contentX
				+ child_content.getMeasuredWidth(),
				contentY + child_content.getMeasuredHeight());

		View child_image = getChildAt(1);
		// Hidden children skip layout and keep their previous bounds.
		if (child_image.getVisibility() == VISIBLE) {
			child_image.layout(contentX, imageY, contentX
					+ child_image.getMeasuredWidth(), imageY
					+ child_image.getMeasuredHeight());
		}

		View child_multi = getChildAt(2);
		if (child_multi.getVisibility() == VISIBLE) {
			child_multi.layout(contentX, multiImageY,
					contentX + child_multi.getMeasuredWidth(), multiImageY
							+ child_multi.getMeasuredHeight());
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Children inflated from XML get InnerLayoutParams, so their margins are read and the
		// casts in onMeasure hold.
		return new InnerLayoutParams(getContext(), attrs);
	}

	public static class InnerLayoutParams extends MarginLayoutParams {

		public InnerLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public InnerLayoutParams(LayoutParams source) {
			super(source);
		}

		public InnerLayoutParams(int width, int height) {
			super(width, height);

		}
	}

	/**
	 * Width of the whole display in pixels, not the width of this view.
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

}
