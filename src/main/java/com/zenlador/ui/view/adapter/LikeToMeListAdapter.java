/*
 * Shows the likes ("attitudes") received as RecyclerView rows, and opens the related status or
 * user when parts of a row are tapped. createItemViewHolder inflates comment_list_layout into a
 * Holder, and onBindViewHolder gets the Attitude for the position and passes it to Holder.bind.
 * bind fills the row, tags clickable views with the Status or User they show, and sets the adapter
 * as their listener. onClick reads those tags back by view id and hands them, with the stored
 * activity, to Navigator. The adapter keeps the list it was given, not a copy.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.network.model.entities.Attitude;
import com.zenlador.ui.network.model.entities.Comment;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.widget.AvatarView;
import com.zenlador.ui.widget.IgTextLayoutView;
import com.zenlador.ui.widget.StatusView;

import java.util.List;

public class LikeToMeListAdapter extends BaseListAdapter implements View
        .OnClickListener {

    /**
     * Public and shared with the caller. A null list counts as empty throughout.
     */
    public List<Attitude> attitudes;
    /**
     * The context every Navigator call from onClick is started with.
     */
    private Activity activity;

    @Override
    public Object getItemAt(int position) {
        // Delegates to getAttitude, so positions past the end yield null instead of throwing.
        return getAttitude(position);
    }

    public LikeToMeListAdapter(Activity activity, Fragment fragment, List<Attitude> attitudes) {
        this.activity = activity;
        this.attitudes = attitudes;
        this.fragment = fragment;
    }

    @Override
    public int countItems() {
        // A null list reports zero rows, so the adapter is usable before data is set.
        return attitudes != null ? attitudes.size() : 0;
    }

    public Attitude getAttitude(int position) {
        // Only the upper bound is checked: on a 3-element list, position 3 returns null rather
        // than throwing.
        return attitudes != null && position < attitudes.size() ? attitudes.get(position) : null;
    }

    @Override
    public long getFirstMid() {
        // Returns 0 regardless of the list contents; getLastId does the same.
        return 0;
    }

    @Override
    public long getLastId() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so that RecyclerView adds the row itself; the parent only
            // supplies layout params.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comment_list_layout, parent, false);
            return new Holder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only rows of type ITEM_TYPE_DATA are data rows and bound here; other types, such as any header or
        // footer the base class adds, are left untouched.
        if (viewHolder.getItemViewType() == ITEM_TYPE_DATA) {
            // The cast assumes the base class returns an Attitude for data rows. A null item skips
            // bind, so the row keeps whatever it showed last.
            Attitude attitude = (Attitude) getDataItem(position);
            if (attitude != null) {
                ((Holder) viewHolder).bind(attitude);
            }
        }
    }

    @Override
    public int getItemType(int position) {
        // Every data row has the same type, ITEM_TYPE_DATA, which is the type onBindViewHolder checks before
        // binding.
        return ITEM_TYPE_DATA;
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * Passed to every AppUtils.loadNineImages call in Holder.bind.
     */
    private Fragment fragment;

    /**
     * Holds one row's views. The constructor sets what stays fixed for the row's life, and bind
     * redoes what varies per Attitude.
     */
    final class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        AvatarView avatar;
        @BindView(R.id.comment_avatar)
        StatusView comment_image;
        @BindView(R.id.verified)
        ImageView verified;
        @BindView(R.id.screen_name)
        TextView screen_name;
        @BindView(R.id.source_comment_name)
        TextView source_comment_name;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.source)
        TextView source;
        @BindView(R.id.retweeted_status)
        TextView retweeted_status;
        @BindView(R.id.comment_content)
        IgTextLayoutView comment_content;
        @BindView(R.id.replay_comment_text)
        IgTextLayoutView replay_comment_text;
        @BindView(R.id.replay_comment)
        TextView replay;
        @BindView(R.id.inner_layout_bg)
        View innerLayout;
        @BindView(R.id.outer_layout_bg)
        View outer_layout;

        public Holder(View itemView) {
            super(itemView);
            // Must run before any field is touched, because it fills all the annotated fields
            // above.
            ButterKnife.bind(this, itemView);

            // These colors are applied once per inflated row, not on each bind.
            time.setTextColor(ResourceUtils.getColor(R.color.source_color));
            source.setTextColor(ResourceUtils.getColor(R.color.source_color));
            replay.setTextColor(ResourceUtils.getColor(R.color.source_color));

            comment_image.setScaleType(1);
            // The reply button starts hidden, and nothing in bind makes it visible.
            replay.setVisibility(View.GONE);
        }

        public void bind(Attitude attitude) {
            // Text colors and the reply background are reapplied on every bind.
            screen_name.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
            retweeted_status.setTextColor(ResourceUtils.getColor(R.color.replay_text_color));
            source_comment_name.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
            replay.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.btn_replay));

            // The comment body is a prebuilt layout stored on the Attitude, so no text is measured
            // here.
            comment_content.setTextLayout(attitude.staticLayout);

            Status status = attitude.getStatus();
            Comment comment = attitude.getComment();
            // A like on a comment may carry no status of its own. The commented status is then
            // used, so either source fills the same views.
            if (status == null && comment != null) {
                status = comment.getStatus();
            }
            // With no status from either source, this whole block is skipped, and the thumbnail,
            // quoted text, source and layout views keep a recycled row's content.
            if (status != null) {
                retweeted_status.setText(status.text);
                User author = status.user;

                // Thumbnail preference: the status's own picture, then the reposted status's
                // picture, then the author's large avatar. If none applies, the view is cleared.
                if (status.pic != null) {
                    // loading comment image
                    AppUtils.loadNineImages(fragment,comment_image, status.pic);
                } else if (status.retweeted_status != null && status.retweeted_status.pic != null) {
                    AppUtils.loadNineImages(fragment,comment_image, status.retweeted_status.pic);
                } else if (author != null) {
                    // loading user`s large avatar.
                    AppUtils.loadNineImages(fragment,comment_image, author.avatar_large);
                } else {
                    AppUtils.loadNineImages(fragment,comment_image, null);
                }

                // With no author, the name's text, tag and listener keep what a recycled row last
                // had.
                if (author != null) {
                    // binding data
                    source_comment_name.setText("@" + author.name);
                    source_comment_name.setTag(author);
                    source_comment_name.setOnClickListener(LikeToMeListAdapter.this);
                }

                // A like on a comment shows the comment text in outer_layout and puts the tinted
                // background there. Otherwise that block is hidden and the same tinted background
                // goes on innerLayout instead.
                if (comment != null) {
                    outer_layout.setVisibility(View.VISIBLE);
                    replay_comment_text.setVisibility(View.VISIBLE);
                    replay_comment_text.setTextLayout(comment.staticLayout);
                    outer_layout.setBackgroundDrawable(ThemeUtils.tintDrawable(
                            WeLikeApp.sRes.getDrawable(R.drawable.repost_layout_bg),
                            WeLikeApp.sRes.getColor(R.color.timeline_divider_color))
                    );
                } else {
                    outer_layout.setVisibility(View.GONE);
                    replay_comment_text.setVisibility(View.GONE);
                    innerLayout.setBackgroundDrawable(ThemeUtils.tintDrawable(
                            WeLikeApp.sRes.getDrawable(R.drawable.repost_layout_bg),
                            WeLikeApp.sRes.getColor(R.color.timeline_divider_color))
                    );
                }
                source.setText(attitude.getSource());

                // replay was hidden in the constructor, so this listener only takes effect if its
                // visibility changes elsewhere.
                replay.setOnClickListener(LikeToMeListAdapter.this);
            }

            // Set outside the status check, so the time is refreshed on every bind.
            time.setText(attitude.getCreated_at());

            User user = attitude.getUser();
            // When the liker is null, verified badge, name and avatar are not reset and keep values
            // from a recycled row.
            if (user != null) {
                // A verified user with verified_type 1 through 7 gets the organization badge, and
                // any other verified user gets the celebrity badge. An unverified user gets a
                // badge only for type 220; otherwise the badge is cleared.
                if (user.verified) {
                    if (user.verified_type >= 1 && user.verified_type <= 7) {
                        verified.setImageDrawable(ResourceUtils.getDrawable(R.drawable.user_verified_organization));
                    } else {
                        verified.setImageDrawable(ResourceUtils.getDrawable(R.drawable.user_verified_celebrity));
                    }
                } else if (user.verified_type == 220) { // 微博达人
                    verified.setImageDrawable(ResourceUtils.getDrawable(R.drawable.user_verified_daren));
                } else {
                    verified.setImageDrawable(null);
                }
                screen_name.setText(user.screen_name);
                avatar.setImageUrlAndReUse(user.avatar_large);

                // bind data
                avatar.setTag(R.id.user, user);
                avatar.setOnClickListener(LikeToMeListAdapter.this);
            }

            // The tag is null when no status was found, and onClick then does nothing for a tap on
            // this row.
            innerLayout.setTag(status);
            innerLayout.setOnClickListener(LikeToMeListAdapter.this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Each case reads the tag that bind stored on that view, using the
        // same key; ids with no case are ignored.
        int id = v.getId();
        switch (id) {
            case R.id.inner_layout_bg:
                Status status = (Status) v.getTag();
                if (status != null) {
                    Navigator.openStatus(activity, false, status);
                }
                break;
            case R.id.avatar:
                User liker = (User) v.getTag(R.id.user);
                if (liker != null) {
                    Navigator.openUser(activity, liker);
                }
                break;
            case R.id.replay_comment:
                // Both tag values go to Navigator.openComment without a null check.
                Navigator.openComment(activity, (Status) v.getTag(R.id.status), (Comment) v.getTag(R.id.comment));
                break;
            case R.id.source_comment_name:
                User user = (User) v.getTag();
                if (user != null) {
                    Navigator.openUser(activity, user);
                }
                break;
        }
    }
}
