/*
 * Shows comments in a RecyclerView through the header/footer base, with view type 1002 as a
 * divider row for positions whose data item is null. createItemViewHolder builds a divider holder
 * or a comment Holder by type. onBindViewHolder fills a comment row through Holder.bind, which
 * draws the commented status, any replied comment, the author and a verification badge. bind also
 * stores the comment, statuses and users as view tags. The adapter is the click listener for those
 * views, and onClick reads the tags back to open a user, a reply screen or a status through
 * Navigator. The activity supplies strings and navigation, and the fragment is passed to image
 * loading.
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

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.entities.Comment;
import com.zenlador.ui.network.model.entities.ReplyComment;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.view.holder.StatusViewHolder;
import com.zenlador.ui.widget.AvatarView;
import com.zenlador.ui.widget.IgTextLayoutView;
import com.zenlador.ui.widget.StatusView;

import java.util.List;

public class CommentListAdapter extends BaseListAdapter implements View.OnClickListener{
    /**
     * Kept by reference; a null list is treated as empty by every accessor here.
     */
    public List<Comment> comments;
    private Activity activity;
    private Fragment fragment;
    private LayoutInflater inflater;
    private String dividerText;

    @Override
    public Object getItemAt(int position) {
        // Returns null past the end of the list, the same as getComment.
        return getComment(position);
    }

    public CommentListAdapter(Activity activity, Fragment fragment, List<Comment> comments) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.comments = comments;
        this.fragment = fragment;
        dividerText = activity.getString(R.string.comment_divider);
    }

    @Override
    public int countItems() {
        // A null list counts as zero comments.
        return comments != null ? comments.size() : 0;
    }

    public Comment getComment(int position){
        // Gives null for a null list and for any position at or past the end.
        return comments != null && position < comments.size() ? comments.get(position) : null;
    }

    @Override
    public long getFirstMid() {
        Comment c = getComment(0);
        // Uses the first comment's mid, or 0 when there is no first comment.
        return c != null ? c.mid : 0;
    }

    @Override
    public long getLastId() {
        int count = countItems();
        // Uses the last comment's id rather than its mid: with three comments this returns
        // comments.get(2).id. It returns 0 when the list is empty or its last entry is null.
        if(count >= 1){
            Comment comment = getComment(count -1);
            if(comment != null) return comment.id;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // 1002 is the type that getItemType returns for positions without a data item.
        if(viewType == 1002){
            DividerViewHolder divider = createDividerViewHolder(parent);
            divider.reset();
            viewHolder = divider;
        }else {
            // Inflates from the parent's context instead of the stored inflater.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_layout, parent, false);
            viewHolder = new Holder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ITEM_TYPE_DATA rows bind a comment; header and footer types are handled by neither branch.
        if(holder.getItemViewType() == ITEM_TYPE_DATA) {
            // The null check skips binding when no comment is found at the position.
            Comment comment = (Comment) getDataItem(position);
            if(comment != null) ((Holder) holder).bind(comment);
        }else if(holder.getItemViewType() == 1002) {
            DividerViewHolder divider = (DividerViewHolder) holder;
            // Styling, margins and text are all applied on every bind, so recycled divider holders
            // come out the same each time.
            bindDivider(divider);
            divider.applyMargins();
            divider.mCommentDivider.setText(activity.getString(R.string.comment_divider_des));
        }
    }

    // a missing item marks the divider row
    @Override
    public int getItemType(int position) {
        return getDataItem(position) == null ? 1002 : ITEM_TYPE_DATA;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public void onClick(View view) {
        // Each case reads tags that Holder.bind set: the avatar's user under R.id.user, the reply
        // view's status and comment under their own keys, and untagged single values on the inner
        // layout and the source name.
        switch (view.getId()){
            case R.id.avatar:
                User user = (User) view.getTag(R.id.user);
                if(user != null){
                    Navigator.openUser(activity,user);
                }
                break;
            case R.id.replay_comment:
                Status status = (Status) view.getTag(R.id.status);
                Comment comment = (Comment) view.getTag(R.id.comment);
                // status is null when the comment has none; openReply then opens nothing.
                Navigator.openReply(activity, status, comment);
                break;
            case R.id.inner_layout_bg:
                // This tag is the comment's status, which is null when the comment has none.
                Status inner_status = (Status) view.getTag();
                if (inner_status != null) {
                    Navigator.openStatus(activity, inner_status.id, false);
                }
                break;
            case R.id.source_comment_name:
                User author = (User) view.getTag();
                if (author != null) {
                    Navigator.openUser(activity, author);
                }
                break;
        }
    }

    final class Holder extends RecyclerView.ViewHolder{
        @BindView(R.id.avatar)          AvatarView avatar;
        @BindView(R.id.comment_avatar)  StatusView comment_image;
        @BindView(R.id.verified)        ImageView verified;
        @BindView(R.id.screen_name)     TextView screen_name;
        @BindView(R.id.source_comment_name)  TextView source_comment_name;
        @BindView(R.id.time)            TextView time;
        @BindView(R.id.source)          TextView source;
        @BindView(R.id.retweeted_status) TextView retweeted_status;
        @BindView(R.id.comment_content)  IgTextLayoutView comment_content;
        @BindView(R.id.replay_comment_text)    IgTextLayoutView replay_comment_text;
        @BindView(R.id.replay_comment)    TextView replay;
        @BindView(R.id.inner_layout_bg)   View innerLayout;
        @BindView(R.id.outer_layout_bg)   View outer_layout;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // These colours and the reply icon are set once per holder; bind re-applies only the
            // colours that follow.
            time.setTextColor(ResourceUtils.getColor(R.color.source_color));
            source.setTextColor(ResourceUtils.getColor(R.color.source_color));
            replay.setTextColor(ResourceUtils.getColor(R.color.source_color));
            comment_image.setScaleType(1);
            AppUtils.setLeftDrawable(replay, R.drawable.ic_comment);
        }

        public void bind(Comment comment){
            // These colours are re-applied on every bind, so theme values in force at bind time
            // are used.
            screen_name.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
            retweeted_status.setTextColor(ResourceUtils.getColor(R.color.replay_text_color));
            source_comment_name.setTextColor(ResourceUtils.getColor(R.color.text_color_black));

            // The comment tag is set before the status branch so that every row's reply view
            // carries its comment.
            replay.setTag(R.id.comment, comment);

            Status status = comment.status;
            // The comment text is drawn from a layout already built and stored on the comment.
            comment_content.setTextLayout(comment.staticLayout);
            // Set for every comment, so a recycled holder never keeps an earlier comment's status.
            replay.setTag(R.id.status, status);
            // The inner layout, which holds the commented status, is shown only when there is a
            // status.
            innerLayout.setVisibility(status != null ? View.VISIBLE : View.GONE);
            if(status != null){
                retweeted_status.setText(status.text);
                User user = status.user;
                // Image choice in order: the status's own pictures, then its retweeted status's
                // pictures, then its author's large avatar. For example, a status without pictures
                // whose retweet has pictures shows the retweet's pictures.
                if(status.pic != null) {
                    AppUtils.loadNineImages(fragment, comment_image, status.pic);
                }else if(status.retweeted_status != null && status.retweeted_status.pic != null) {
                    AppUtils.loadNineImages(fragment, comment_image, status.retweeted_status.pic);
                }else if(user != null){
                    AppUtils.loadImageWithGlide(fragment, comment_image, user.avatar_large);
                }
                if(user != null) {
                    // The author's name is shown with a leading "@" and tagged for onClick to open
                    // that user.
                    source_comment_name.setText("@" + user.name);
                    source_comment_name.setTag(user);
                    source_comment_name.setOnClickListener(CommentListAdapter.this);
                }

                ReplyComment reply_comment = comment.reply_comment;
                // With a reply, the outer layout shows it on the quoted background. Without one,
                // the outer layout is hidden and the quoted background goes on the inner layout
                // instead.
                if(reply_comment != null) {
                    outer_layout.setVisibility(View.VISIBLE);
                    replay_comment_text.setVisibility(View.VISIBLE);
                    replay_comment_text.setTextLayout(reply_comment.staticLayout);
                    outer_layout.setBackgroundDrawable(StatusViewHolder.quotedBackground);
                }else {
                    outer_layout.setVisibility(View.GONE);
                    replay_comment_text.setVisibility(View.GONE);
                    innerLayout.setBackgroundDrawable(StatusViewHolder.quotedBackground);
                }
                source.setText(comment.source);
                // The reply click listener is attached only inside this status branch.
                replay.setOnClickListener(CommentListAdapter.this);
            }else {
                // The inner layout was already hidden above because the status is null, so only
                // the outer one is handled here.
                outer_layout.setVisibility(View.GONE);
                source.setText(comment.source);
            }
            time.setText(comment.created_at_translaed);
            User user = comment.user;
            if(user != null) {

                if(user.verified) {
                    // Verified types 1 to 7 get the organization badge and any other verified type
                    // gets the celebrity badge. For example, verified with type 3 gives
                    // organization, and verified with type 0 gives celebrity. An unverified user
                    // with type 220 gets a third badge, and everyone else gets no badge.
                    if(user.verified_type >= 1 && user.verified_type <= 7){
                        verified.setImageDrawable(ResourceUtils.getDrawable(R.drawable.user_verified_organization));
                    }else {
                        verified.setImageDrawable(ResourceUtils.getDrawable(R.drawable.user_verified_celebrity));
                    }
                }else if(user.verified_type == 220){
                    verified.setImageDrawable(ResourceUtils.getDrawable(R.drawable.user_verified_daren));
                } else {
                    verified.setImageDrawable(null);
                }
                screen_name.setText(user.screen_name);
                // The AvatarView loads the author's large avatar from its URL.
                avatar.setImageUrlAndReUse(user.avatar_large);
                // Tagged under R.id.user, the same key onClick reads for the avatar case.
                avatar.setTag(R.id.user, user);
                avatar.setOnClickListener(CommentListAdapter.this);

                // The inner layout's tag and click listener are set only when the comment has a
                // user, and the tag is the comment's status, which may be null.
                innerLayout.setTag(status);
                innerLayout.setOnClickListener(CommentListAdapter.this);
            }
        }
    }
}
