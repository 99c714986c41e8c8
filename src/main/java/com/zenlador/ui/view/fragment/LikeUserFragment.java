/*
 * Loads the users who liked one status into a list that fills the first time the tab is shown. The
 * status id is put in the arguments by newInstance and read back by onRefresh. onViewCreated
 * attaches the adapter to the shared users list. setUserVisibleHint starts the first load only
 * once the view exists and the list is empty. onRefresh fetches one page of up to COUNT users on
 * an io thread, then replaces the list's contents on the main thread. A tap on a row opens that
 * user's profile, and the list is given to the scrollable container as its scrolling view.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.scrollablelayout.ScrollableHelper;
import com.zenlador.ui.R;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.LikeUserResponse;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.adapter.LikeUserAdapter;
import com.zenlador.ui.widget.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The likes tab of a status's detail: the users who liked it, loaded when the tab is first shown
 * and on pull to refresh. A user opens their profile.
 */
public class LikeUserFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
    /**
     * The page size requested; onRefresh fetches only this one page, so at most 50 likers are
     * shown.
     */
    private static final int COUNT = 50;
    /**
     * Final, and only changed in place by onRefresh; the adapter is built on this list and
     * notified after each change.
     */
    private final List<User> users = new ArrayList<>();
    private LikeUserAdapter adapter;

    public static LikeUserFragment newInstance(String statusId) {
        LikeUserFragment fragment = new LikeUserFragment();
        Bundle bundle = new Bundle();
        // The same key onRefresh reads back, so the two strings must match.
        bundle.putString("key_status_id", statusId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViewColors();
        setProgressOffsetDetail();
        setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data) {
                Navigator.openUser(getActivity(), (User) data);
            }
        });
        adapter = new LikeUserAdapter(users);
        loadMoreListView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, when getView() is null. The empty check
        // stops a reload on every return to the tab. If the last load returned no users, each
        // visit loads again.
        if (isVisibleToUser && getView() != null && users.isEmpty()) {
            showLoading();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // On failure the list keeps what it held before and only a toast is shown.
        addDisposable(SinaRest.getInstance().getService().getLikeUser(getArguments().getString("key_status_id"), COUNT)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LikeUserResponse>() {
                    @Override
                    public void accept(LikeUserResponse response) throws Exception {
                        hideLoading();
                        // Clearing first makes a refresh replace the list rather than append to
                        // it; a null user list from the response leaves it empty.
                        users.clear();
                        if (response.getUsers() != null) {
                            users.addAll(response.getUsers());
                        }
                        adapter.notifyDataSetChanged();
                        // One page holds them all.
                        showNoMore();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        ToastUtils.show(R.string.something_wrong);
                    }
                }));
    }

    /**
     * Empty, because the single page from onRefresh is all that is loaded.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public View getScrollableView() {
        return loadMoreListView;
    }
}
