/*
 * Shows the statuses of one topic, page by page. newInstance stores the topic name under
 * key_topic. onActivityCreated reads that name and asks the TopicPresenter for the current page,
 * and onLoadMore asks for the next page with the same name.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.TopicPresenter;

/**
 * 话题
 */

public class TopicFragment extends BasePageFragment {

    private String topic;

    /**
     * Putting the topic in the arguments means it is restored when the fragment is re-created.
     */
    public static TopicFragment newInstance(String topicName) {
        TopicFragment topicFragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putString("key_topic", topicName);
        topicFragment.setArguments(args);
        return topicFragment;
    }

    @Override
    protected void createPresenter() {
        // Other methods cast presenter to TopicPresenter, so this must create that type.
        presenter = new TopicPresenter(this);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments, topic stays null and fetchTopic is not called.
        loadTopic();
    }

    private void loadTopic() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            topic = bundle.getString("key_topic");
            ((TopicPresenter) presenter).fetchTopic(topic, pageIndex);
        }
    }

    @Override
    protected void initViews() {

    }

    public int getListType() {
        return 9;
    }

    @Override
    public void onLoadMore() {
        // pageIndex is increased before the request, so each load-more asks for the page after the
        // last one requested.
        ++pageIndex;
        ((TopicPresenter) presenter).fetchMoreTopic(topic, pageIndex);
    }

    public void onRetry() {

    }

    @Override
    public void onMove(int toolbarOffset, int totalOffset) {

    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
