/*
 * Shows the signed-in user's favorited statuses in a paged list. Its presenter, an anonymous
 * ListPresenter, fetches pages through SinaRest using the configured load count. Each response is
 * normalised and its short URLs and layouts are prepared on an IO thread, and the results reach
 * the view on the main thread. The fragment stays registered on the Otto bus from onCreate to
 * onDestroy, so a FavoriteEvent reporting an un-favorite removes that status from the list.
 * Tapping an item opens its status.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.ListPresenter;
import com.zenlador.ui.event.FavoriteEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Favorite;
import com.zenlador.ui.network.model.entities.FavoriteResponse;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.ShortUrlHelper;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.view.adapter.StatusAdapter;
import com.zenlador.ui.widget.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class FavoriteFragment extends BasePageFragment implements OnItemClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the bus keeps a reference to this fragment for
        // that whole span.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setItemClickListener(this);
        initListView();
                // Page 1 is requested every time the view is created, so a recreated view reloads
                // from the start.
                presenter.loadFirstPage();
    }

    public void onReload() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Subscribe
    public void onFavoriteCancled(FavoriteEvent event){
        // Only un-favorite events matter, and items stays null until initAdapter has run.
        if (!event.isFavorited() && items != null){
            int size = items.size();
            for (int i = 0; i < size; i++) {
                // Assumes every item is a Favorite; any other type would fail this cast.
                Favorite favorite = (Favorite) items.get(i);
                if (favorite.getStatus() != null){
                    if (favorite.getStatus().id == event.id){
                        items.remove(i);
                        adapter.notifyDataSetChanged();
                        // Stops at the first match. This also keeps the loop safe, because size
                        // was read before the removal shifted the indexes; a duplicated status id
                        // leaves its later copies in place.
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void initAdapter() {
        // A fresh list on each call, so the adapter and items always refer to the same list.
        items = new ArrayList<>();
        adapter = new StatusAdapter(getActivity(),this,items);
        loadMoreListView.setAdapter(adapter);
    }

    protected void initViewsNone() {

    }

    @Override
    public void onItemClick(Object entity) {
        Favorite favorite = (Favorite) entity;
        if (favorite != null){
            if (favorite.getStatus() != null){
                Navigator.openStatus(getActivity(),false,favorite.getStatus());
            }
        }
    }

    public int getType() {
        return 3;
    }

    /** Favorites by page from 1, newest first. */
    @Override
    protected void createPresenter() {
        presenter = new ListPresenter(this) {
            @Override
            public void loadFirstPage() {
                // Resets the page counter so later loadMore calls continue from page 1.
                pageIndex = 1;
                addDisposable(page(1).subscribe(new Consumer<FavoriteResponse>() {
                    @Override
                    public void accept(FavoriteResponse response) throws Exception {
                        view.hideProgress();
                        // Copies into a List<BaseStatus>, since a List<Favorite> cannot be passed
                        // where a list of the supertype is expected.
                        List<BaseStatus> list = new ArrayList<BaseStatus>(response.getFavorites());
                        view.onNewDataSuccess(list, response.getTotal_number());
                        // Ends paging when the first page already holds everything. For example,
                        // total 12 with a load count of 20 gives 12 items, and 12 >= 12 calls
                        // noMoreData; an empty result with total 0 ends paging too.
                        if (list.size() >= response.getTotal_number()) {
                            view.noMoreData();
                        }
                    }
                }, error()));
            }

            @Override
            public void loadMore(int page) {
                addDisposable(page(page).subscribe(new Consumer<FavoriteResponse>() {
                    @Override
                    public void accept(FavoriteResponse response) throws Exception {
                        // An empty page is the only signal that ends paging here; total_number is
                        // passed along but not compared.
                        if (response.getFavorites().isEmpty()) {
                            view.noMoreData();
                        } else {
                            view.canLoadMore();
                            view.appendItems(new ArrayList<BaseStatus>(response.getFavorites()), response.getTotal_number());
                        }
                    }
                }, error()));
            }

            // Shared by both loads: hides progress, re-enables loading more so the user can retry,
            // then reports the error.
            private Consumer<Throwable> error() {
                return new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideProgress();
                        view.canLoadMore();
                        showError(throwable);
                    }
                };
            }

            // The map step runs on the IO scheduler because it comes before observeOn, so URL
            // resolving and layout building stay off the main thread.
            private Observable<FavoriteResponse> page(int page) {
                return SinaRest.getInstance().getService()
                        .getWeicoFavoriteStatus(SettingsManager.getInstance().getLoadCount(), page, null)
                        .map(new Function<FavoriteResponse, FavoriteResponse>() {
                            @Override
                            public FavoriteResponse apply(FavoriteResponse response) throws Exception {
                                // A null favorites list is replaced with an empty one, so the
                                // isEmpty check and the list copies in the consumers cannot hit
                                // null.
                                if (response.getFavorites() == null) {
                                    response.setFavorites(new ArrayList<Favorite>());
                                }
                                ShortUrlHelper.resolveFavoriteShortUrls(response.getFavorites());
                                ShortUrlHelper.buildFavoriteLayouts(response.getFavorites());
                                return response;
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep delivering events to a destroyed fragment.
        BusProvider.getBus().unregister(this);
    }
}
