/*
 * A picker for mentioning users. It first lists recently mentioned users from StatusCache. On the
 * first search call it switches the list to an adapter over search results, which AtUserPresenter
 * delivers through showUsers into the shared users list. confirmSelection joins the selected names
 * from whichever adapter is active into one "@name " string, sets it as the host activity's result
 * and finishes that activity. Pull-to-refresh and load-more paging are switched off, and
 * onLoadMore only marks the list as having no more data.
 */
package com.zenlador.ui.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenlador.ui.R;
import com.zenlador.ui.mvp.presenter.AtUserPresenter;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.view.UserListView;
import com.zenlador.ui.network.model.entities.AtUserResponse;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.adapter.AtUserAdapter;
import com.zenlador.ui.view.adapter.RecentUserAdapter;
import com.zenlador.ui.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AtUserFragment extends BasePageFragment implements UserListView {

    private final String tag = "AtUserFragment";
    private AtUserAdapter userAdapter;
    private RecentUserAdapter recentAdapter;
    /**
     * Backing list of search results, shared with userAdapter; it stays null until the first
     * search call creates it.
     */
    private List<AtUserResponse> users;
    private StringBuilder resultBuilder;
    /**
     * Set by the first search call so the search adapter is built and swapped in only once.
     */
    private boolean initialized = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setProgressOffsetDefault();
        disableRefresh();
        setupRecentAdapter();
    }

    /**
     * Unlike the base version, this divider is not stored in the base class's divider field, so
     * removeDivider will not find it.
     */
    @Override
    protected void addDivider() {
        loadMoreListView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.normal_divider));
    }

    /**
     * Left empty so this fragment is not registered as the list's load-more listener, which the
     * base class would otherwise do.
     */
    @Override
    public void setupLoadMore() {

    }

    @Override
    protected void createPresenter() {
        presenter = new AtUserPresenter(this, this);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onLoadMore() {
        showNoMore();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onNoneLoaded() {

    }

    public void confirmSelection() {
        List<String> names;
        // Once a search has run, userAdapter exists and its selection wins; before that, the
        // recent-users selection is used.
        if (userAdapter != null) {
            names = userAdapter.getSelectedNames();
        } else {
            names = recentAdapter.getSelectedNames();
        }
        if (names != null) {
            int length = names.size();
            // The capacity is only an initial size. For names ["a", "b"] the loop builds "@a @b ",
            // with a trailing space after every name.
            resultBuilder = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                resultBuilder.append("@").append(names.get(i)).append(" ");
            }
            // A result is set only when names is non-null; the activity is finished either way.
            returnResult();
        }
        getActivity().finish();
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The joined mention string is returned under the extra key "key_at_user".
        intent.putExtra("key_at_user", resultBuilder.toString());
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    public void search(String key) {
        // The adapter swap happens on the first call even when key is empty, so the recent list is
        // replaced before any query runs.
        if (!initialized) {
            initialized = true;
            users = new ArrayList<>();
            userAdapter = new AtUserAdapter(getActivity(), users);
            loadMoreListView.setAdapter(userAdapter);
        }
        if (key == null || TextUtils.isEmpty(key)) {
            return;
        }
        // Old results are cleared before the new query so showUsers appends to an empty list
        // rather than mixing two searches.
        if (!users.isEmpty()) {
            users.clear();
            userAdapter.notifyDataSetChanged();
        }
        ((AtUserPresenter) presenter).search(key);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupRecentAdapter() {
        recentAdapter = new RecentUserAdapter(getActivity(), StatusCache.getRecentAts());
        loadMoreListView.setAdapter(recentAdapter);
    }

    @Override
    public void showUsers(List<AtUserResponse> list) {
        hideLoading();
        // On an empty or null result the spinner is still hidden, and the list, already cleared by
        // search, stays empty.
        if (list == null || list.isEmpty()) {
            ToastUtils.show(R.string.no_user_fount);
            return;
        }
        // Relies on search having run first, since that is where users and userAdapter are
        // created.
        users.addAll(list);
        userAdapter.notifyDataSetChanged();
    }

    @Override
    public int getPageSize() {
        return 18;
    }

}
