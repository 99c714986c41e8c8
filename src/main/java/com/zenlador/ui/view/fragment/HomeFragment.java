/*
 * Home timeline built on TimelineFragment. It shows cached posts at once, then loads the first
 * page, and on each refresh puts the new posts above the old ones with a divider Status of type 1
 * between them. A clickable divider marks a possible gap. Clicking it sets isDividerLoadPending
 * and asks the presenter for posts before the one above the divider, and appendItems then fills
 * the gap in place instead of appending a page. The list, with the index of a clickable divider,
 * is written to StatusCache when scrolling settles or a post is deleted. Bus events update theme,
 * font, images, likes and favorites in the shared items list.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.squareup.otto.Subscribe;
import com.zenlador.ui.R;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.event.DividerClickEvent;
import com.zenlador.ui.event.DoubleClickTab;
import com.zenlador.ui.event.FavoriteEvent;
import com.zenlador.ui.event.FontSizeChangeEvent;
import com.zenlador.ui.event.HotSearchLoadedEvent;
import com.zenlador.ui.event.ImageTypeChange;
import com.zenlador.ui.event.LikeEvent;
import com.zenlador.ui.event.RefreshComplete;
import com.zenlador.ui.event.RefreshHomeStatusEvent;
import com.zenlador.ui.event.ResetToolbarEvent;
import com.zenlador.ui.event.SavePositionEvent;
import com.zenlador.ui.event.SwitchThemeEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.DividerStatus;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.widget.EndlessRecyclerView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

public class HomeFragment extends TimelineFragment {

	/**
	 * The divider item held in items. It is found again with indexOf, so the object stored here is
	 * the one looked up in the list. isClikable is set when a gap may remain between new and old
	 * posts.
	 */
	private Status dividerStatus;

	/**
	 * Counts divider loads that came back empty; when it reaches 2 the divider is dropped and the
	 * user is told there are no more posts.
	 */
	private int emptyLoadCount = 0;

	/**
	 * Set when a divider click starts loadPrevious, so that appendItems fills the gap instead
	 * of appending a page.
	 */
	private boolean isDividerLoadPending = false;

	private View headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister call in onDestroy.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Every scroll change stores the first visible position in the settings.
		loadMoreListView.setOnScrollChangeListener(new EndlessRecyclerView.OnScrollChangeListener() {
			@Override
			public void onScrollChanged() {
				saveScrollPosition();
			}
		});
		initListView();
		initViewState();
	}

	private void saveScrollPosition() {
		if (loadMoreListView != null) {
			SettingsManager.getInstance().saveHomePosition(loadMoreListView.getFirstVisiblePosition());
		}
	}

	@Override
	protected void hideBottomBar() {
		super.hideBottomBar();
		// A running animation is cancelled first so the slide starts from the current state.
		// Moving down by the bottom margin plus the view's height puts the refresh button fully
		// past the bottom edge; for example, a 16 px margin and a 56 px height give 72 px.
		Animation animation = refreshView.getAnimation();
		if (animation != null) {
			animation.cancel();
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshView.getLayoutParams();
		int marginBottom = params.bottomMargin;
		refreshView.animate().translationY(marginBottom + refreshView.getHeight()).setInterpolator(
				new AccelerateInterpolator(2)).start();
	}

	@Override
	protected void showBottomBar() {
		super.showBottomBar();
		// Translation 0 returns the button to its laid-out position.
		refreshView.animate().translationY(0).setInterpolator(
				new DecelerateInterpolator(2)).start();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cached posts are shown first, then the presenter asks for the newest page.
		loadFromCache(0);
		presenter.loadFirstPage();
	}

	@Override
	public int getStatusType() {
		return 0;
	}


	@Override
	public void onMove(int toolbarOffset, int totalOffset) {

	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	@Override
	public void onItemsLoaded(List<BaseStatus> statuses) {
		super.onItemsLoaded(statuses);
		// With auto refresh on, a refresh starts right after loading instead of restoring the
		// saved scroll position.
		if (SettingsManager.getInstance().isAutoRefresh()) {
			onRefresh();
		} else {
			String listId = SettingsManager.getInstance().getListId();
			// The saved scroll position is restored only for the list "0" (all followings).
			if (listId.equals("0")) {
				AppUtils.restoreScrollPosition(loadMoreListView);
			}
		}
		onScrolledToTop();
	}


	@Override
	public void onNewDataSuccess(List<BaseStatus> statuses, int totalNumber) {
		super.onNewDataSuccess(statuses, totalNumber);
		// A fresh first page replaces the list, so the view goes back to the top.
		AppUtils.scrollToTop(loadMoreListView);
		onScrolledToTop();
	}

	@Override
	public void onRefreshSuccess(List<BaseStatus> statuses, int totalNumber) {
		// An empty refresh leaves the list unchanged but still tells the main window that the
		// refresh ended.
		if (!statuses.isEmpty()) {
			// The count is taken before insertDivider appends the divider to this same list, so 20
			// new posts show 20. insertDivider must run before super.onRefreshSuccess so the
			// divider enters items together with the new posts, just below them. scrollToOrRefresh
			// reads the size after the divider was added, so 20 posts give 21.
			showNewStatusCount(statuses.size());
			insertDivider(statuses);
			super.onRefreshSuccess(statuses, totalNumber);
			scrollToOrRefresh(statuses.size());
			refreshStatusTimes();
			notifyRefreshComplete();
		} else {
			notifyRefreshComplete();
		}
	}

	/** A load ended, with posts or with an error: the main window's refresh button stops. */
	@Override
	public void hideProgress() {
		super.hideProgress();
		notifyRefreshComplete();
	}

	private void notifyRefreshComplete() {
		BusProvider.getInstance().post(new RefreshComplete());
	}

	/***
	 * 更新微博时间
	 */
	private void refreshStatusTimes() {
		// Each post's creation time is recomputed on an io thread while holding the lock on items.
		// The adapter is then refreshed on the main thread, and errors are ignored. The cast
		// assumes every non-null item is a Status.
		addDisposable(Single.create(new SingleOnSubscribe<Boolean>() {
			@Override
			public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
				synchronized (items) {
					for (BaseStatus status : items) {
						if (status != null) {
							((Status) status).refreshCreateTime();
						}
					}
				}
				emitter.onSuccess(true);
			}
		}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.functions.Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						adapter.notifyDataSetChanged();
					}
				}, new io.reactivex.functions.Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
					}
				}));
	}

	@Override
	public void appendItems(List<BaseStatus> statuses, int totalNumber) {

		// Only a load started by onDividerClicked takes this branch; ordinary page loads go to the
		// base class.
		if (isDividerLoadPending) {
			// Clearing this here lets the divider be clicked again, whether the load brought posts
			// or not.
			isLoadingDivider = false;
			if (!statuses.isEmpty()) {
				// 先尝试在微博列表中查找有无新分割线的位置,再删除旧分割线
				int dividerIndex = items.indexOf(dividerStatus);

				// After the divider is removed, dividerIndex points at the first older post, which
				// trimAfterDivider expects. For example, with items [n1, n2, D, o1], dividerIndex
				// is 2 and items[2] becomes o1.
				removeDividerStatus();

				if (dividerIndex != -1) {
					// The new posts go where the divider was, between the newer posts above and
					// the older posts below.
					List<BaseStatus> statusList = trimAfterDivider(statuses, dividerIndex);
					showNewStatusCount(statusList.size());
					items.addAll(dividerIndex, statusList);
					adapter.notifyDataSetChanged();
				} else {
					// With no divider in the list, the posts are added at the end.
					showNewStatusCount(statuses.size());
					items.addAll(statuses);
					adapter.notifyDataSetChanged();
				}

				scrollToDivider();
			} else {
				// An empty answer keeps the divider for another try; the second empty answer
				// removes it.
				emptyLoadCount++;
				if (emptyLoadCount >= 2) {
					removeDividerStatus();
					adapter.notifyDataSetChanged();
					ToastUtils.show(R.string.no_more_status);
				}
			}
		} else {
			super.appendItems(statuses, totalNumber);
		}
		// Cleared in every case so the next append is handled as a normal page.
		isDividerLoadPending = false;
	}

	/**
	 * True while a divider load is running; onDividerClicked ignores clicks until appendItems
	 * clears it.
	 */
	private boolean isLoadingDivider;

	@Override
	public void onLoadComplete() {
	}


	private void scrollToDivider() {
		//滚动到最新微博处
		if (SettingsManager.getInstance().getRefreshScrollMode() == 0) {
			// When the gap was closed no divider is left in items, indexOf returns -1 and the list
			// does not move.
			int pos = items.indexOf(dividerStatus);
			if (pos != -1) {
				loadMoreListView.scrollToPosition(pos);
			}
		}
	}

	/***
	 * 截掉新列表中与分割线后已有微博重叠的部分,
	 * 没有重叠时在新列表末尾补一条分割线
	 */

	private List<BaseStatus> trimAfterDivider(List<BaseStatus> statuses, int position) {
		// position is the old divider index; after removeDividerStatus, the element at that index is
		// the first older status that was already shown.
		if (position > 0 && position < items.size()) {
			// When the divider was first or last, one side has no post to compare with, and the
			// new posts are returned untouched.
			BaseStatus beforeStatus = items.get(position);
			BaseStatus dividerBeforeStatus = items.get(position - 1);
			// The request is anchored on the id of the post just above the divider. If the answer
			// starts with that same post, it is dropped so it is not shown twice.
			if (dividerBeforeStatus.id == statuses.get(0).id) {
				statuses.remove(0);
			}
			// Example: an older post id of 100 and new ids [150, 120, 100, 90] stop the loop at i
			// = 2, because 100 and 90 are both <= 100, and the list is cut to [150, 120]. New ids
			// [150, 120] find no stop, so i becomes -1 and a clickable divider is appended.
			int newSize = statuses.size();
			int i = 0;
			// Looks for the first i where both statuses[i] and statuses[i+1] (or the last status
			// alone) have id <= the older status's id, meaning the new list has reached statuses
			// already shown.
			while (i < newSize) {
				BaseStatus status = statuses.get(i);
				if (status != null && beforeStatus.id >= status.id) {
					// The last element has no next item, so it is compared with itself, and one
					// already-shown post is enough to stop.
					BaseStatus next = i < newSize - 1 ? statuses.get(i + 1) : status;
					if (next != null && beforeStatus.id >= next.id) {
						break;
					}
				}
				i++;
			}
			// 没有找到重叠位置
			if (i >= newSize) {
				i = -1;
			}
			// With an overlap the list is cut before it: subList(0, i) keeps the i new items. With
			// no overlap a new clickable divider is added, because the gap may still be open.
			if (i >= 0) { //i>=0已经代表有间断
				if (i == 0) {
					// i of 0 means even the first new post was already shown, so nothing is
					// inserted.
					statuses.clear();
				} else {
					statuses = statuses.subList(0, i);
				}
			} else {
				// If dropping the repeated post left the list empty, appendDivider adds nothing
				// and no divider remains.
				appendDivider(statuses);
			}
		}
		return statuses;
	}


	@Override
	protected BasePresenter getPresenter() {
		return presenter;
	}

	private void removeDividerStatus() {
		// Removal is by the stored object, so a divider that is not in items leaves the list
		// unchanged.
		if (dividerStatus != null) {
			items.remove(dividerStatus);
		}
	}

	@Subscribe
	public void onDividerClicked(DividerClickEvent event) {
		// Ignored when there is no divider or while a divider load is running.
		if (dividerStatus != null && !isLoadingDivider) {
			showRefreshing();
			isDividerLoadPending = true;
			// The divider needs a post above it, whose id is the anchor for loading the posts that
			// came before it.
			int position = items.indexOf(dividerStatus);
			if (position >= 1) {
				Status status = (Status) items.get(position - 1);
				if (status != null) {
					isLoadingDivider = true;
					presenter.loadPrevious(status.id);
				}
			}
		}
	}

	private void insertDivider(List<BaseStatus> statuses) {
		int pos = -1;
		// The position of a clickable old divider is noted before that divider is removed.
		if (dividerStatus != null && dividerStatus.isClikable) {
			pos = items.indexOf(dividerStatus);
		}
		removeDividerStatus();

		// A new divider is made on every refresh with posts. It becomes clickable only when the
		// refresh returned at least the load count, since then more posts may lie between the new
		// and the old ones.
		dividerStatus = new Status();
		if (statuses.size() >= SettingsManager.getInstance().getLoadCount()) {
			dividerStatus.isClikable = true;
		}
		dividerStatus.type = 1;
		// Added at the end of the new posts, so it lands between them and the posts already shown.
		statuses.add(dividerStatus);

		// Posts below an old clickable divider are dropped. With items [a, b, D, c, d] and D at 2,
		// removing D gives [a, b, c, d], and clearing from 2 leaves [a, b]. A divider at index 0
		// or not found leaves the list as it is.
		if (pos > 0) {
			items.subList(pos, items.size()).clear();
		}
	}

	private void appendDivider(List<BaseStatus> statuses) {
		removeDividerStatus();
		// An empty list gets no divider, though any old one is still removed.
		if (statuses != null && !statuses.isEmpty()) {
			dividerStatus = new Status();
			dividerStatus.isClikable = true;
			dividerStatus.type = 1;
			statuses.add(dividerStatus);
		}
	}


	private void scrollToOrRefresh(int size) {
		//滚动到最新微博处
		if (SettingsManager.getInstance().getRefreshScrollMode() == 0) {
			// Scrolls to the position equal to the number of new items, divider included.
			loadMoreListView.scrollToPosition(size);
		} else {
			AppUtils.scrollToTop(loadMoreListView);
			onScrolledToTop();
		}
	}

	@Subscribe
	public void saveCurrentPosition(SavePositionEvent event) {
		// The position is saved before the items are cleared, since clearing changes what is
		// visible.
		saveScrollPosition();
		clearStatuses();
	}

	private void clearStatuses() {
		items.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void addHeaderView() {
		// headerView is kept so theme changes and hot search updates can refresh it later.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_header, loadMoreListView, false);
		setupSearchHeader(headerView);
		loadMoreListView.addHeaderView(headerView);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void persistStatuses() {
		int pos = 0;
		// The saved index is 0 unless the divider is clickable. A clickable divider that is not in
		// items gives -1.
		if (dividerStatus != null && dividerStatus.isClikable) {
			pos = items.indexOf(dividerStatus);
		}
		StatusCache.saveHomeStatuses(items, AppUtils.getUid(), SettingsManager.getInstance().getListId(), pos);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	@Subscribe
	public void refreshHomeStatus(RefreshHomeStatusEvent event) {
		// Shows the refreshing state before starting the refresh requested through the bus.
		showRefreshing();
		onRefresh();
	}

	@Subscribe
	public void doubleClickTab(DoubleClickTab event) {
		if (event.getTabIndex() == 0) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) loadMoreListView.getLayoutManager();
			if (layoutManager != null && !items.isEmpty()) {
				// At the top, a double tap jumps just below the divider, where older posts start;
				// elsewhere it goes back to the top. A divider missing from items gives indexOf
				// -1, so the position becomes 0.
				if (layoutManager.findFirstVisibleItemPosition() == 0) {
					if (dividerStatus != null) {
						int position = items.indexOf(dividerStatus) + 1;
						loadMoreListView.scrollToPosition(position);
					}
				} else {
					AppUtils.scrollToTop(loadMoreListView);
				}
			}
		}
	}

	@Subscribe
	public void initStatusDividerFromDatabase(DividerStatus event) {
		// Takes the divider Status carried by the event as the current divider, so later lookups
		// and persistStatuses use it.
		dividerStatus = event.getStatus();
	}

	@Subscribe
	public void refreshImageType(ImageTypeChange event) {
		if (items != null) {
			// Each post and its reposted post recompute their image type. The cast assumes all
			// non-null items are Status.
			for (BaseStatus status : items) {
				if (status != null) {
					((Status) status).refreshImageType();
					if (((Status) status).retweeted_status != null) {
						((Status) status).retweeted_status.refreshImageType();
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void onFontSizeChanged(FontSizeChangeEvent event) {
		if (items != null) {
			for (BaseStatus status : items) {
				// Text layouts are rebuilt for the new font size, including the repost layout of
				// reposted posts.
				if (status != null) {
					((Status) status).refreshStaticLayout();
					if (((Status) status).retweeted_status != null) {
						((Status) status).retweeted_status.refreshRepostStaticLayout();
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void onStatusDeleteSuccess(Status event) {
		if (items != null && !items.isEmpty()) {
			for (BaseStatus status : items) {
				if (status == null) {
					continue;
				}
				if (status.id == event.id) {
					ToastUtils.show(R.string.delete_status_success);
					// The list is changed only right before break, so the for-each iterator is not
					// used again after the removal.
					items.remove(status);
					adapter.notifyDataSetChanged();
					break;
				}
			}

			// A divider left at the top, with no new posts above it, is removed.
			if (!items.isEmpty() && items.get(0) != null && items.get(0).type == 1) {
				items.remove(0);
			}
			// The list is saved even when no post matched.
			persistStatuses();
		}
	}

	@Subscribe
	public void onThemeChanged(SwitchThemeEvent event) {
		setDividerColor(R.color.timeline_divider_color);
		applyThemeColors();
		refreshBackground();
		setupSearchHeader(headerView);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void onFavoriteChanged(FavoriteEvent event) {
		if (items != null) {
			for (BaseStatus status : items) {
				// Only the first post with the matching id is updated, and its cached copy is
				// updated with it.
				if (status != null && status.id == (event.id)) {
					Logger.log("onFavoriteChanged:id=" +event.id+" favorite="+event.isFavorited());
					((Status)status).favorited = event.isFavorited();
					StatusCache.updateHomeStatus((Status) status);
					break;
				}
			}
		}
	}

	@Subscribe
	public void refreshLikeStatus(LikeEvent event) {
		Status status = onLikeChanged(event);
		// Only a non-null result of onLikeChanged is written to the cache.
		if (status != null) {
			StatusCache.updateHomeStatus(status);
		}
	}


	@Override
	protected void onScrollStateChange(int state) {
		// The timeline is saved when the list comes to rest or starts being dragged.
		if (state == RecyclerView.SCROLL_STATE_IDLE || state == RecyclerView.SCROLL_STATE_DRAGGING) {
			persistStatuses();
		}
	}

	@Subscribe
	public void resetToolbar(ResetToolbarEvent event) {
		showToolbars();
	}

	@Subscribe
	public void updateHotSearch(HotSearchLoadedEvent event) {
		// Updates the search text in the header kept by addHeaderView.
		updateSearchText(headerView);
	}


}
