/*
 * Shows a status's comments in a RecyclerView and handles taps on them. Each row is inflated from
 * one layout into an ItemHolder, whose bind fills in the author, text, time, source, an optional
 * image, the like count, and up to two nested replies plus a "more" entry. Most row views send
 * their clicks to the adapter's single onClick, which tells them apart by view id and reads the
 * comment or user id that bind stored as a view tag. Likes are toggled locally and passed to the
 * presenter with sourceId. Reply, copy and delete go through a list dialog, and delete is handed
 * to a background service.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.mvp.presenter.CommentPresenter2;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.entities.FloorComment;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.StatusComment;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.server.CommonService;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.DialogUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.widget.AvatarView;
import com.zenlador.ui.widget.IgTextLayoutView;
import com.zenlador.ui.widget.StatusView;

import java.util.List;

/**
 * 评论Adapter
 */
public class StatusCommentAdapter extends BaseListAdapter implements View.OnClickListener {

    private Fragment fragment;
    private Activity activity;
    /**
     * Passed unchanged to reply and floor-comment navigation, and null until setStatus is called.
     */
    private Status status;
    /**
     * The caller's list itself is kept, so later changes to it show up in countItems and
     * getComment.
     */
    private List<StatusComment> comments;
    private CommentPresenter2 likeHandler;
    private LayoutInflater inflater;

    /**
     * Sent with every like request. setSourceId can change it for later taps.
     */
    private long sourceId;
    /**
     * When false, comment images stay hidden even if a comment has a URL.
     */
    private boolean showCommentImage;

    @Override
    public Object getItemAt(int position) {
        // Returns null past the end of the list, exactly as getComment does.
        return getComment(position);
    }

    public StatusCommentAdapter(Activity activity, Fragment fragment, CommentPresenter2 likeHandler, long sourceId, List<StatusComment> comments, boolean showCommentImage) {
        this.likeHandler = likeHandler;
        this.activity = activity;
        this.fragment = fragment;
        this.comments = comments;
        this.inflater = LayoutInflater.from(activity);
        this.sourceId = sourceId;
        this.showCommentImage = showCommentImage;
    }

