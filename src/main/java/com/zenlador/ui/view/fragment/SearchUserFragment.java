/*
 * A list of users who match a keyword. It reloads when shown, adds further pages on demand, and
 * clears itself when the keyword changes. The presenter and adapter are created in onViewCreated,
 * and the keyword and type are read from the arguments in onActivityCreated. SearchUserPresenter
 * sends results back through onUsersLoaded, which appends rows. onLoadMore asks for the next page,
 * and onKeywordChanged clears the list before searching again.
 */
package com.zenlador.ui.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenlador.ui.R;
import com.zenlador.ui.callback.SearchCallback;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.SearchUserPresenter;
import com.zenlador.ui.mvp.view.NearByView;
import com.zenlador.ui.network.model.entities.SearchUser;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.adapter.SearchUserAdapter;
import com.zenlador.ui.widget.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchUserFragment extends MvpFragment implements NearByView, SearchCallback,
        OnItemClickListener {

    private String keyword;
    private SearchUserAdapter adapter;
    private SearchUserPresenter presenter;
    private List<SearchUser> users;
    /**
     * Used when there are no arguments; readArguments overwrites it otherwise.
     */
    private int searchType = 1002;

    public static SearchUserFragment newInstance(String q, int type) {
        final Bundle args = new Bundle();
        // This key differs from the "key_q" used by SearchAllFragment; readArguments reads this
        // one.
        args.putString("keywords", q);
        args.putInt("key_search_type", type);
        final SearchUserFragment fragment = new SearchUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
        setItemClickListener(this);
        setRefreshColors();
        presenter = new SearchUserPresenter(this);
        initAdapter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        if (getUserVisibleHint()) {
            loadUsers();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad(isVisibleToUser);
    }

    /**
     * This can run before onViewCreated; loadUsers then does nothing because presenter is still
     * null.
     */
    protected void lazyLoad(boolean isVisibleToUser) {
        if (isVisibleToUser && (this.adapter == null
                || adapter.countItems() == 0)) {
            loadUsers();
        }
    }

    private void initAdapter() {
        users = new ArrayList<>();
        // The adapter shows the users list itself, so adding to or clearing users, then notifying,
        // updates the rows.
        adapter = new SearchUserAdapter(getActivity(), this, users);
        loadMoreListView.setAdapter(adapter);
    }

    private void readArguments() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("keywords");
            searchType = bundle.getInt("key_search_type");
        }
    }

    private void loadUsers() {
        if (presenter != null) {
            presenter.search(keyword, searchType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(Object item) {
        // A null item does nothing; otherwise the profile is opened with the id as a string.
        final User user = (User) item;
        if (user != null) {
            Navigator.startUserProfile(getActivity(), String.valueOf(user.id));
        }
    }

    @Override
    public void onLoadMore() {
        // Paging continues with the current keyword; the presenter keeps track of which page is
        // next.
        presenter.loadMore(keyword);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void showHotUsers(List<SearchUser> users) {

    }

    @Override
    public void onUsersLoaded(List<SearchUser> users, int total) {
        if (users != null && !users.isEmpty()) {
            // New rows are added to the end, so pages pile up until onKeywordChanged clears the
            // list.
            this.users.addAll(users);
            adapter.notifyDataSetChanged();
        }

        // With total 25, the first 20 rows leave paging on and 25 rows end it. An empty result
        // with total 0 both ends paging and shows the toast.
        if (this.users.size() >= total) {
            showNoMore();
        }

        if (this.users.isEmpty()) {
            ToastUtils.show(R.string.no_relative_user);
        }
    }

    public void onShowLoading() {
        showLoading();
    }

    public void onHideLoading() {
        hideLoading();
    }

    /**
     * An error only stops the loading indicator; rows already shown stay.
     */
    public void onShowError() {
        hideLoading();
    }

    @Override
    public void onLoadComplete() {
        showNoMore();
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * The new keyword's results replace the users shown.
     */
    @Override
    public void onKeywordChanged(String q) {
        this.keyword = q;
        // users is null until initAdapter runs, so the clear is skipped before the view exists.
        // enableLoadMore reopens paging after an earlier showNoMore.
        if (users != null) {
            users.clear();
            adapter.notifyDataSetChanged();
            enableLoadMore();
        }
        loadUsers();
    }
}
