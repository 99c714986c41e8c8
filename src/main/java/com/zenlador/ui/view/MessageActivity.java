package com.zenlador.ui.view;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenlador.ui.R;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.view.fragment.ConversationFragment;
import com.zenlador.ui.view.fragment.UnFollowMessageFragment;

import java.util.List;

/**
 * Hosts the chat with the user under KEY_USER, or without one the messages from users not
 * followed.
 */
public class MessageActivity extends BaseActivity {
    public static final String KEY_USER = "key_user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = getIntent().getParcelableExtra(KEY_USER);
        setContentPage(savedInstanceState, user != null ? user.screen_name : getString(R.string.unfollow_direct_message),
                user != null ? ConversationFragment.newInstance(user) : new UnFollowMessageFragment());
    }

    /** The picture picked for the chat. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
            Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
            if (!media.isEmpty() && fragment instanceof ConversationFragment) {
                ((ConversationFragment) fragment).setSelectedImage(media.get(0).getPath());
            }
        }
    }
}
