/*
 * Shows one direct-message conversation as a RecyclerView list. Messages whose sender_id equals
 * the signed-in user's numeric id get view type 7 and the right-hand bubble layout; all others get
 * type 8 and the left-hand one. The constructor reads the own avatar URL and uid once.
 * onBindViewHolder then fills the date, tinted bubble, avatar and text from each DirectMessage;
 * for a message with an image it hides the text and passes through loadAttachment into showImage.
 * showImage tags the image view with its URL, and the shared imageClickListener reads that tag
 * back. getFirstMid and getLastId give the ids of the first and last message, or 0.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.entities.AccountInfo;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.DirectMessage;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.widget.AvatarView;
import com.zenlador.ui.widget.IgTextLayoutView;
import com.zenlador.ui.widget.StatusView;

import java.util.List;

public class ConversationAdapter extends BaseListAdapter {
    private Activity activity;
    private List<DirectMessage> messages;
    private User partner;
    /**
     * Stays null when no cached account info exists, so own bubbles then get a null avatar URL.
     */
    private String selfAvatarUrl;
    /**
     * Stays 0 unless the uid is all digits; in that case only messages with sender_id 0 count as
     * sent by self.
     */
    private long selfId;

    /**
     * One listener shared by all rows; it opens the image whose URL showImage stored under
     * R.id.thumbnails, and does nothing for an empty tag.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String picUrl = (String) v.getTag(R.id.thumbnails);
            if (!TextUtils.isEmpty(picUrl))
                Navigator.openImage(activity, v, picUrl);
        }
    };

    public ConversationAdapter(Activity activity, List<DirectMessage> messages, User user) {
        this.activity = activity;
        this.messages = messages;
        this.partner = user;
        AccountInfo info = StatusCache.getAccountInfo();
        if (info != null) this.selfAvatarUrl = info.avatar_url;
        // isDigitsOnly guards parseLong, so a non-numeric uid leaves selfId at 0 instead of
        // throwing.
        if (!TextUtils.isEmpty(AppUtils.getUid()) && TextUtils.isDigitsOnly(AppUtils.getUid())) {
            this.selfId = Long.parseLong(AppUtils.getUid());
        }
    }

    @Override
    public int countItems() {
        return this.messages != null ? this.messages.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        // 7 means the message is one's own (see getItemType), so it goes to the right-hand layout;
        // 8 and any other type go left.
        switch (viewType) {
            case 7:
                view = LayoutInflater.from(activity).inflate(R.layout.msg_item_right, parent, false);
                break;
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.msg_item_left, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    protected int getItemType(int position) {
        DirectMessage message = (DirectMessage) getDataItem(position);
        // Example: with selfId 1001, a message with sender_id 1001 gives 7 and any other sender
        // gives 8.
        return message.sender_id == selfId ? 7 : 8;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final DirectMessage message = (DirectMessage) getDataItem(position);

        // A null item from getDataItem leaves the recycled row with whatever it showed before.
        if (message != null) {
            ViewHolder holder = (ViewHolder) viewHolder;
            String dateText = message.getCreated_at();
            // An empty or null date hides the date header instead of showing a blank strip.
            if (!TextUtils.isEmpty(dateText)) {
                holder.sendDateTextView.setVisibility(View.VISIBLE);
                holder.sendDateTextView.setText(dateText);
            } else {
                holder.sendDateTextView.setVisibility(View.GONE);
            }
            // Both branches tint with the same colour; only the drawable and the avatar source
            // differ between sent and received messages.
            if (message.isSend()) {
                Drawable drawable = ThemeUtils.tintDrawable(WeLikeApp.sRes.getDrawable(R.drawable.timeline_dm2_item),
                        WeLikeApp.sRes.getColor(R.color.chat_receiver_text_bg_color));
                holder.textTextView.setBackgroundDrawable(drawable);
                holder.userAvatarImageView.setImageUrlAndReUse(selfAvatarUrl);
            } else {
                Drawable drawable = ThemeUtils.tintDrawable(WeLikeApp.sRes.getDrawable(R.drawable.timeline_dm_item),
                        WeLikeApp.sRes.getColor(R.color.chat_receiver_text_bg_color));
                holder.textTextView.setBackgroundDrawable(drawable);
                holder.userAvatarImageView.setImageUrlAndReUse(partner.avatar_large);
            }
            // The listener is set on every bind, but it only opens the partner's profile for
            // received messages.
            holder.userAvatarImageView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!message.isSend() && partner != null)
                                Navigator.openUser(activity, partner);
                        }
                    });

            // Text is shown and the photo and face views hidden on every bind, because a recycled
            // holder may still show an image from an earlier message.
            holder.textTextView.setTextLayout(message.staticLayout);
            holder.textTextView.setVisibility(View.VISIBLE);
            holder.photoImageView.setVisibility(View.GONE);
            holder.faceImageView.setVisibility(View.GONE);

            holder.textTextView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.copyWithSuccessToast(activity, message.text);
                        }
                    });
            // Cleared so a recycled row does not keep opening an earlier message's image;
            // showImage sets it again when this message has one.
            holder.photoImageView.setOnClickListener(null);
            // For image messages the text bubble is hidden again and the attachment takes its
            // place.
            if (message.hasImage) {
                holder.textTextView.setVisibility(View.GONE);
                loadAttachment(message, message.att_ids, holder.photoImageView);
            }
        }
    }

    /**
     * Example: with att_ids {"a", "b"}, fid is "a" but "b" is fetched; with {"a"}, "a" is used for
     * both. Arrays of other lengths also use the first entry. The access token and fid are
     * URL-encoded, and the URL is passed through toServerUrl before display; a null array shows no
     * image.
     */
    private void loadAttachment(DirectMessage message, String[] attIds, StatusView imageView) {
        if (attIds != null) {
            String fid = attIds[0];
            String largeFid = fid;
            if (attIds.length == 2) largeFid = attIds[1];
            String url = SinaRest.getInstance().toServerUrl(
                    String.format(
                            "https://upload.api.weibo.com/2/mss/msget?access_token=%1$s&fid=%2$s",
                            Uri.encode(SettingsManager.getInstance().getAccessToken()),
                            Uri.encode(largeFid)));
            showImage(url, imageView, message);
        }
    }

    /**
     * The URL goes into the view's tag for imageClickListener and into message.imageUrl, so the
     * message keeps the address it was shown with.
     */
    private void showImage(String picUrl, StatusView imageView, DirectMessage message) {
        if (!TextUtils.isEmpty(picUrl)) {
            imageView.setTag(R.id.thumbnails, picUrl);
            imageView.setOnClickListener(imageClickListener);
            if (!TextUtils.isEmpty(picUrl)) {
                message.imageUrl = picUrl;
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageUrlAndReUse(activity, picUrl);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        DirectMessage message = (DirectMessage) getDataItem(position);
        // Same rule as getItemType, but a null message falls to type 8 instead of failing.
        return message != null && message.sender_id == selfId ? 7 : 8;
    }

    @Override
    public Object getItemAt(int location) {
        return getMessage(location);
    }

    public DirectMessage getMessage(int location) {
        // Returns null for an index at or past the end, which is how getFirstMid and getLastId
        // detect an empty list.
        return location < messages.size() ? messages.get(location) : null;
    }

    @Override
    public long getItemId(int location) {
        // The id is just the position, so ids shift when messages are inserted before others.
        return location;
    }

    @Override
    public long getFirstMid() {
        DirectMessage message = getMessage(0);
        // 0 stands for "no messages".
        return message != null ? message.id : 0;
    }

    @Override
    public long getLastId() {
        // Example: with 3 messages, the last id read is that of index 2; with none, 0 is returned.
        int count = countItems();
        if (count >= 1) {
            DirectMessage message = getMessage(count - 1);
            if (message != null) return message.id;
        }
        return 0;
    }

    /**
     * Fields are filled by the generated binding when ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userAvatarImageView)
        AvatarView userAvatarImageView;

        @BindView(R.id.sendDateTextView)
        TextView sendDateTextView;

        @BindView(R.id.textTextView)
        IgTextLayoutView textTextView;

        @BindView(R.id.photoImageView)
        StatusView photoImageView;

        @BindView(R.id.faceImageView)
        ImageView faceImageView;

        @BindView(R.id.failImageView)
        ImageView failImageView;

        @BindView(R.id.sendTimeTextView)
        TextView sendTimeTextView;

        @BindView(R.id.sendingProgressBar)
        ProgressBar sendingProgressBar;

        @BindView(R.id.igLayout)
        View igLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The date header colours are set once per holder here, not on each bind.
            sendDateTextView.setBackgroundColor(ResourceUtils.getColor(R.color.data_bg_color));
            sendDateTextView.setTextColor(ResourceUtils.getColor(R.color.data_color));
        }
    }
}
