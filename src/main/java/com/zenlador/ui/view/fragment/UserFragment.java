/*
 * Shows one user's status timeline, with a header whose filter picker sets filterType and reloads
 * through UserPresenter. newInstance stores the uid in the arguments, and onCreate reads it back
 * and compares it with AppUtils.getUid() to set isSelf. The fragment is registered on the event
 * bus from onCreateView until onDestroyView. During that time it removes deleted statuses from the
 * list when isSelf holds, and it passes favorite and like events to inherited handlers. Refresh
 * and load-more pass the adapter's first or last id together with the current filterType.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;
import com.zenlador.ui.R;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.UserPresenter;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.event.FavoriteEvent;
import com.zenlador.ui.event.LikeEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.ToastUtils;

import java.util.Iterator;
import java.util.List;

public class UserFragment extends TimelineFragment {

    /**
     * Comes from the "key_uid" argument and is 0L when that key is missing.
     */
    private long userId;

    private View filterHeader;

    /**
     * True only when the uid, as a string, equals AppUtils.getUid(); deletion events are ignored
     * otherwise.
     */
    private boolean isSelf;

    /**
     * Index into user_home_filter_array: 0 selects the all-statuses count text, and any other
     * index selects the originals count text.
     */
    private int filterType = 0;

    /**
     * Holds the same object as the inherited presenter field, typed as UserPresenter so its
     * user-specific calls can be reached.
     */
    private UserPresenter userPresenter;

    /**
     * The uid is stored under "key_uid", the key onCreate reads, so the value survives fragment
     * recreation through the arguments.
     */
    public static UserFragment newInstance(long uid) {
        UserFragment userFragment = new UserFragment();
        Bundle args = new Bundle();
        args.putLong("key_uid", uid);
        userFragment.setArguments(args);
        return userFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getLong("key_uid", 0L);
            // The uid is compared as text: userId 123 becomes "123", and a null from getUid gives
            // false.
            isSelf = String.valueOf(userId).equals(AppUtils.getUid());

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so @Subscribe methods only run while the view
        // and adapter exist.
        BusProvider.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view is built, so items and adapter can be cleared; the first load does
        // not pass filterType.
        loadUserTimeline();
    }

    private void loadUserTimeline() {
        clearList();
        // Re-enables load-more, which may have been turned off by an earlier timeline.
        resetPaging();
        userPresenter.loadUser(userId, 0L);
    }

    private void clearList() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    private void resetPaging() {
        enableLoadMore();
    }

    @Override
    protected void createPresenter() {
        // A chained assignment fills both fields with one instance.
        presenter = userPresenter = new UserPresenter(this);
    }

    public int getTimelineType() {
        return 1;
    }

    @Override
    protected void addHeaderView() {
        filterHeader = LayoutInflater.from(getActivity())
                .inflate(R.layout.user_home_filter_header, loadMoreListView, false);
        filterHeader.setBackgroundColor(
                ResourceUtils.getColor(R.color.timeline_divider_color));
        ((TextView) filterHeader.findViewById(R.id.hot_title)).setTextColor(ResourceUtils.getColor(R.color.source_color));
        final TextView chooseType = (TextView) filterHeader.findViewById(R.id.choose_type);

        chooseType.setTextColor(ResourceUtils.getColor(R.color.color_accent));
        // The label is taken at the current filterType, so a rebuilt header still shows the chosen
        // filter.
        chooseType.setText(getResources().getStringArray(R.array.user_home_filter_array)[filterType]);


        chooseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] stringArray = getResources().getStringArray(R.array.user_home_filter_array);
                new MaterialDialog.Builder(getActivity())
                        .backgroundColor(ResourceUtils.getColor(R.color.window_color))
                        .titleColor(ResourceUtils.getColor(R.color.text_color_black))
                        .title(getString(R.string.choose_status_type))
                        .itemsColor(ResourceUtils.getColor(R.color.text_color_black))
                        .items(stringArray)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // which is the tapped index, so the label and filterType always
                                // name the same entry.
                                chooseType.setText(stringArray[which]);
                                filterType = which;
                                resetPaging();
                                // Paging restarts from 0L with the new filter; items are not
                                // cleared at this point.
                                userPresenter.loadFiltered(userId, 0L, filterType);

                            }
                        })
                        .show();
            }
        });
        loadMoreListView.addHeaderView(filterHeader);
    }

    @Override
    public void onRefresh() {
        // Refresh is keyed on the newest loaded item, and loadMore on the oldest.
        userPresenter.refresh(adapter.getFirstMid(), filterType);
    }

    @Override
    public void onLoadMore() {
        userPresenter.loadMore(adapter.getLastId(), filterType);
    }

    @Override
    public void onNewDataSuccess(List<BaseStatus> statuses, int totalNumber) {
        super.onNewDataSuccess(statuses, totalNumber);
        // Index 0 is read as "all statuses" and any other index as originals only, which picks the
        // count text. filterHeader must already be inflated by addHeaderView.
        if (filterType == 0) {
            ((TextView) filterHeader.findViewById(R.id.hot_title))
                    .setText(String.format(getString(R.string.all_weibo_count), totalNumber));
        } else {
            ((TextView) filterHeader.findViewById(R.id.hot_title))
                    .setText(String.format(getString(R.string.all_origin_weibo_count), totalNumber));
        }
    }

    @Override
    public void appendItems(List<BaseStatus> statuses, int totalNumber) {
        super.appendItems(statuses, totalNumber);
    }

    @Override
    public void onRefreshSuccess(List<BaseStatus> statuses, int totalNumber) {
        super.onRefreshSuccess(statuses, totalNumber);
    }

    @Override
    public void onMove(int toolbarOffset, int totalOffset) {

    }

    public void onEmptyState() {

    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }


    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    @Subscribe
    public void onStatusDeleteSuccess(Status status) {
        // Only a self-profile list is searched, and an empty or null list is skipped.
        if (isSelf && items != null && !items.isEmpty()) {
            Iterator<BaseStatus> iterator = items.iterator();
            while (iterator.hasNext()) {
                BaseStatus s = iterator.next();
                // Matches by id and acts on the first match only.
                if (s != null && s.id == status.id) {
                    ToastUtils.showToast(R.string.delete_status_success);
                    // The method returns straight after removing through the list, so the iterator
                    // is never advanced after the change.
                    items.remove(s);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Subscribe
    public void onFavoriteChanged(FavoriteEvent event) {
        super.onFavoriteChanged(event);
    }

    @Subscribe
    public void refreshLikeStatus(LikeEvent event) {
        // Like events are passed to the inherited onLikeChanged without further handling.
        onLikeChanged(event);
    }

}
