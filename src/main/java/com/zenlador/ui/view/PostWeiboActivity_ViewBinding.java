package com.zenlador.ui.view;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlador.ui.R;
import com.zenlador.ui.widget.CircleIndicator;
import com.zenlador.ui.widget.MultiImageLayout;
import com.zenlador.ui.widget.StatusView;

/**
 * Binds the compose screen's views and the clicks of its location, visibility, emotion, @, topic,
 * send and long-post buttons.
 */
public class PostWeiboActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PostWeiboActivity target;

    private View[] clickViews;

    @UiThread
    public PostWeiboActivity_ViewBinding(final PostWeiboActivity target, View source) {
        super(target, source);
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
        target.compostBottomDivider = Utils.findRequiredView(source, R.id.compose_bottom_divider, "field 'compostBottomDivider'");
        target.compostTopDivider = Utils.findRequiredView(source, R.id.compose_top_divider, "field 'compostTopDivider'");
        target.addLocation = Utils.findRequiredViewAsType(source, R.id.add_location, "field 'addLocation' and method 'addLocation'", TextView.class);
        target.groupLimit = Utils.findRequiredViewAsType(source, R.id.group_limit, "field 'groupLimit' and method 'groupLimit'", TextView.class);
        target.mCommentImageView = Utils.findRequiredViewAsType(source, R.id.compose_single_pic, "field 'mCommentImageView'", StatusView.class);
        target.composeEmotion = Utils.findRequiredViewAsType(source, R.id.compose_emotion, "field 'composeEmotion' and method 'hideOrShowEmotion'", ImageView.class);
        target.composeAnd = Utils.findRequiredViewAsType(source, R.id.compose_and, "field 'composeAnd' and method 'atUser'", ImageView.class);
        target.composeTopic = Utils.findRequiredViewAsType(source, R.id.compose_topic, "field 'composeTopic' and method 'insertTopic'", ImageView.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.compose_send, "field 'send' and method 'send'", ImageView.class);
        target.textLimit = Utils.findRequiredViewAsType(source, R.id.text_limit, "field 'textLimit'", TextView.class);
        target.emotionViewPager = Utils.findRequiredViewAsType(source, R.id.emotion_viewpager, "field 'emotionViewPager'", ViewPager.class);
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
        target.emotionContainer = Utils.findRequiredViewAsType(source, R.id.emotion_container, "field 'emotionContainer'", RelativeLayout.class);
        target.mRightMenu = Utils.findRequiredViewAsType(source, R.id.right_menu, "field 'mRightMenu'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.multiImageLayout = Utils.findRequiredViewAsType(source, R.id.multi_image_layout, "field 'multiImageLayout'", MultiImageLayout.class);
        target.repostLayout = Utils.findRequiredViewAsType(source, R.id.repost_layout, "field 'repostLayout'", RelativeLayout.class);
        target.repostTextView = Utils.findRequiredViewAsType(source, R.id.repost_status, "field 'repostTextView'", TextView.class);

        View editLongWeibo = Utils.findRequiredView(source, R.id.edit_longweibo_tv, "method 'editLongWeibo'");
        clickViews = new View[]{editLongWeibo, target.groupLimit, target.send, target.composeTopic,
                target.composeAnd, target.addLocation, target.composeEmotion};
        for (View view : clickViews) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    int id = v.getId();
                    if (id == R.id.edit_longweibo_tv) {
                        target.editLongWeibo();
                    } else if (id == R.id.group_limit) {
                        target.groupLimit();
                    } else if (id == R.id.compose_send) {
                        target.send();
                    } else if (id == R.id.compose_topic) {
                        target.insertTopic();
                    } else if (id == R.id.compose_and) {
                        target.atUser();
                    } else if (id == R.id.add_location) {
                        target.addLocation();
                    } else if (id == R.id.compose_emotion) {
                        target.hideOrShowEmotion();
                    }
                }
            });
        }
    }

    @Override
    public void unbind() {
        PostWeiboActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.compostBottomDivider = null;
        target.compostTopDivider = null;
        target.addLocation = null;
        target.groupLimit = null;
        target.mCommentImageView = null;
        target.composeEmotion = null;
        target.composeAnd = null;
        target.composeTopic = null;
        target.send = null;
        target.textLimit = null;
        target.emotionViewPager = null;
        target.circleIndicator = null;
        target.emotionContainer = null;
        target.mRightMenu = null;
        target.checkBox = null;
        target.multiImageLayout = null;
        target.repostLayout = null;
        target.repostTextView = null;

        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;

        super.unbind();
    }
}
