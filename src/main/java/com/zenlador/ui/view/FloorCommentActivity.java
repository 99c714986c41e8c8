package com.zenlador.ui.view;

import android.os.Bundle;

import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.view.fragment.FloorCommentFragment;

/**
 * The replies under a comment ("key_cid") of a status ("intent_key_status"): the toolbar, titled
 * with KEY_TITLE (e.g. "3 replies"), over FloorCommentFragment.
 */
public class FloorCommentActivity extends BaseActivity {
    public static final String KEY_TITLE = "key_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Status status = getIntent().getParcelableExtra("intent_key_status");
        // Without "key_cid" the comment id is 0.
        setContentPage(savedInstanceState, getIntent().getStringExtra(KEY_TITLE),
                FloorCommentFragment.newInstance(status, getIntent().getLongExtra("key_cid", 0)));
    }
}