    @Override
    public int countItems() {
        return comments.size();
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    protected int getItemType(int adapterPosition) {
        // Every row uses the same type ITEM_TYPE_DATA; onBindViewHolder binds only holders whose type
        // matches this value.
        return ITEM_TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.status_comment_layout, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders of the data type are bound, and a null item leaves the holder as it was.
        int type = holder.getItemViewType();
        if (type == ITEM_TYPE_DATA) {
            ItemHolder itemHolder = (ItemHolder) holder;
            StatusComment comment = (StatusComment) getDataItem(position);
            if (comment != null) {
                itemHolder.bind(fragment, comment, position);
            }
        }
    }

    public StatusComment getComment(int position) {
        // Positions at or past the end yield null, which lets getFirstMid probe an empty list
        // without throwing.
        return position < comments.size() ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public long getFirstMid() {
        // An empty list makes getComment(0) null and the result 0. For example, with comments
        // whose ids are 9, 7 and 5, this returns 9 and getLastId returns 5.
        StatusComment comment = getComment(0);
        return comment != null ? comment.id : 0;
    }

    @Override
    public long getLastId() {
        // 0 is the "no comment" value here as well, matching getFirstMid.
        int count = countItems();
        if (count >= 1) {
            StatusComment comment = getComment(count - 1);
            if (comment != null) {
                return comment.id;
            }
        }
        return 0;
    }

    /**
     * Holds the views of one comment row. ButterKnife.bind in the constructor fills the annotated
     * fields.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_avatar)
        AvatarView avatar;
        @BindView(R.id.comment_username)
        TextView username;
        @BindView(R.id.comment)
        IgTextLayoutView comment;
        @BindView(R.id.comment_time)
        TextView comment_time;
        @BindView(R.id.comment_source)
        TextView comment_source;
        @BindView(R.id.verified)
        ImageView verified;
        @BindView(R.id.comment_image)
        StatusView mCommentImage;
        @BindView(R.id.like_count)
        TextView mLikeCount;
        @BindView(R.id.first_floor)
        IgTextLayoutView firstFloorContent;
        @BindView(R.id.second_floor)
        IgTextLayoutView secondFloorContent;
        @BindView(R.id.more_floor)
        TextView moreFloorContent;
        @BindView(R.id.moreUser)
        TextView moreUser;
        @BindView(R.id.floorlayout)
        View floorLayout;
        @BindView(R.id.moreFloorLayout)
        View moreFloorLayout;

        /**
         * The whole row. bind stores the comment in its tag so that onClick's default branch can
         * find it.
         */
        View rootView;

        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
            // Colours, backgrounds and the floor text size are applied only here, when a holder is
            // created, so rebinding does not refresh them.
            username.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
            comment_time.setTextColor(ResourceUtils.getColor(R.color.status_comment_time_color));
            comment_source.setTextColor(ResourceUtils.getColor(R.color.status_comment_time_color));
            mLikeCount.setTextColor(ResourceUtils.getColor(R.color.status_comment_time_color));
            rootView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.status_comment_item_selector));
            firstFloorContent.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.first_floor_bg_selector));
            secondFloorContent.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.first_floor_bg_selector));
            floorLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.floor_bg));
            moreFloorContent.setTextColor(ResourceUtils.getColor(R.color.link_color));
            moreFloorContent.setTextSize(SettingsManager.getInstance().getFloorTextSize());
            moreUser.setTextColor(ResourceUtils.getColor(R.color.link_color));
            moreUser.setTextSize(SettingsManager.getInstance().getFloorTextSize());
        }

        public void bind(Fragment fragment, final StatusComment statusComment, int position) {
            final User user = statusComment.user;
            if (user != null) {
                avatar.setVerified(user.verified, false);
                avatar.setImageUrlAndReUse(user.avatar_large);
                username.setText(user.screen_name);
                // onClick reads this id tag, and an id of 0 stops profile navigation.
                avatar.setTag(R.id.user_id, user.id);
                avatar.setOnClickListener(StatusCommentAdapter.this);
            }

            comment.setTextLayout(statusComment.staticLayout);
            comment_time.setText(statusComment.created_at);
            comment_source.setText(statusComment.source);

            // A click on the row root falls into onClick's default branch, which reads this tag.
            rootView.setTag(R.id.comment, statusComment);
            rootView.setOnClickListener(StatusCommentAdapter.this);

            // Each optional part from here on sets both its shown and its hidden state, because a
            // holder is reused for other comments.
            if (showCommentImage && statusComment.comment_url != null) {
                mCommentImage.setVisibility(View.VISIBLE);
                mCommentImage.setImageUrlAndReUse(fragment, statusComment.comment_url, true);
                mCommentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // String.replace swaps every "small" in the URL for "large" before the
                        // image viewer opens.
                        Navigator.openImage(activity, v, statusComment.comment_url.replace("small", "large"));
                    }
                });
            } else {
                mCommentImage.setVisibility(View.GONE);
            }

            //赞
            mLikeCount.setTag(statusComment);
            // The tag holds the comment object itself, so onClick can flip its like state in
            // place.
            mLikeCount.setOnClickListener(StatusCommentAdapter.this);
            if (statusComment.isLike) {
                AppUtils.setTextDrawable(mLikeCount, R.drawable.ic_comment_like_active);
            } else {
                AppUtils.setTextDrawable(mLikeCount, R.drawable.ic_comment_like);
            }
            // A count of 0 or less leaves an empty label next to the icon.
            if (statusComment.like_counts > 0) {
                mLikeCount.setText(String.valueOf(statusComment.like_counts));
            } else {
                mLikeCount.setText("");
            }

            //楼中楼
            floorLayout.setVisibility(View.GONE);
            if (statusComment.firstFloorComment != null) {
                floorLayout.setVisibility(View.VISIBLE);
                firstFloorContent.setVisibility(View.VISIBLE);
                firstFloorContent.setTextLayout(statusComment.firstFloorComment.staticLayout);
                // The tag key matches the view id that onClick switches on.
                firstFloorContent.setTag(R.id.first_floor, statusComment.firstFloorComment);
                firstFloorContent.setOnClickListener(StatusCommentAdapter.this);
            } else {
                firstFloorContent.setVisibility(View.GONE);
            }
            if (statusComment.secondFloorComment != null) {
                floorLayout.setVisibility(View.VISIBLE);
                secondFloorContent.setVisibility(View.VISIBLE);
                secondFloorContent.setTextLayout(statusComment.secondFloorComment.staticLayout);
                secondFloorContent.setTag(R.id.second_floor, statusComment.secondFloorComment);
                secondFloorContent.setOnClickListener(StatusCommentAdapter.this);
            } else {
                secondFloorContent.setVisibility(View.GONE);
            }

            // The listeners below call getMore_info again when tapped instead of keeping the value
            // read during bind.
            if (statusComment.getMore_info() != null) {
                floorLayout.setVisibility(View.VISIBLE);
                moreFloorLayout.setVisibility(View.VISIBLE);

                moreUser.setText(statusComment.getMore_info().getName());
                moreFloorContent.setText(statusComment.getMore_info().getText());
                moreUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openUser(activity, statusComment.getMore_info().getUser());
                    }
                });
                moreFloorContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full floor thread using the status given to setStatus and this
                        // comment's id.
                        Navigator.openFloorComments(activity, status, statusComment.id, statusComment.getMore_info().getText());
                    }
                });
            } else {
                moreFloorLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A clicked view whose id matches none of the cases is treated as a row root and must
        // carry a StatusComment under R.id.comment.
        switch (v.getId()) {
            case R.id.like_count: {
                StatusComment comment = (StatusComment) v.getTag();
                if (comment != null) {
                    // The state is toggled before the request. For example, 3 likes with no like
                    // from the user becomes liked with 4, and tapping again returns to 3. From 1,
                    // an unlike reaches 0 and clears the label.
                    comment.isLike = !comment.isLike;
                    TextView likeView = (TextView) v;
                    if (comment.isLike) {
                        comment.like_counts++;
                        AppUtils.setTextDrawable(likeView, R.drawable.ic_comment_like_active);
                    } else {
                        comment.like_counts--;
                        AppUtils.setTextDrawable(likeView, R.drawable.ic_comment_like);
                    }
                    if (comment.like_counts > 0) {
                        likeView.setText(String.valueOf(comment.like_counts));
                    } else {
                        likeView.setText("");
                    }
                    // The presenter receives the comment after the toggle, together with the
                    // current sourceId.
                    likeHandler.likeComment(comment, sourceId);
                }
                break;
            }
            case R.id.comment_avatar: {
                // bind stored a boxed long under this key. The cast unboxes it, and id 0 skips
                // navigation.
                if ((long) v.getTag(R.id.user_id) != 0) {
                    Navigator.openUserProfile(activity, String.valueOf(v.getTag(R.id.user_id)));
                }
                break;
            }
            case R.id.first_floor:
                showFloorOptions((FloorComment) v.getTag(R.id.first_floor));
                break;
            case R.id.second_floor:
                showFloorOptions((FloorComment) v.getTag(R.id.second_floor));
                break;
            default:
                showCommentOptions((StatusComment) v.getTag(R.id.comment));
                break;


        }
    }


    private void showCommentOptions(final StatusComment comment) {
        // A comment counts as the user's own when the author's id, as text, equals
        // AppUtils.getUid(); own comments get the delete option array. A comment without a user
        // always gets the plain array.
        int array = comment.user != null && String.valueOf(comment.user.id).equals(AppUtils.getUid()) ? R.array.status_comment_delete_option_array : R.array.status_comment_option_array;
        DialogUtils.showListDialog(activity, activity.getResources().getStringArray(array), new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Dialog indices map to reply, copy text and delete, in that order; any other
                // index does nothing.
                switch (index) {
                    case 0:
                        Navigator.replyComment(activity, status, comment);
                        break;
                    case 1:
                        AppUtils.copyWithSuccessToast(activity, comment.text);
                        break;
                    case 2:
                        //删除评论
                        deleteComment(comment.id);
                        break;
                }
            }
        });
    }

    private void showFloorOptions(final FloorComment floorComment) {
        // Chooses the options the same way as for top-level comments, based on the floor comment's
        // author.
        int array = String.valueOf(floorComment.user.id).equals(AppUtils.getUid()) ? R.array.status_comment_delete_option_array : R.array.status_comment_option_array;
        DialogUtils.showListDialog(activity, activity.getResources().getStringArray(array), new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                switch (index) {
                    case 0:
                        Navigator.replyFloorComment(activity, status, floorComment);
                        break;
                    case 1:
                        AppUtils.copyWithSuccessToast(activity, floorComment.text);
                        break;
                    case 2:
                        //删除评论
                        deleteComment(floorComment.id);
                        break;
                }
            }
        });
    }

    private void deleteComment(long id) {
        // Deletion is requested from CommonService with the comment id as an extra. The adapter
        // does not remove the row itself.
        Intent deleteCommentIntent = CommonService.createIntent(activity, 3);
        deleteCommentIntent.putExtra("key_cmt_id", id);
        activity.startService(deleteCommentIntent);
    }

    public void setSourceId(long sourceId) {
        // Affects only like taps made after this call.
        this.sourceId = sourceId;
    }
}
