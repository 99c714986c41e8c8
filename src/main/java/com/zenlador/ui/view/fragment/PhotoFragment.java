/*
 * Shows one user's photos in a three-column staggered grid with pull-to-refresh and load-more
 * paging. The user id comes from the arguments set by newInstance. photos is a list shared with
 * the adapter, so each change is followed by notifyDataSetChanged. The first load runs only when
 * the page is visible and still empty, and each later page is requested with the id of the last
 * photo received as its cursor.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.PhotoPresenter;
import com.zenlador.ui.mvp.view.PhotoView;
import com.zenlador.ui.network.model.entities.StatusPic;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.adapter.PhotoAdapter;
import com.zenlador.ui.widget.EndlessRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends BaseListFragment<StatusPic> implements PhotoView {
  @BindView(R.id.load_mor_gridview)     EndlessRecyclerView mLoadMoreGridView;
  private                                 long                   userId;
  private                                 ArrayList<StatusPic>   photos;
  private PhotoAdapter photoAdapter;

  /**
   * Only instances built here carry the "key_uid" argument that onCreate reads.
   */
  public static PhotoFragment newInstance(long uid) {
    PhotoFragment fragment = new PhotoFragment();
    Bundle bundle = new Bundle();
    bundle.putLong("key_uid", uid);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    userId = getArguments().getLong("key_uid");
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_photo, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override protected void createPresenter() {
    presenter = new PhotoPresenter(this, this);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Assigns the inherited swipeRefreshLayout, which showRefreshing and hideRefreshing use.
    swipeRefreshLayout =
        (SwipeRefreshLayout) view.findViewById(R.id.photo_swipe_refresh_layout);
    swipeRefreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.timeline_divider_color));
    mLoadMoreGridView.setLoadingMoreListener(this);

    swipeRefreshLayout.setOnRefreshListener(this);
  }

  /**
   * Empties the shared list and the grid, calls canLoadMore on the grid, then reloads from cursor
   * 0 as the first load does.
   */
  @Override public void onRefresh() {
    photos.clear();
    photoAdapter.notifyDataSetChanged();
    mLoadMoreGridView.canLoadMore();
    ((PhotoPresenter) presenter).loadPhotos(userId, 0L);
  }

  @Override protected void initAdapter() {
    photos = new ArrayList<>(20);
    photoAdapter = new PhotoAdapter(getActivity(), userId, photos);
    mLoadMoreGridView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    mLoadMoreGridView.setAdapter(photoAdapter);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The page may have become visible before it had a view.
    loadInitialIfEmpty(getUserVisibleHint());
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    loadInitialIfEmpty(isVisibleToUser);
  }

  /**
   * Called from both setUserVisibleHint and onActivityCreated. The null check covers a visibility
   * change that arrives before initAdapter, and the count check stops a second visible event from
   * reloading a filled page.
   */
  @Override
  protected void loadInitialIfEmpty(boolean isVisibleToUser) {
    if (isVisibleToUser && photoAdapter != null && photoAdapter.countItems() == 0) {
      showRefreshing();
      ((PhotoPresenter) presenter).loadPhotos(userId, 0L);
    }
  }

  @Override protected BasePresenter getPresenter() {
    return presenter;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onRefreshed(List<StatusPic> newPhotos) {

  }

  @Override protected void showRefreshing() {
    swipeRefreshLayout.setRefreshing(true);
  }

  @Override protected void hideRefreshing() {
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override public void onLoadComplete() {
    mLoadMoreGridView.onLoadComplete();
  }

  @Override protected void initViews() {

  }

  @Override protected void showNoMore() {
    mLoadMoreGridView.noMorePhoto();
  }

  @Override public void onPhotosLoaded(List<StatusPic> newPhotos, int total) {
    if (!newPhotos.isEmpty()) {
      // The last photo's id becomes the cursor for onLoadMore; an empty page keeps the previous
      // cursor.
      photoAdapter.setLastPhotoId(newPhotos.get(newPhotos.size() - 1).getId());
    }
    photos.addAll(newPhotos);
    photoAdapter.notifyDataSetChanged();
    if (photos.isEmpty()) {
      // The toast appears only when nothing has loaded at all, not for an empty later page.
      ToastUtils.show(R.string.user_photo_empty);
    }
    // With total 25, a first page of 20 keeps paging on; a second page of 5 reaches 25 and calls
    // showNoMore.
    if (photos.size() >= total) {
      showNoMore();
    }
  }

  @Override public void onMorePhotosLoaded(List<StatusPic> newPhotos, int total) {

  }

  @Override public void onNextPage(List<StatusPic> items, int totalNumber) {

  }

  @Override public void onLoadFailed() {

  }

  /**
   * Requests the page after the last photo id recorded in onPhotosLoaded.
   */
  @Override public void onLoadMore() {
    ((PhotoPresenter) presenter).loadPhotos(userId, photoAdapter.getLastPhotoId());
  }

  @Override public int getPageType() {
    return 23;
  }
}
