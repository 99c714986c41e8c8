/*
 * Fetches the hot topics each time the view is created and shows them in a RecyclerView whose
 * inline adapter reads the fragment's topics list. The request runs on an io thread and delivers
 * on the main thread through CallbackWrapper. On success the topics are appended and the adapter
 * refreshed; on error the message goes to SinaError.parseErrorCode. Whether the host was started
 * for a result is checked once and passed to each TopicViewHolder.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.ui.R;
import com.zenlador.ui.callback.CallbackWrapper;
import com.zenlador.ui.network.model.api.RequestCallback;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.SinaError;
import com.zenlador.ui.network.model.entities.Topic;
import com.zenlador.ui.network.model.entities.TopicModel;
import com.zenlador.ui.view.holder.TopicViewHolder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The hot topics. Started for a result (picking a topic for a post), a row answers its name as
 * "key_hot_key"; otherwise it opens the topic's timeline.
 */
public class HotTopicFragment extends Fragment {

    /**
     * Held by the fragment, not by the view; each successful request appends to it.
     */
    private final List<Topic> topics = new ArrayList<Topic>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getCallingActivity is non-null only when the activity was started with
        // startActivityForResult, so this flag marks the picking mode.
        final boolean picking = getActivity().getCallingActivity() != null;
        list.setAdapter(new RecyclerView.Adapter<TopicViewHolder>() {
            @Override
            public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TopicViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hot_topic_item, parent, false));
            }

            @Override
            public void onBindViewHolder(TopicViewHolder holder, int position) {
                // The holder receives the fragment and the picking flag along with its topic.
                holder.bind(getActivity(), HotTopicFragment.this, topics.get(position), picking);
            }

            @Override
            public int getItemCount() {
                return topics.size();
            }
        });
        SinaRest.getInstance().getService().getHotTopic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<TopicModel>(new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        TopicModel model = (TopicModel) data;
                        // A response without data still refreshes the list, which then shows what
                        // it held before.
                        if (model.getData() != null) {
                            topics.addAll(model.getData());
                        }
                        list.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int ret, String msg) {
                        SinaError.parseErrorCode(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
        return list;
    }
}
