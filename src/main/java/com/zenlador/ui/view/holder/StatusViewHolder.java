/*
 * Binds one status to a row of views and routes taps on them. The constructor runs once per
 * holder: it binds the views, gives every picture view the shared picture indicator and registers
 * this holder as the click listener. bindStatus runs for each status shown, and it resets every
 * view it may have changed for an earlier status, because holders are reused. bindMedia chooses
 * video, picture grid or single picture, once for the status and again for its reposted status.
 * onClick tells the tapped view apart by id, identity or type, and reads the status back from the
 * tags bindStatus left.
 */
package com.zenlador.ui.view.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import cn.jzvd.JZVideoPlayer;

import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.glide.GlideRequests;
import com.zenlador.ui.network.model.entities.RepostStatus;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.Url;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.network.model.richtext.NumberFormatUtils;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.video.JCPlayer;
import com.zenlador.ui.widget.AvatarView;
import com.zenlador.ui.widget.IgTextLayoutView;
import com.zenlador.ui.widget.NinePicLayout;
import com.zenlador.ui.widget.StatusLayout;
import com.zenlador.ui.widget.StatusOptionDialog;
import com.zenlador.ui.widget.StatusView;

/**
 * One status row (status_layout_google, or the detail header): author, time, text, pictures or
 * video, the reposted status and the counts. A tap opens the status, the more button and a long
 * press its options.
 */
