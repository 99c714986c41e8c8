/*
 * Shows received likes in a paged list built on BaseListFragment. An anonymous ListPresenter
 * fetches pages from getLikeToMe with PAGE_SIZE items each and builds each Attitude's spannable
 * text on the io thread. It hands results back on the main thread: page 1 replaces the list
 * through onNewDataSuccess, and other pages are appended through appendItems. pageIndex holds the
 * last page asked for; a refresh resets it to 1, and a load-more increments it before asking.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.ListPresenter;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.Attitude;
import com.zenlador.ui.network.model.entities.LikeToMeResponse;
import com.zenlador.ui.view.adapter.LikeToMeListAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The likes I received on my statuses and comments, paged by number from 1.
 */
public class LikeToMeFragment extends BaseListFragment<Attitude> {
    private static final int PAGE_SIZE = 20;

    private List<Attitude> attitudes;
    private int pageIndex = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.load();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initAdapter() {
        attitudes = new ArrayList<>();
        adapter = new LikeToMeListAdapter(getActivity(), this, attitudes);
        loadMoreListView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        presenter.load();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request is sent; the error path leaves it advanced.
        pageIndex++;
        presenter.loadMore(pageIndex);
    }

    @Override
    protected void createPresenter() {
        // The presenter is built with null, and all its loads go through loadPage.
        presenter = new ListPresenter(null) {
            @Override
            public void load() {
                // load always asks for page 1, whatever pageIndex holds.
                loadPage(1);
            }

            @Override
            public void loadMore(int page) {
                loadPage(page);
            }

            private void loadPage(final int page) {
                // Only PAGE_SIZE and page vary here; the other arguments are fixed.
                addDisposable(SinaRest.getInstance().getService().getLikeToMe(1, 1, PAGE_SIZE, page, null)
                        .map(new Function<LikeToMeResponse, List<Attitude>>() {
                            @Override
                            public List<Attitude> apply(LikeToMeResponse response) throws Exception {
                                List<Attitude> list = new ArrayList<Attitude>();
                                if (response.getAttitudes() != null) {
                                    for (Attitude attitude : response.getAttitudes()) {
                                        // The spannable text is made here, on the io thread
                                        // because of subscribeOn, so rows need not build it while
                                        // binding.
                                        attitude.createSpannableString();
                                        list.add(attitude);
                                    }
                                }
                                return list;
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<Attitude>>() {
                            @Override
                            public void accept(List<Attitude> list) throws Exception {
                                hideProgress();
                                // The page number decides between replacing and appending, so a
                                // refresh's result is never appended.
                                if (page == 1) {
                                    onNewDataSuccess(list, list.size());
                                } else {
                                    appendItems(list, list.size());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress();
                                // canLoadMore is called after an error, so load-more is offered
                                // again.
                                canLoadMore();
                                showError(throwable);
                            }
                        }));
            }
        };
    }

    @Override
    public void onNewDataSuccess(List<Attitude> list, int total) {
        super.onNewDataSuccess(list, total);
        attitudes.clear();
        attitudes.addAll(list);
        adapter.notifyDataSetChanged();
        // A short first page, e.g. 12 of 20, means nothing follows, so load-more is turned off at
        // once.
        if (list.size() < PAGE_SIZE) {
            noMoreData();
        }
    }

    @Override
    public void appendItems(List<Attitude> list, int total) {
        // An empty later page ends paging; any non-empty one keeps it on, even when shorter than
        // PAGE_SIZE.
        if (list.isEmpty()) {
            noMoreData();
            return;
        }
        canLoadMore();
        // Inserted positions are offset by the adapter's header count: with one header and 20
        // likes, the new rows start at 21.
        int start = adapter.getHeaderCount() + attitudes.size();
        attitudes.addAll(list);
        adapter.notifyItemRangeInserted(start, list.size());
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }
}
