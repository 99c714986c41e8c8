/*
 * Lists direct-message conversations, one DirectMessageUserModel per row, with a header that opens
 * the unfollowed-users messages and stays hidden until data arrives. With no stored access token
 * it asks the user to sign in and loads once the bus delivers MagicOauthSuccess; otherwise
 * DirectMessagePresenter loads data, and the cache callback shows stored rows before starting a
 * network refresh. Load, refresh and load-more callbacks update the shared messages list, the
 * adapter's lastItemId and the no-more state, while full loads and refreshes are written to
 * StatusCache per user. Long-pressing a row offers deleting the conversation or blocking the user
 * through SinaRest, each on the IO scheduler and reported on the main thread.
 */
package com.zenlador.ui.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.zenlador.ui.R;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.DirectMessagePresenter;
import com.zenlador.ui.mvp.view.DirectMessageView;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.event.MagicOauthSuccess;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.DirectMessageResponse;
import com.zenlador.ui.network.model.entities.DirectMessageUserModel;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.util.AccountUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.DialogUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.adapter.DirectMessageListAdapter;
import com.zenlador.ui.widget.EndlessRecyclerView;
import com.zenlador.ui.widget.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DirectMessageFragment extends BaseListFragment<DirectMessageUserModel> implements DirectMessageView,
EndlessRecyclerView.OnMoveListener , OnItemClickListener{
    /**
     * Shared with the adapter from initAdapter; all callbacks mutate this instance in place.
     */
    private List<DirectMessageUserModel> messages;
    private View headerView;
    private final int typeNone = 0;
    private final int typeOne = 1;
    /**
     * Offset passed to loadMore: reset to 0 by onRefresh and raised by 50 per page, so successive
     * load-more calls request 50, 100, 150.
     */
    private int pageOffset = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are handled for the fragment's
        // whole life, even while its view is gone.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setItemClickListener(this);
        setMoveListener(this);
        loadMoreListView.setBackgroundColor(ResourceUtils.getColor(R.color.timeline_divider_color));
        // With no access token stored, the sign-in dialog is shown instead of loading, and loading
        // waits for magicOauthSuccess.
        if(TextUtils.isEmpty(SettingsManager.getInstance().getAccessToken())){
            showLoginDialog(getActivity());
        }else{
            ((DirectMessagePresenter)presenter).loadData();
        }
    }

    private void showLoginDialog(Activity activity) {
        DialogUtils.showConfirmDialog(activity,
                activity.getString(R.string.dialog_title_common),
                activity.getString(R.string.need_black_magic_des),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the activity passed to showLoginDialog, not a fresh getActivity
                        // call.
                        AccountUtils.startOauth(activity);
                    }
                },null);
    }

    @Override
    public void onRefresh() {
        pageOffset = 0;
        ((DirectMessagePresenter)presenter).refresh();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so the first load-more after a refresh asks for offset 50.
        pageOffset += 50;
        ((DirectMessagePresenter)presenter).loadMore(pageOffset);
    }

    @Override
    public void onMove(int toolbarOffset, int totalOffset) {

    }

    @Override
    protected void initViews() {
        initHeaderView();
        setListPadding();
    }

    protected void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.unfollow_direct_message_header,
                loadMoreListView, false);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.toUnfollowDirectMessages(getActivity());
            }
        });
        headerView.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        TextView textView = (TextView) headerView.findViewById(R.id.unfollow_direct_message);
        textView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        AppUtils.setLeftDrawable(textView, R.drawable.ic_unfollow_direct_message);
        // Hidden here; showHeader reveals it on the first network or refresh result.
        headerView.setVisibility(View.GONE);
        loadMoreListView.addHeaderView(headerView);
    }

    @Override
    protected void initAdapter() {
        setItemClickListener(this);
        messages = new ArrayList<>();
        adapter = new DirectMessageListAdapter(getActivity(),
                this, messages, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Each row view carries its model as the tag; rows without a model or user get no
                // dialog.
                final DirectMessageUserModel model = (DirectMessageUserModel) v.getTag();
                if (model != null && model.getUser() != null) {
                    DialogUtils.showListDialog(
                            getActivity(),
                            getResources().getStringArray(
                                    R.array.clear_block_array),
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(
                                        AdapterView<?> parent,
                                        View view, int position,
                                        long id) {
                                    // Position 0 removes the row locally at once and then sends
                                    // the delete request; position 1 only blocks the user and
                                    // keeps the row.
                                    switch (position) {
                                        case 0:
                                            messages.remove(model);
                                            adapter.notifyDataSetChanged();
                                            deleteDirectMessages(model.getUser().id);
                                            break;
                                        case 1:
                                            blockUser(
                                                    model.getUser().id);
                                            break;
                                    }
                                }
                            });
                }

                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        loadMoreListView.setAdapter(adapter);
    }

    private void deleteDirectMessages(long userId) {
        // The row was removed before this request is sent; success shows a toast and the error
        // consumer does nothing.
        addDisposable(SinaRest.getInstance().deleteMessagesWithUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DirectMessageResponse>() {
                    @Override
                    public void accept(DirectMessageResponse directMessageResponse) throws Exception {
                        onDeleted(directMessageResponse);
                    }

                    public void onDeleted(DirectMessageResponse directMessageResponse) {
                            ToastUtils.show(R.string.delete_directmessage_success);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable error) {
                    }
                }));
    }

    private void blockUser(long userId) {
        // Same threading as deleteDirectMessages; only success produces a toast.
        addDisposable(SinaRest.getInstance().blockUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        onBlocked(s);
                    }

                    public void onBlocked(String response) {
                        ToastUtils.show(R.string.block_success);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable error) {
                    }
                }));
    }

    @Override
    protected void createPresenter() {
        presenter = new DirectMessagePresenter(this,this);
    }


    public int getType() {
        return 7;
    }

    public void onListUpdated(List<DirectMessageUserModel> cmtList) {

    }

    @Override
    public void onDataLoaded(List<DirectMessageUserModel> list, int total) {
        showHeader();
        messages.addAll(list);
        ((DirectMessageListAdapter)adapter).lastItemId = total;
        adapter.notifyDataSetChanged();
        // Scrolls to the top, then caches the whole list and checks whether every item is loaded.
        AppUtils.scrollToTop(loadMoreListView);
        saveCache(total);
        checkAllLoaded(messages,total);
    }

    private void showHeader() {
        if(headerView.getVisibility() == View.GONE){
            headerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 全部私信加载完成时的处理，不加载更多
     */
    private void checkAllLoaded(List<DirectMessageUserModel> list, int total) {
        // E.g. 50 rows with total 50 shows no-more, while 50 rows with total 120 leaves load-more
        // active.
        if(list.size() >= total){
            showNoMore();
        }
    }

    @Override
    public void onRefreshed(List<DirectMessageUserModel> list, int total) {
        showHeader();
        // An empty refresh still reveals the header but leaves rows, cache and no-more state
        // untouched.
        if(!list.isEmpty()){
            messages.clear();
            messages.addAll(0, list);
            ((DirectMessageListAdapter)adapter).lastItemId = total;
            adapter.notifyDataSetChanged();
            AppUtils.scrollToTop(loadMoreListView);
            saveCache(total);
            checkAllLoaded(messages,total);
        }
    }

    @Override
    public void onMoreLoaded(List<DirectMessageUserModel> list, int total) {
        messages.addAll(list);
        ((DirectMessageListAdapter)adapter).lastItemId = total;
        // The start position counts header rows: after appending 50 to 50 with one header, size is
        // 100, so start is 100 - 50 + 1 = 51 and count is 50.
        adapter.notifyItemRangeInserted(messages.size() - list.size() +
                adapter.getHeaderCount(), list.size());
        // Load-more results are not cached; only onDataLoaded and onRefreshed rewrite the cache.
        checkAllLoaded(messages,total);
    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onItemClick(Object object) {
        // Anything other than a model with a user is ignored.
        if (object instanceof DirectMessageUserModel) {
            DirectMessageUserModel model = (DirectMessageUserModel) object;
            if (model.getUser() != null) {
                Navigator.toDirectMessageChat(getActivity(),
                        model.getUser());
            }
        }
    }

    @Subscribe
    public void magicOauthSuccess(MagicOauthSuccess event){
        if(presenter != null){
            // Cleared first because the load callbacks append to this list.
            messages.clear();
            ((DirectMessagePresenter)presenter).loadData();
        }
    }

    @Override
    protected BasePresenter  getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onCacheLoaded(List<DirectMessageUserModel> messages, int total) {
        Logger.log("onCacheLoaded");
        // Cached rows are appended without showing the header or checking for the end; the refresh
        // started below replaces them if it returns any rows.
        this.messages.addAll(messages);
        ((DirectMessageListAdapter)adapter).lastItemId = total;
        adapter.notifyDataSetChanged();
        AppUtils.scrollToTop(loadMoreListView);
        // 从缓存加载完后再从网络加载数据
        ((DirectMessagePresenter)presenter).refresh();
    }

    private void saveCache(int total) {
        // Saves the full current list under the signed-in user's id together with the total.
        StatusCache.saveDirectMessages(messages,AppUtils.getCurrentUserId(), total);
    }
}
