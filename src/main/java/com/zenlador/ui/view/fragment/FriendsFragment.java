/*
 * Shows one friends list of a user, chosen by type, and loads it through FriendsPresenter.
 * newInstance puts the uid, the type and a new-followers count into the arguments. Those are read
 * in onActivityCreated, after onViewCreated has created the presenter that the first load call
 * needs. For type 2 a single null entry is placed in the list at the new-followers count, and for
 * type 5 every loaded user is marked as followed. For type 1 on the signed-in user's own list, the
 * fragment takes over the activity's toolbar search views: the search icon reveals the edit field
 * and turns into a clear button, the IME search action opens search results, and closeSearch
 * restores the toolbar.
 */
package com.zenlador.ui.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.bilibili.magicasakura.widgets.TintEditText;
import com.bilibili.magicasakura.widgets.TintImageView;
import com.zenlador.ui.R;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.FriendsPresenter;
import com.zenlador.ui.mvp.view.FriendsView;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.network.model.entities.FriendUser;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.view.FriendsActivity;
import com.zenlador.ui.view.adapter.FriendsAdapter;
import com.zenlador.ui.widget.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends MvpFragment implements TextWatcher,TextView.OnEditorActionListener,FriendsView, OnItemClickListener {

    private List<FriendUser> friendUsers;

    private FriendsAdapter adapter;

    private FriendsPresenter presenter;

    private String uid;

    private int friendsType;

    private TintImageView searchView;

    private TintEditText searchEdit;

    private View toolbarShadow;

    /**
     * -1 before the arguments are read; set to 0 once the null entry has been placed, so it is
     * placed at most once.
     */
    private int newFollowersCount = -1;

    private FriendsActivity friendsActivity;

    /**
     * The keys written here must match the ones readArguments reads.
     */
    public static FriendsFragment newInstance(String uid, int friendsType,int newFollowers){
        Bundle args = new Bundle();
        args.putString("key_uid",uid);
        args.putInt("friends_type",friendsType);
        args.putInt("key_new_followers",newFollowers);
        FriendsFragment fragment = new FriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // presenter is created after initViewState and setItemClickListener: neither may use it.
        initViewState();
        setItemClickListener(this);
        presenter = new FriendsPresenter(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        initAdapter();
        // Search is only set up for type 1 on the signed-in user's own list; on every other list
        // the search fields stay null.
        if (friendsType == 1 && uid.equals(AppUtils.getUid())){
            // Assumes the host is FriendsActivity, whose toolbar views are borrowed here.
            friendsActivity = (FriendsActivity) getActivity();
            searchView = friendsActivity.mSearchView;
            searchEdit = friendsActivity.mSearchEdit;
            toolbarShadow = friendsActivity.mToolbarShadow;
            toolbarShadow.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            searchEdit.setHintTextColor(ThemeUtils.getColorById(getActivity(), R.color.toolbar_hint_text_color));
            searchEdit.setHint(R.string.search_follow_hint);
            searchEdit.setTextColor(ThemeUtils.getColorById(getActivity(),R.color.toolbar_text_color));
            searchEdit.setOnEditorActionListener(this);
            searchEdit.addTextChangedListener(this);
            searchView.setImageResource(R.drawable.ic_search);
            searchView.setImageTintList(R.color.toolbar_icon_color);
            searchView.setOnClickListener(searchClickListener);
        }
    }

    /**
     * Must run after readArguments, because the adapter receives friendsType and uid.
     */
    private void initAdapter() {
        friendUsers = new ArrayList<>();
        adapter = new FriendsAdapter(getActivity(),this,friendUsers,presenter,friendsType,uid);
        loadMoreListView.setAdapter(adapter);
    }

    private void readArguments(){
        Bundle bundle = getArguments();
        if (bundle != null){
            uid = bundle.getString("key_uid");
            friendsType =  bundle.getInt("friends_type");
            // Bundle.getInt gives 0 for a missing key, and 0 disables the null-entry placement.
            newFollowersCount = bundle.getInt("key_new_followers");
            // The presenter already exists here, because onViewCreated runs before
            // onActivityCreated.
            presenter.loadFriends(uid,friendsType,newFollowersCount);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.unregister();
    }

    @Override
    public void onItemClick(Object entity) {
        User user = (User) entity;
        if (user != null){
            Navigator.openUserProfile(getActivity(),String.valueOf(user.id));
        }
    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreFriends(uid,friendsType);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Switches to search mode: shows and focuses the edit field, clears the title, swaps the icon
     * to a delete icon and rebinds the click to clearClickListener.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            searchEdit.setVisibility(View.VISIBLE);
            friendsActivity.setToolbarTitle("");
            AppUtils.focusEditText(searchEdit);
            searchView.setImageDrawable(ThemeUtils.tintDrawable(ResourceUtils.getDrawable(R.drawable.ic_delete_search_history), ThemeUtils.getColorById(getActivity(), R.color.toolbar_icon_color)));
            searchView.setOnClickListener(clearClickListener);

        }
    };

    /**
     * Only empties the text; the way back to the search icon is closeSearch.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            searchEdit.setText("");
        }
    };

    @Override
    public void onRefreshData(List<FriendUser> users) {
        if (friendsType == 2){
            // a single null entry is placed at the new-followers position
            if (newFollowersCount > 0 && newFollowersCount <= users.size()){
                users.remove(null);
                users.add(newFollowersCount,null);
                resetNewFollowers();
            }
        }else if (friendsType == 5){
            // On type 5 every non-null user is marked as followed.
            for (FriendUser u :users){
                if (u != null){
                    u.following = true;
                }
            }
        }

        // Rows are inserted at the front, and the notify position is shifted past the adapter's
        // header rows.
        friendUsers.addAll(0,users);
        adapter.notifyItemRangeInserted(adapter.getHeaderCount(),users.size());
    }

    private void resetNewFollowers(){
        newFollowersCount = 0;
    }

    @Override
    public void onLoadMoreData(List<FriendUser> users) {
        friendUsers.addAll(users);
        if (friendsType == 2){
            // Checked against the whole accumulated list. For example, count 25 is not placed
            // after a first page of 20, but it is placed at index 25 once a second page brings the
            // list to 40.
            if (newFollowersCount > 0 && newFollowersCount <= friendUsers.size()){
                friendUsers.remove(null);
                friendUsers.add(newFollowersCount,null);
                resetNewFollowers();
                // The marker may land among the rows already shown, so the whole list is redrawn.
                adapter.notifyDataSetChanged();
                return;
            }
        }
        // The first new row is at old size plus headers. For example, 40 rows after adding 20 with
        // 1 header gives a start of 40 - 20 + 1 = 21.
        adapter.notifyItemRangeInserted(friendUsers.size() - users.size() + adapter.getHeaderCount(),users.size());
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showEmptyView() {
        showNoMore();
    }

    @Override
    public void showErrorView() {
        onLoadComplete();
    }

    @Override
    public Activity getContext() {
        return getActivity();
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the icon, which is then the clear button, only while the text is non-blank;
        // clearing the text hides it.
        if (!TextUtils.isEmpty(s.toString().trim())){
            searchView.setVisibility(View.VISIBLE);
        }else{
            searchView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled and consumed; other actions fall through to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            search();
            return true;
        }
        return false;
    }

    private void search(){
        // The query is trimmed before it is passed on.
        Navigator.openSearchResult(getActivity(),searchEdit.getText().toString().trim(),1001);
    }

    /**
     * Returns true only if the search field was open and has now been closed. searchEdit is null
     * when search was never set up, so this returns false in that case.
     */
    public boolean closeSearch() {
        if (searchEdit != null && searchEdit.getVisibility() == View.VISIBLE){
            friendsActivity.setToolbarTitle(getString(R.string.following));
            searchEdit.setVisibility(View.GONE);
            toolbarShadow.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnClickListener(searchClickListener);
            searchView.setImageDrawable(ThemeUtils.tintDrawable(ResourceUtils.getDrawable(R.drawable.ic_search), ThemeUtils.getColorById(getActivity(), R.color.toolbar_icon_color)));
            return true;
        }
        return false;
    }

}
