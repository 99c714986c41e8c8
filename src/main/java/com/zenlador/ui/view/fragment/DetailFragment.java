/*
 * Shows the comments of one status inside DetailActivity. CommentPresenter2 loads them and
 * StatusCommentAdapter displays them from the shared comments list. newInstance packs the status
 * and tab flags into arguments, and onViewCreated reads them through initArguments. The comment
 * tab loads at once; the other tab waits until it becomes visible. Presenter callbacks append to
 * or replace comments, notify the adapter and push the total to the activity's tab label through
 * updateCommentCount, while Otto events refresh the list after a send, remove a deleted comment,
 * or refresh on demand.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.scrollablelayout.ScrollableHelper;
import com.squareup.otto.Subscribe;
import com.zenlador.ui.R;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.CommentPresenter2;
import com.zenlador.ui.mvp.view.ListDataView;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.event.SendCommentSuccess;
import com.zenlador.ui.event.StatusDetailRefresh;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.StatusComment;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.DetailActivity;
import com.zenlador.ui.view.adapter.StatusCommentAdapter;
import com.zenlador.ui.widget.DividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DetailFragment extends BaseListFragment<StatusComment> implements ScrollableHelper.ScrollableContainer, ListDataView {
    /**
     * Id of the shown status, copied in initArguments only when the status id is positive; it
     * stays 0 otherwise and is what getSourceId returns.
     */
    private long statusId;
    /**
     * The list handed to the adapter in initAdapter; every callback mutates this same instance and
     * then notifies the adapter, so it must not be reassigned after initAdapter.
     */
    private List<StatusComment> comments;
    private boolean commentTab;
    /**
     * Last total passed to updateCommentCount; deleteCommentSuccess decrements from it, e.g. 12
     * becomes 11.
     */
    private int commentCount;
    private View headerView;
    private Status status;

    /**
     * The argument keys written here must match the ones read back in initArguments.
     */
    public static DetailFragment newInstance(Status status, boolean isCommentTab, boolean fromLookComment){
        Bundle bundle = new Bundle();
        DetailFragment fragment = new DetailFragment();
        bundle.putParcelable("intent_key_status",status);
        bundle.putBoolean("key_comment_tab",isCommentTab);
        bundle.putBoolean("key_look_comment",fromLookComment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the Subscribe methods below with the bus; onDestroyView unregisters, so events
        // are only handled while the view exists.
        BusProvider.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshBackground();
        setProgressOffsetDetail();
        setupLoadMore();
        // initArguments casts presenter and adapter, so both must already be set when this runs.
        initArguments();
        // Only the comment tab loads on creation; the other tab loads from onVisibleChanged once
        // the user sees it.
        if (commentTab) {
           presenter.load();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Until initArguments has run, commentTab is still false, so early visibility hints also
        // reach onVisibleChanged, which then waits for a view.
        if(!commentTab){
            onVisibleChanged(isVisibleToUser);
        }
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        // Loads only when visible, when the view exists and when nothing is shown yet, so
        // returning to a tab that already has items does not reload it.
        if(isVisibleToUser && getView() != null && (adapter == null || adapter.countItems() == 0)){
            presenter.load();
        }

    }

    @Override
    protected void addDivider() {
        loadMoreListView.addItemDecoration(new DividerItemDecoration(getActivity(),
                R.drawable.normal_divider,false));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the refresh indicator before any data arrives; hideProgress in onDataLoaded ends
        // it.
        showRefreshing();
    }

    @Override
    protected void createPresenter() {
        presenter = new CommentPresenter2(this,this);
    }

    @Override
    public void onDataLoaded(List<StatusComment> list, int total) {
        // Appends rather than replaces, and the total from the response becomes the tab number.
        hideProgress();
        comments.addAll(list);
        adapter.notifyDataSetChanged();
        updateCommentCount(total);
        // 有评论的时候才显示最热评论
        if(!list.isEmpty()){
            showHotHeader();
        }
    }

    @Override
    public void onRefreshed(List<StatusComment> list, int total) {
        // An empty refresh keeps the current comments and only shows a toast.
        if(!list.isEmpty()){
            comments.clear();
            comments.addAll(list);
            adapter.notifyDataSetChanged();
            updateCommentCount(total);
        }else{
            ToastUtils.show(R.string.no_new_comment);
        }
    }

    @Override
    public void onMoreLoaded(List<StatusComment> list, int total) {
        if(!list.isEmpty()){
            comments.addAll(list);
            adapter.notifyDataSetChanged();
            updateCommentCount(total);
        }
        // onCommentsLoaded receives the whole accumulated list, so it can compare the list size
        // against total.
        onCommentsLoaded(comments,total);
        updateCommentCount(total);
    }

    @Override
    public void onLoadError() {

    }

    /**
     * 初始化从上一个页面传递过来的参数
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if(bundle != null){
            commentTab = bundle.getBoolean("key_comment_tab");
            status = bundle.getParcelable("intent_key_status");
            ((CommentPresenter2)presenter).setTabType(bundle.getBoolean("key_comment_tab") ?
                    0 : 1);
            // A null status or an id of 0 or below leaves statusId at 0 and the adapter without a
            // source id or status.
            if(status != null && status.id > 0){
                statusId = status.id;
                ((StatusCommentAdapter)adapter).setSourceId(statusId);
                if(adapter != null) {
                    ((StatusCommentAdapter)adapter).setStatus(status);
                }
            }
        }
    }

    /**
     * 头部主要放一些类似于按热门显示还是按时间显示的内容
     */
    @Override
    protected void initViews() {
        // Inflated against the list for layout parameters but not attached; addHeaderView at the
        // end of this method attaches it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.hot_type_header,
                loadMoreListView, false);
        headerView.findViewById(R.id.divider).setBackgroundColor(ResourceUtils.getColor(R.color.timeline_divider_color));
        final TextView hotTitle = (TextView) headerView.findViewById(R.id.hot_title);
        hotTitle.setTextColor(ResourceUtils.getColor(R.color.source_color));
        TextView chooseType = (TextView) headerView.findViewById(R.id.choose_type);
        chooseType.setTextColor(ResourceUtils.getColor(R.color.color_accent));
        AppUtils.setRightDrawable(chooseType, R.drawable.ic_arrow_option_down);
        chooseType.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] options = new String[]{getString(R.string.hot_hot), getString(R.string.hot_time)};
                new MaterialDialog.Builder(getActivity())
                        .backgroundColor(ResourceUtils.getColor(R.color.window_color))
                        .titleColor(ResourceUtils.getColor(R.color.text_color_black))
                        .title(getString(R.string.choose_hot_type_title))
                        .itemsColor(ResourceUtils.getColor(R.color.text_color_black))
                        .items(options)
                        .itemsCallback(new MaterialDialog.ListCallback() {

                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence text) {
                                // The title shows the chosen label; index 0 is the hot option and
                                // maps to SORT_HOT, any other index to SORT_TIME, matching the
                                // order of options.
                                hotTitle.setText(options[which]);
                                if(which == 0){
                                    ((CommentPresenter2)presenter).setSortType(CommentPresenter2.SORT_HOT);
                                }else{
                                    ((CommentPresenter2)presenter).setSortType(CommentPresenter2.SORT_TIME);
                                }
                            }
                        })
                        .show();
            }
        });
        loadMoreListView.addHeaderView(headerView);

    }

    @Override
    protected void initAdapter() {
        comments = new ArrayList<>();
        // Receives the presenter as CommentPresenter2 and statusId as it is at this moment.
        adapter = new StatusCommentAdapter(getActivity(), this,(CommentPresenter2)presenter,
                statusId, comments, true);
        loadMoreListView.setAdapter(adapter);
        loadMoreListView.addFooter();
    }

    /**
     * Stores the count and shows it as text on the tab selected by commentTab.
     */
    private void updateCommentCount(int total) {
        commentCount = total;
        // getActivity is null while detached, so the tab is only updated when attached; the cast
        // requires the host to be a DetailActivity.
        if(getActivity() != null) {
            ((DetailActivity) getActivity()).refreshTabNumber(commentTab, String.valueOf(total));
        }
    }

    @Override
    public long getSourceId() {
        return statusId;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onListUpdated(List<StatusComment> commentList) {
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

    @Subscribe
    public void commentSuccess(SendCommentSuccess successEvent) {
        // Waits 600 ms, then refreshes on the main thread; the subscription is passed to
        // addDisposable and a timer error is dropped by the empty error consumer.
        addDisposable(Observable
                .timer(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onTimerTick(aLong);
                    }

                    public void onTimerTick(Long time) {
                        // Skipped when the fragment no longer has an activity by the time the
                        // delay ends.
                        if(getActivity() != null) {
                            showRefreshing();
                            onRefresh();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onTimerError(throwable);
                    }

                    public void onTimerError(Throwable e) throws Exception {
                    }
                }));
    }

    /**
     * 有删除评论,更新列表
     */
    @Subscribe
    public void deleteCommentSuccess(StatusComment successEvent) {
        // Linear search by comment id; an event whose id is not in the list changes nothing.
        int size = comments.size();
        for (int i = 0; i < size; i++) {
            if (comments.get(i).id == successEvent.id) {
                updateCommentCount(commentCount-1);
                ToastUtils.show(R.string.delete_comment_success);
                comments.remove(i);
                adapter.notifyDataSetChanged();
                // Stops at the first match, since removal has shifted the list and size is now
                // stale.
                break;
            }
        }
    }

    @Override
    public View getScrollableView() {
        return loadMoreListView;
    }

    private void showHotHeader() {
        // Both header views get WRAP_CONTENT height so they size to their content on the next
        // layout.
        headerView.findViewById(R.id.hot_title).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        headerView.findViewById(R.id.choose_type).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Subscribe
    public void refreshDetail(StatusDetailRefresh refreshEvent){
        // Reloads through the base class refresh path without touching the current list first.
        onRefresh();
    }

    /**
     * 刷新转发数、点赞数、评论数
     */
    @Override
    public void onStatusLoaded(Status status) {
        // Updates the three counters only for a non-null status with a non-empty idstr; this
        // refreshTabNumber overload takes all three counts, unlike the single-count call in
        // updateCommentCount.
        if(getActivity() != null && status != null && !TextUtils.isEmpty(status.idstr)) {
            ((DetailActivity) getActivity()).refreshTabNumber(status.comments_count, 
                    status.reposts_count, status.attitudes_count);
        }
    }
}
