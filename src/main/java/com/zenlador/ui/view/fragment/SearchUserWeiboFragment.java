/*
 * A paged list of one user's statuses matching a keyword, with the user's uid taken from the
 * arguments. SearchUserWeiboPresenter is built with that uid. search() starts again at page 1, and
 * onLoadMore asks for the next page. When a page comes back null or empty, onPageLoaded ends
 * paging.
 */
package com.zenlador.ui.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.SearchUserWeiboPresenter;
import com.zenlador.ui.network.model.entities.BaseStatus;

import java.util.List;

public class SearchUserWeiboFragment extends BasePageFragment {

    private SearchUserWeiboPresenter searchPresenter;
    /**
     * Zero unless the arguments carry "key_uid"; read in onCreate before the presenter is made.
     */
    private long uid;

    public static SearchUserWeiboFragment newInstance(long uid) {
        final SearchUserWeiboFragment fragment = new SearchUserWeiboFragment();
        final Bundle args = new Bundle();
        args.putLong("key_uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * uid is read before super.onCreate because the base class calls createPresenter there, and
     * that needs it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args != null) {
            this.uid = args.getLong("key_uid");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
        setRefreshColors();
    }

    @Override
    public void onNewDataSuccess(List<BaseStatus> statuses, int total) {
        // The base class gets the total plus 1200; for example, 30 arrives as 1230. The keyboard
        // is hidden once results arrive.
        super.onNewDataSuccess(statuses, total + 1200);
        hideKeyboard();
    }

    public void onDataEmpty() {

    }

    @Override
    public void onLoadMore() {
        // The index goes up before the request; search() sets it back to 1, so the first load-more
        // after a search asks for page 2.
        pageIndex ++;
        searchPresenter.loadPage(pageIndex);
    }

    @Override
    protected void createPresenter() {
        this.searchPresenter = new SearchUserWeiboPresenter(this, uid);
        // Both fields point to the same presenter: searchPresenter for the typed calls here,
        // presenter for the base class and getPresenter.
        this.presenter = searchPresenter;
    }

    protected void initViewsNone() {
    }

    public int getType() {
        return 26;
    }

    @Override
    public void onMove(int toolbarOffset, int totalOffset) {

    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    protected void onPageLoaded(List<? extends BaseStatus> statuses,
                                List<? extends BaseStatus> pageStatuses) {
        // Paging ends when the last page came back null or empty, whatever the total.
        if (pageStatuses == null || pageStatuses.isEmpty()) {
            noMoreData();
        }
    }

    /**
     * Uses presenter directly, so it must not be called before createPresenter has run.
     */
    public void search(String keyword) {
        pageIndex = 1;
        searchPresenter.search(keyword);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
