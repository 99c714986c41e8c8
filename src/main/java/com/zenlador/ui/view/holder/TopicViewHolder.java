/*
 * Shows one topic row with a picture, a title and two description lines. The constructor finds the
 * row's views once and gives them their theme colors. bind fills them from a Topic on each reuse.
 * The click listener set in bind either returns the title to the calling screen or opens the
 * topic, depending on fromSearch.
 */
package com.zenlador.ui.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.entities.Topic;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.widget.StatusView;

public class TopicViewHolder extends RecyclerView.ViewHolder {

  public StatusView topicPic;
  public TextView hotTopicText;
  public TextView hotTopicDes;
  public View rootView;
  public TextView hotTopicDes2;

  /**
   * Each of the row's views is looked up and colored only here, so bind just sets content on a
   * holder that is being reused.
   */
  public TopicViewHolder(View v){
    super(v);
    this.rootView = v;
    rootView.setBackgroundDrawable(
      ResourceUtils.getDrawable(R.drawable.listview_item_selector)
    );
    topicPic = (StatusView)rootView.findViewById(R.id.topic_pic);

    hotTopicText = (TextView) rootView.findViewById(R.id.hot_topic_text);
    hotTopicText.setTextColor(ResourceUtils.getColor(R.color.text_color_black));

    hotTopicDes = (TextView) rootView.findViewById(R.id.hot_topic_des);
    hotTopicDes.setTextColor(ResourceUtils.getColor(R.color.topic_des_color));

    hotTopicDes2 = (TextView) rootView.findViewById(R.id.hot_topic_des2);
    hotTopicDes2.setTextColor(ResourceUtils.getColor(R.color.topic_des_color));
  }

  public void bind(final Activity activity, Fragment fragment, final Topic topic,
                   final boolean fromSearch) {
    // The picture is loaded through the fragment, which passes the fragment to the image-loading
    // helper.
    AppUtils.loadImageWithGlide(fragment, topicPic, topic.getPic());
    hotTopicText.setText(topic.getCard_type_name());
    hotTopicDes.setText(topic.getDesc1());
    hotTopicDes2.setText(topic.getDesc2());

    // A new listener is set on each bind, so it captures the current topic and flag and never
    // those of a row shown earlier.
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // When opened from search, the shown title plus a trailing space goes back under
        // "key_hot_key" and the activity finishes; for a title "abc" the extra is "abc ".
        if (fromSearch) {
          Intent intentTopic = new Intent();
          intentTopic.putExtra("key_hot_key", hotTopicText.getText() + " ");
          activity.setResult(Activity.RESULT_CANCELED, intentTopic);
          activity.finish();
        } else {
          // Otherwise the topic screen is opened with the card type name, the same text the title
          // view shows.
          Navigator.openTopic(activity, topic.getCard_type_name());
        }
      }
    });
  }
}