public class StatusViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    /** The background of a quoted (reposted) status in the current theme. */
    public static Drawable quotedBackground;

    /**
     * Used to open screens and dialogs and as the context for loading pictures.
     */
    protected Activity activity;

    StatusLayout rootLayout;
    AvatarView avatar;
    ImageView verified;
    IgTextLayoutView userName;
    ImageView imageIndicator;
    TextView postTime;
    TextView postSource;
    IgTextLayoutView content;
    StatusView statusImage;
    NinePicLayout statusMultiImage;
    LinearLayout repostLayout;
    IgTextLayoutView rtUserName;
    IgTextLayoutView rtContent;
    StatusView rtStatusImage;
    NinePicLayout repostMultImage;
    // like, comment and repost are null in a layout without them.
    public TextView like;
    public TextView comment;
    public TextView repost;
    View bottom_divider;
    ImageView more;
    JCPlayer videoplayer;
    JCPlayer rtVideoplayer;

    public StatusViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        // Must come first, because everything below reads the bound fields.
        ButterKnife.bind(this, itemView);
        // The field is static, so all holders share the drawable loaded last; bindStatus loads it
        // again on each bind.
        quotedBackground = ResourceUtils.getDrawable(R.drawable.repost_layout_bg);

        // Without pictures shown (the "no picture" setting) the indicator by the time stands for
        // them.
        statusImage.setImageIndicator(imageIndicator);
        rtStatusImage.setImageIndicator(imageIndicator);
        // Grid cells are wired only once, here; bindMedia just shows or hides them, so they keep
        // this listener when the holder is reused.
        for (int i = 0; i < statusMultiImage.getChildCount(); i++) {
            ((StatusView) statusMultiImage.getChildAt(i)).setImageIndicator(imageIndicator);
            statusMultiImage.getChildAt(i).setOnClickListener(this);
        }
        for (int i = 0; i < repostMultImage.getChildCount(); i++) {
            ((StatusView) repostMultImage.getChildAt(i)).setImageIndicator(imageIndicator);
            repostMultImage.getChildAt(i).setOnClickListener(this);
        }

        rootLayout.setOnClickListener(this);
        statusImage.setOnClickListener(this);
        rtStatusImage.setOnClickListener(this);
        rootLayout.setOnLongClickListener(this);
        repostLayout.setOnClickListener(this);
        more.setOnClickListener(this);
        avatar.setOnClickListener(this);
        if (comment != null) {
            comment.setOnClickListener(this);
        }
        if (repost != null) {
            repost.setOnClickListener(this);
        }
    }

    public void bindStatus(Status status) {
        int sourceColor = ResourceUtils.getColor(R.color.source_color);
        // Colours are looked up on every bind rather than once in the constructor, so a rebound
        // row picks up the current theme's colours.
        rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        // The avatar tap and the long press read the row's status back from this tag.
        rootLayout.setTag(R.id.status, status);
        postTime.setTextColor(sourceColor);
        postSource.setTextColor(sourceColor);
        if (bottom_divider != null) {
            bottom_divider.setBackgroundColor(ResourceUtils.getColor(R.color.timeline_divider_color));
        }

        User user = status.user;
        if (user != null) {
            userName.setTextLayout(user.getNameLayout());
            // Uses the large avatar, falling back to profile_image_url when avatar_large is null
            // or empty.
            AppUtils.loadAvatar(avatar, TextUtils.isEmpty(user.avatar_large) ? user.profile_image_url : user.avatar_large);
            bindVerified(user);
        } else {
            // With no author, every user view is reset, so nothing is left over from the status
            // this holder showed before.
            userName.setTextLayout(null);
            avatar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_avatar));
            verified.setVisibility(View.GONE);
        }
        postTime.setText(status.created_at_translaed);
        postSource.setText(status.source);
        content.setTextLayout(status.staticLayout);

        // Hidden on every bind, so a reused row does not keep it from an earlier status.
        imageIndicator.setVisibility(View.GONE);
        bindMedia(status, statusImage, statusMultiImage, videoplayer, false);

        RepostStatus retweeted = status.retweeted_status;
        if (retweeted != null) {
            repostLayout.setVisibility(View.VISIBLE);
            quotedBackground = ResourceUtils.getDrawable(R.drawable.repost_layout_bg);
            repostLayout.setBackgroundDrawable(quotedBackground);
            repostLayout.setTag(R.id.status, retweeted);
            if (retweeted.user != null) {
                rtUserName.setVisibility(View.VISIBLE);
                rtUserName.setTextLayout(retweeted.user.getNameLayout());
            } else {
                rtUserName.setVisibility(View.GONE);
            }
            rtContent.setTextLayout(retweeted.staticLayout);
            bindMedia(retweeted, rtStatusImage, repostMultImage, rtVideoplayer, true);
        } else {
            repostLayout.setVisibility(View.GONE);
            // Cleared so that a tap cannot open the repost of a status this holder showed earlier.
            repostLayout.setTag(R.id.status, null);
        }

        if (like != null) {
            like.setTextColor(sourceColor);
            like.setText(NumberFormatUtils.formatCount(status.attitudes_count));
            // The active like icon is shown when the account has liked the status.
            AppUtils.setLeftDrawable(like, status.isLike ? R.drawable.ic_comment_like_active : R.drawable.ic_comment_like);
            like.setTag(R.id.status, status);
        }
        if (comment != null) {
            comment.setTextColor(sourceColor);
            comment.setText(NumberFormatUtils.formatCount(status.comments_count));
            comment.setTag(R.id.status, status);
        }
        if (repost != null) {
            repost.setTextColor(sourceColor);
            repost.setText(NumberFormatUtils.formatCount(status.reposts_count));
            repost.setTag(R.id.status, status);
        }

        // Stored under R.id.tag rather than R.id.status; onClick reads the more button's status
        // back from this key.
        more.setTag(R.id.tag, status);
        // Reset first, then update, so a subclass can draw a favourite state over the default;
        // here updateFavorite does nothing.
        resetFavorite();
        updateFavorite(status);
    }

    private void bindVerified(User user) {
        // At most one badge is chosen. A verified user gets the organization badge for
        // verified_type 1 to 7 and the celebrity badge otherwise (for example, type 0). An
        // unverified user gets a badge only for type 220. A value of 0 means no badge, and the
        // view is hidden.
        int badge = 0;
        if (user.verified) {
            badge = user.verified_type >= 1 && user.verified_type <= 7
                    ? R.drawable.user_verified_organization : R.drawable.user_verified_celebrity;
        } else if (user.verified_type == 220) {
            badge = R.drawable.user_verified_daren;
        }
        if (badge != 0) {
            verified.setImageDrawable(ResourceUtils.getDrawable(badge));
            verified.setVisibility(View.VISIBLE);
        } else {
            verified.setVisibility(View.GONE);
        }
    }

    /** Shows the video, the picture grid or the single picture of a status, or none of them. */
    private void bindMedia(Status status, StatusView image, NinePicLayout grid, JCPlayer player,
                           boolean reposted) {
        // Everything is hidden first, so a reused holder shows only this status's media; the
        // branches below turn on at most one kind.
        image.setVisibility(View.GONE);
        grid.setVisibility(View.GONE);
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).setVisibility(View.GONE);
        }
        player.setVisibility(View.GONE);

        // Video takes priority over pictures; a video status without a URL falls through to the
        // picture checks.
        if (status.isVideo && !TextUtils.isEmpty(status.videoUrl)) {
            player.setVisibility(View.VISIBLE);
            player.setUp(status.videoUrl, JZVideoPlayer.SCREEN_WINDOW_LIST,
                    status.videoTitle == null ? "" : status.videoTitle);
            // Cleared so a reused player does not show an earlier video's cover, either while the
            // new one loads or at all when pictures are off.
            player.thumbImageView.setImageDrawable(null);
            if (StatusView.isShowImage && !TextUtils.isEmpty(status.videoCover)) {
                GlideRequests.with(activity).load(status.videoCover).into(player.thumbImageView);
            }
        } else if (status.isMultiImage) {
            // Bounded by both sizes, so URLs beyond the number of grid cells are dropped; for
            // example, 12 URLs on a grid of 9 cells bind 9.
            int count = Math.min(grid.getChildCount(), status.pic_urls.size());
            for (int i = 0; i < count; i++) {
                Url url = status.pic_urls.get(i);
                // A null entry or one with no thumbnail leaves its cell hidden.
                if (url != null && !TextUtils.isEmpty(url.thumbnail_pic)) {
                    StatusView child = (StatusView) grid.getChildAt(i);
                    child.withGifOrVideo(AppUtils.isGifUrl(url.thumbnail_pic), false);
                    // The same quality-adjusted URL goes both to the tag, which onClick passes to
                    // the image viewer, and to the loader.
                    child.setTag(R.id.tag, Status.picUrlForQuality(url.thumbnail_pic));
                    bindNineImages(child, Status.picUrlForQuality(url.thumbnail_pic));
                }
            }
        } else if (status.hasPic) {
            image.withGifOrVideo(status.gif, false);
            image.setLongPic(status.is_long_pic);
            image.setTag(R.id.tag, status.pic);
            // The main and reposted single pictures load through separate overridable methods, so
            // a subclass can treat them differently.
            if (reposted) {
                bindRepostImage(status);
            } else {
                bindStatusImage(status);
            }
        }
    }

    /** The single picture of the status, at the picture quality setting. */
    protected void bindStatusImage(Status status) {
        statusImage.setImageUrlAndReUse(activity, status.pic);
    }

    /** The single picture of the reposted status. */
    protected void bindRepostImage(Status status) {
        rtStatusImage.setImageUrlAndReUse(activity, status.pic);
    }

    /** One picture of a grid; it shows itself and the grid once it loads. */
    protected void bindNineImages(StatusView layout, String url) {
        // Loaded at a third of the screen width.
        layout.setNineImageUrlAndReUse(activity, url, WeLikeApp.getInstance().getScreenWidth() / 3);
    }

    /** The more button as a row shows it. */
    protected void resetFavorite() {
        more.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ic_more));
    }

    /** A row shows no favorite state; the options dialog does. */
    protected void updateFavorite(Status status) {
    }

    @Override
    public void onClick(View v) {
        // The more button is matched by id and the avatar by identity, before the StatusView
        // check. rootLayout and repostLayout match none of these and fall to the last branch.
        int id = v.getId();
        if (id == R.id.more) {
            showOptions((Status) more.getTag(R.id.tag));
        } else if (v == avatar) {
            // Reads the row's status, because bindStatus sets no tag on the avatar.
            Status status = (Status) rootLayout.getTag(R.id.status);
            if (status != null && status.user != null) {
                Navigator.openUser(activity, status.user);
            }
        } else if (id == R.id.comment) {
            Status status = (Status) v.getTag(R.id.status);
            if (status != null) {
                Navigator.openStatus(activity, status.id, true);
            }
        } else if (id == R.id.repost) {
            Status status = (Status) v.getTag(R.id.status);
            if (status != null) {
                AppUtils.shareStatus(activity, status, 3);
            }
        } else if (v instanceof StatusView) {
            // Single pictures and grid cells carry their picture URL under R.id.tag, set in
            // bindMedia.
            Navigator.openImage(activity, v, (String) v.getTag(R.id.tag));
        } else {
            // The row or the reposted status.
            Status status = (Status) v.getTag(R.id.status);
            if (status != null) {
                Navigator.openStatus(activity, status.id, false);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only rootLayout is registered for long presses, so this is always the row's own status
        // and never the reposted one.
        showOptions((Status) rootLayout.getTag(R.id.status));
        return true;
    }

    private void showOptions(Status status) {
        // The status is null when the tag was never set; then no dialog opens.
        if (status != null) {
            new StatusOptionDialog(activity, status).show();
        }
    }
}
