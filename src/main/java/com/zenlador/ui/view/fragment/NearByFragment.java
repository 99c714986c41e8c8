/*
 * Shows a nearby-users list with a header pager of hot users, and refreshes the list through its
 * presenter once a location is known. When its view exists it loads the first page, then requests
 * location permissions and starts a locate if they are granted. A LocationSuccess bus event then
 * picks the refresh source: the fresh fix, a stored longitude and city, or a network lookup that
 * stores coordinates and city before refreshing. Bus events reach the fragment only between the
 * register in onCreate and the unregister in onDestroy.
 */
package com.zenlador.ui.view.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.zenlador.ui.R;
import com.zenlador.ui.event.FavoriteEvent;
import com.zenlador.ui.event.LikeEvent;
import com.zenlador.ui.event.LocationSuccess;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.NearByPresenter;
import com.zenlador.ui.mvp.view.NearByView;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.Location;
import com.zenlador.ui.network.model.entities.SearchUser;
import com.zenlador.ui.network.model.richtext.NetworkUtils;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.LocationFinder;
import com.zenlador.ui.util.LocationHelper;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.adapter.HotUserPagerAdapter;
import com.zenlador.ui.view.adapter.SearchUserAvatarAdapter;
import com.zenlador.ui.widget.ChildViewpager;
import com.zenlador.ui.widget.CircleIndicator;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class NearByFragment extends BasePageFragment implements View.OnClickListener, NearByView {
  /**
   * Hot-user page count; showHotUsers replaces it before buildUserPages reads it.
   */
  private int pageCount = 2;
  private View headerView;
  private ChildViewpager hotUserPager;
  private CircleIndicator circleIndicator;

  @Override protected void initAdapter() {
    super.initAdapter();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this registration the @Subscribe methods below receive no events.
    BusProvider.getBus().register(this);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initListView();
    presenter.loadFirstPage();
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    RxPermissions rxPermissions = new RxPermissions(this);
    // Both permissions go in one request, so the consumer gets a single result that is true only
    // when both are granted; the subscription is passed to addDisposable.
    addDisposable(rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
          @Override public void accept(Boolean granted) throws Exception {
            onPermissionResult(granted);
          }

          private void onPermissionResult(Boolean granted) {
            if (granted) {
              new LocationFinder().locate();
            } else {
              // Denial only shows a toast; no locate or network lookup is started.
              ToastUtils.show(R.string.not_granted_location);
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            onPermissionError(throwable);
          }

          private void onPermissionError(Throwable throwable) {
          }
        }));
  }

  /**
   * A successful locate refreshes at once. A failed one refreshes only if a longitude and a city
   * are already stored, for example by an earlier requestLocation, and otherwise asks the network
   * for a location.
   */
  @Subscribe public void onLocationSuccess(LocationSuccess locationSuccess) {
    if (locationSuccess.isSuccess()) {
      ((NearByPresenter) presenter).refresh();
    } else {
      if (!TextUtils.isEmpty(LocationHelper.getInstance().getLongitude())
          && !TextUtils.isEmpty(LocationHelper.getInstance().getCity())) {
        ((NearByPresenter) presenter).refresh();
      } else {
        requestLocation();
      }
    }
  }

  @Override protected void createPresenter() {
    presenter = new NearByPresenter(this, this);
  }

  @Override protected void initViews() {
    // Inflated with the list as parent but not attached, so it gets the list's layout params;
    // addHeaderView below attaches it.
    headerView = LayoutInflater.from(getActivity())
        .inflate(R.layout.user_status_header, loadMoreListView, false);
    bindHeaderViews();
    loadMoreListView.addHeaderView(headerView);
  }

  private void bindHeaderViews() {
    hotUserPager = ButterKnife.findById(headerView, R.id.hot_user_pager);
    circleIndicator = ButterKnife.findById(headerView, R.id.circle_indicator);

    ImageView moreUser = (ImageView) headerView.findViewById(R.id.more_hot_user);
    moreUser.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_more));
    TextView moreUserTitle = ButterKnife.findById(headerView, R.id.title_more_hot_user);
    moreUserTitle.setText(R.string.near_by_user);
    moreUserTitle.setTextColor(ResourceUtils.getColor(R.color.title_bar_title_color));

    ButterKnife.findById(headerView, R.id.title_more_hot_user_layout).setOnClickListener(this);
  }

  @Override public void onUsersLoaded(List<SearchUser> users, int total) {
  }

  /**
   * A null or empty list hides the whole header. Otherwise the header must be set back to visible,
   * because an earlier empty result left it GONE.
   */
  @Override public void showHotUsers(List<SearchUser> users) {
    if (users == null || users.isEmpty()) {
      headerView.setVisibility(View.GONE);
    } else {
      headerView.setVisibility(View.VISIBLE);
      hotUserPager.setVisibility(View.VISIBLE);
      circleIndicator.setVisibility(View.VISIBLE);
      ButterKnife.findById(headerView, R.id.title_more_hot_user_layout).setVisibility(View.VISIBLE);
      // four users per page
      pageCount = users.size() % 4 == 0 ? users.size() / 4 : users.size() / 4 + 1;
      buildUserPages(users);
    }
  }

  /**
   * Each grid gets the full user list plus its page index i. A new pager adapter and indicator
   * binding replace any pages built by an earlier call.
   */
  private void buildUserPages(List<SearchUser> users) {
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    List<GridView> userGridViews = new ArrayList<>(pageCount);
    GridView gridView;
    for (int i = 0; i < pageCount; i++) {
      gridView = (GridView) inflater.inflate(R.layout.hot_user_grid, loadMoreListView, false);
      gridView.setAdapter(new SearchUserAvatarAdapter(getActivity(), this, users, i));
      userGridViews.add(gridView);
    }
    hotUserPager.setAdapter(new HotUserPagerAdapter(userGridViews));
    circleIndicator.setViewPager(hotUserPager);
  }

  public void onMoreUsersLoaded(List<SearchUser> users, int page) {

  }

  public int getPageType() {
    return 2;
  }

  public void onLoadFailed() {

  }

  @Override protected BasePresenter getPresenter() {
    return presenter;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @Override public void onClick(View v) {
    // Every click routed here opens the same list with fixed arguments; v is not inspected.
    Navigator.openNearByUserList(getActivity(), null, 4, -1);
  }

  /**
   * Network fallback used when no usable stored location exists. It returns at once while offline,
   * and the request runs on the io scheduler.
   */
  private void requestLocation() {
    if (!NetworkUtils.isConnected()) return;
    SinaRest.getInstance()
        .getLocation()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(new Consumer<Location>() {
          @Override public void accept(Location location) throws Exception {
            onLocationResult(location);
          }

          private void onLocationResult(Location location) {
            // Only a result with status 1 is used; anything else, including null, leaves the
            // stored values and the list unchanged.
            if (location == null || location.getStatus() != 1) {
              return;
            }
            String rectangle = location.getRectangle();
            if (!TextUtils.isEmpty(rectangle)) {
              // only the first corner of the rectangle is used
              if (rectangle.contains(";")) {
                // A rectangle such as "x1,y1;x2,y2" becomes "x1,y1"; the first value is then
                // stored as longitude and the second as latitude.
                rectangle = rectangle.split(";")[0];
              }
              if (rectangle.contains(",")) {
                String[] strings = rectangle.split(",");
                LocationHelper.getInstance().setLatitude(strings[1]);
                LocationHelper.getInstance().setLongitude(strings[0]);
              }
            }
            ((NearByPresenter) presenter).refresh();
            LocationHelper.getInstance().setCity(location.getCity());
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            onLocationError(throwable);
          }

          private void onLocationError(Throwable throwable) {
            // A failed lookup only shows a toast and leaves the stored location as it was.
            ToastUtils.show(R.string.location_fail);
          }
        });
  }

  @Override public void onDestroy() {
    super.onDestroy();
    BusProvider.getBus().unregister(this);
  }

  @Subscribe public void onFavoriteChanged(FavoriteEvent favoriteEvent) {
    super.onFavoriteChanged(favoriteEvent);
  }

  @Subscribe public void refreshLikeStatus(LikeEvent likeEvent) {
    onLikeChanged(likeEvent);
  }
}
