/*
 * Binds the direct messages of one conversation into chat rows: a date label, the sender's avatar,
 * the message text laid out in advance and, when the message has an attachment, a photo thumbnail.
 * Positions pass through getDataItem to remove any header offset, and every row uses the one
 * Butter Knife-bound ViewHolder. For a photo, the attachment ids become a server URL with the
 * saved access token, the full URL is stored on the message, and the view is tagged so
 * thumbnailClickListener can open the image viewer. Tapping the text copies it, and tapping the
 * avatar opens the sender.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.content.res.Resources;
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

import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.DirectMessage;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.widget.AvatarView;
import com.zenlador.ui.widget.IgTextLayoutView;
import com.zenlador.ui.widget.StatusView;

import java.util.List;

/**
 * List adapter for a direct-message conversation; every message row is of type 8, so only the
 * left-hand message layout is ever inflated (the footer keeps its own type).
 */
public class UnFollowConversationAdapter extends BaseListAdapter {
    /**
     * One instance serves every recycled row, because it reads the URL from the tapped view's tag
     * instead of holding on to a message.
     */
    private View.OnClickListener thumbnailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the picture's URL that loadImage stores under this key.
            if (view.getTag(R.id.thumbnails) instanceof String) {
                Navigator.openImage(activity, view,
                        appendAccessToken((String) view.getTag(R.id.thumbnails)));
            }
        }
    };
    private Activity activity;
    private List<DirectMessage> messages;
    /**
     * A null argument is replaced with a new, empty container, so the field is never null.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private LayoutInflater inflater;
    private Resources resources;

    @Override
    public Object getItemAt(int position) {
        return getMessage(position);
    }

    public UnFollowConversationAdapter(Activity activity, List<DirectMessage> messages, io.reactivex.disposables.CompositeDisposable disposables) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.messages = messages;
        this.disposables = disposables;
        if (this.disposables == null)
            this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.resources = activity.getResources();
        StatusCache.getAccountInfo();
    }

    @Override
    public int countItems() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View msgLayout;
        switch (type) {
            case 7:
                msgLayout = LayoutInflater.from(activity).inflate(R.layout.msg_item_right, parent, false);
                break;
            default:
                msgLayout = LayoutInflater.from(activity).inflate(R.layout.msg_item_left, parent, false);
                break;
        }
        return new ViewHolder(msgLayout);
    }

    @Override
    protected int getItemType(int position) {
        return 8;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getDataItem removes any header offset before messages is indexed.
        final DirectMessage message = (DirectMessage) getDataItem(position);
        if (message != null) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            String created_at = message.getCreated_at();
            // A row with a null or empty created_at hides the date label, so a recycled row does
            // not show a stale date.
            if (!TextUtils.isEmpty(created_at)) {
                viewHolder.sendDateTextView.setVisibility(View.VISIBLE);
                viewHolder.sendDateTextView.setText(created_at);
            } else {
                viewHolder.sendDateTextView.setVisibility(View.GONE);
            }
            final User sender = message.getSender();

            // Every row gets the tinted receiver bubble, built again from app resources on each
            // bind.
            viewHolder.igLayout.setBackgroundDrawable(com.bilibili.magicasakura.utils.ThemeUtils.tintDrawable(WeLikeApp.sRes.getDrawable(R.drawable.chat_receiver_text_bg),
                    WeLikeApp.sRes.getColor(R.color.chat_receiver_text_bg_color)));
            // With a null sender, the avatar shows its placeholder and opens nothing.
            if (sender != null) {
                viewHolder.userAvatarImageView.setImageUrlAndReUse(sender.avatar_large);
                viewHolder.userAvatarImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openUser(activity, sender);
                    }
                });
            } else {
                viewHolder.userAvatarImageView.setImageUrlAndReUse(null);
                viewHolder.userAvatarImageView.setOnClickListener(null);
            }
            // The text uses the layout already computed on the message, so no text measuring
            // happens while binding.
            viewHolder.textTextView.setTextLayout(message.staticLayout);
            viewHolder.textTextView.setVisibility(View.VISIBLE);
            // The photo and face views are hidden first, and only loadImage makes the photo
            // visible again, so a recycled row never shows the previous message's image.
            viewHolder.photoImageView.setVisibility(View.GONE);
            viewHolder.faceImageView.setVisibility(View.GONE);
            viewHolder.textTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.copyWithSuccessToast(activity, message.text);
                }
            });

            // The thumbnail click is cleared on every bind and set again only when loadImage gets
            // a non-empty URL.
            viewHolder.photoImageView.setOnClickListener(null);
            if (message.hasImage) {
                loadPhoto(message, message.att_ids, viewHolder.photoImageView);
            }
        }
    }

    private void loadPhoto(DirectMessage message, String[] att_ids, StatusView photoImageView) {
        if (att_ids != null) {
            // The first id is the default, and the second is used only when there are exactly two.
            // For example, {"s","l"} requests "l", while {"s"} and {"s","l","x"} request "s".
            String fid = att_ids[0];
            String largeFid = fid;
            if (att_ids.length == 2) {
                largeFid = att_ids[1];
            }
            // The chosen id is URI-encoded into the query and the result passed through
            // SinaRest.toServerUrl. A null att_ids loads nothing and the photo stays hidden.
            String url = SinaRest.getInstance().toServerUrl(String
                    .format("https://upload.api.weibo.com/2/mss/msget?access_token=%1$s&fid=%2$s",
                            SettingsManager.getInstance().getAccessToken(), Uri.encode(largeFid)));
            loadImage(url, photoImageView, att_ids, message);
        }
    }

    private void loadImage(String imageUrl, final StatusView imageView, String[] att_ids,
            DirectMessage message) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // thumbnailClickListener reads the URL back from the view under this same key.
            imageView.setTag(R.id.thumbnails, imageUrl);
            imageView.setOnClickListener(thumbnailClickListener);
        }
        // Only a non-empty URL resizes the view to 140dp high with wrap_content width and
        // shows it.
        if (!TextUtils.isEmpty(imageUrl)) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = AppUtils.dpToPx(140.0F);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(layoutParams);
            final String fullImageUrl = appendAccessToken(imageUrl);
            // Keeps on the message the exact URL that is handed to the view.
            message.imageUrl = fullImageUrl;
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageUrlAndReUse(activity, fullImageUrl);
        }
    }

    private String appendAccessToken(String url) {
        // Adds "&access_token=" and the current token to the URL as given, so "x?fid=1" becomes
        // "x?fid=1&access_token=" followed by the token.
        StringBuilder sb = new StringBuilder(url);
        sb.append("&access_token=").append(SettingsManager.getInstance().getAccessToken());
        return sb.toString();
    }

    public DirectMessage getMessage(int position) {
        // Returns null for any index at or past the end of messages.
        return position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public long getFirstMid() {
        return 0;
    }

    @Override
    public long getLastId() {
        return 0;
    }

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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The date label colours are applied only after ButterKnife.bind has filled the
            // fields, because before that sendDateTextView is still null.
            sendDateTextView.setBackgroundColor(ResourceUtils.getColor(R.color.data_bg_color));
            sendDateTextView.setTextColor(ResourceUtils.getColor(R.color.data_color));
        }
    }
}
