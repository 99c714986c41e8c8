package com.zenlador.ui.view;

import android.net.Uri;
import android.os.Bundle;

import com.zenlador.ui.R;
import com.zenlador.ui.view.fragment.HotTopicFragment;
import com.zenlador.ui.view.fragment.TopicFragment;

/**
 * A topic's timeline (its name in KEY_TOPIC, or a "topic.welike.app://huati/?topic=#x#" link), or
 * without a topic the hot-topic list.
 */
public class TopicActivity extends BaseActivity {
    public static final String KEY_TOPIC = "key_topic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String topic = getIntent().getStringExtra(KEY_TOPIC);
        Uri data = getIntent().getData();
        if (data != null) {
            // The '#' of the name would make a fragment of the Uri: the name is taken as written.
            String link = data.toString();
            topic = Uri.decode(link.substring(link.indexOf("topic=") + 6));
        }
        setContentPage(savedInstanceState, topic != null ? topic : getString(R.string.hot_topic_title),
                topic != null ? TopicFragment.newInstance(topic) : new HotTopicFragment());
    }
}
