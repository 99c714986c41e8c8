/*
 * A list that asks a listener for more data when scrolling stops near the end, and that can report
 * a toolbar offset while scrolling. Setting a load-more listener turns loading on and attaches the
 * footer. After that, onScrollStateChanged shows the footer and calls onLoadMore, and isLoading
 * blocks repeat calls until onLoadComplete, canLoadMore or resetState clears it. Setting a move
 * listener makes onScroll estimate the scroll position and keep an offset held between 0 and the
 * tab height.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenlador.ui.R;

/**
 * Description: 自定滚动加载的listview
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	protected OnLoadMoreListener listener;
	/**
	 * 是否还有更多数据需要加载
	 */
	protected boolean noMore = false;

	/**
	 * 是否正在加载中
	 */
	protected boolean isLoading = false;

	/**
	 * 是否可以加载，如果不能加载了，列表就不能再加载了
	 */
	protected boolean enableLoadingMore = false;
	/**
	 * 是否支持监听.如果需要监听就传interface
	 */
	private boolean enableMoveListener = false;

	private OnMoveListener moveListener;

	protected View footView;
	/**
	 * 当前滑动到了位置
	 */
	private int lastScrollY;
	private int mTabHeight;
	private int mToolbarOffset = 0;
	/**
	 * 每行的高度,px为单位
	 */
	private int itemHeight;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	protected void init(Context context) {
		// The tab height is read as whole pixels, and the item height is truncated from a float
		// dimension.
		mTabHeight = context.getResources().getDimensionPixelSize(
				R.dimen.tab_max_offset);
		itemHeight = (int) context.getResources().getDimension(
				R.dimen.item_height);
		footView = LayoutInflater.from(context).inflate(R.layout.footer, null);
		// The list is its own scroll listener, so a later setOnScrollListener call would replace
		// it and stop both features.
		this.setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (enableMoveListener) {
			handle(view);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		/*
		 * 数据未全部加载完成，没有正在请求，且当前可见的最后一项距离末尾不超过2个时，开始加载更多
		 */
		if (enableLoadingMore
				&& !isLoading
				&& !noMore
				&& view.getLastVisiblePosition() >= (view.getCount() - 2)) {
			// The flag is set before the callback so that another scroll stop cannot start a
			// second request. getCount includes the footer, so with 19 rows plus the footer (a
			// count of 20), loading starts once position 18 is visible.
			isLoading = true;
			showLoadingProgress();
			listener.onLoadMore();
		}

	}

	protected void showLoadingProgress() {
		footView.setVisibility(View.VISIBLE);
	}

	/**
	 * 事件处理
	 */
	public void setLoadingMoreListener(OnLoadMoreListener listener) {
		this.listener = listener;
		enableLoadingMore(true);
	}

	public void setMoveListener(OnMoveListener listener) {
		moveListener = listener;
		enableMoveListener = true;
	}

	/**
	 * 设置是否能加载更多，并添加底部视图
	 * 
	 * @param enable
	 */
	public void enableLoadingMore(boolean enable) {
		enableLoadingMore = enable;
		// Adds the footer on every call, even when disabling; the earlier copy is removed first so
		// the list holds it once.
		removeFooterView(footView);
		addFooterView(footView);
	}

	/**
	 * 加载完成时调用
	 */
	public void onLoadComplete() {
		isLoading = false;
		noMore = false;
		footView.setVisibility(View.GONE);
	}

	public void noMoreData() {
		// The footer stays attached but hidden, and isLoading is left unchanged.
		enableLoadingMore = false;
		footView.setVisibility(View.GONE);
	}

	public void canLoadMore() {
		enableLoadingMore = true;
		noMore = false;
		isLoading = false;
		footView.setVisibility(View.GONE);
	}

	/**
	 * 外部调用刷新数据后调用，重置显示底部状态 重置是否能加载
	 */
	public void resetState() {
		enableLoadingMore = true;
		// Sets the same flags as canLoadMore, except that the footer is shown here rather than
		// hidden.
		footView.setVisibility(View.VISIBLE);
		noMore = false;
		isLoading = false;
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	public interface OnMoveListener {
		public void onMove(int offset, int scrollY);
	}

	/**
	 * 手动显示底部视图
	 */
	public void showFooter() {
		footView.setVisibility(View.VISIBLE);
	}

	protected void handle(AbsListView view) {
		View firstChild = view.getChildAt(0);
		if (firstChild == null) {
			// 没有数据的时候
			return;
		}
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = firstChild.getTop();
		// This assumes every row has the same height. For example, first position 3, an item
		// height of 100 px and a top of -40 give a scrollY of 340.
		int scrollY = firstVisiblePosition * itemHeight - top;
		// 看看是向上滚动还是向下滚动
		int diff = scrollY - lastScrollY;

		// The offset is clamped and reported before this step's diff is added, so the listener
		// sees the value from the previous scroll.
		clipToolbarOffset();
		if (moveListener != null) {
			// 要使当前可移动的数量和 scrollY移动的方向是相反的
			moveListener.onMove(-mToolbarOffset, scrollY);
		}
		// 正向滚动时偏移量增加，反方向滚动时diff为负，偏移量减少
		if (((mToolbarOffset < mTabHeight) && ((diff > 0) && (diff < mTabHeight)))
				|| (mToolbarOffset > 0 && (diff < 0)
						&& (diff > -mTabHeight))) {
			// Steps as large as the tab height or larger are ignored, such as a fling or a first
			// call far down the list. With a tab height of 150, an offset of 100 and a diff of 80,
			// the offset becomes 180 and is clipped to 150 on the next call.
			mToolbarOffset += diff;
		}
		lastScrollY = scrollY;
	}

	/**
	 * The upper bound is tab height and the lower bound is 0.
	 */
	private void clipToolbarOffset() {
		if (mToolbarOffset > mTabHeight) {
			mToolbarOffset = mTabHeight;
		} else if (mToolbarOffset < 0) {
			mToolbarOffset = 0;
		}
	}

	/**
	 * 获取列表最上方子项的y坐标
	 * 
	 * @return 第一个子项的top，没有子项时为0
	 */
	public int getMarginTop() {
		View firstChild = getChildAt(0);
		if (firstChild != null) {
			return firstChild.getTop();
		}
		return 0;
	}

}
