/*
 * Supplies a RecyclerView with friend rows and divider rows through the base list adapter's hooks:
 * getItemType picks the type, createItemViewHolder builds the holder and onBindViewHolder fills
 * it. A position whose data item is null becomes a divider. Each friend row shows an avatar, the
 * remark or screen name, and the latest status. It also shows either a follow toggle or, in mode
 * 5, a remove-member control. Tapping the toggle remembers the friend in selectedUser, shows a
 * progress dialog and sends a follow request through the presenter. The shared apiCallback then
 * dismisses the dialog and flips the remembered friend's flag. The constructor registers the
 * adapter on the event bus, so unregister must be called when the adapter is dropped.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.network.model.api.RequestCallback;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.FriendStatus;
import com.zenlador.ui.network.model.entities.FriendUser;
import com.zenlador.ui.network.model.entities.SinaError;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.mvp.presenter.FriendsPresenter;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.callback.CallbackWrapper;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.DialogUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.widget.AvatarView;

import java.util.List;

public class FriendsAdapter extends BaseListAdapter {

    /**
     * Used for string resources, dialogs and navigation; onSuccess does nothing while it is null.
     */
    private Activity activity;

    /**
     * Held by reference, so removing a member changes the caller's list too.
     */
    private List<FriendUser> friends;

    private String emptyStatusText;

    /**
     * Only the most recent dialog is kept; the callback dismisses whichever one this field holds.
     */
    private AlertDialog progressDialog;

    private FriendsPresenter requestExecutor;

    /**
     * The friend whose relation button was tapped last; onSuccess matches the response against it
     * by id, so with two requests in flight only the last tapped friend can be updated.
     */
    private User selectedUser;

    /**
     * The value 5 switches every row to remove-member mode when its holder is created.
     */
    private int mode;

    /**
     * Passed to the remove-member navigation so that removal applies to this group.
     */
    private String groupId;

    @Override
    public Object getItemAt(int pos) {
        return getFriend(pos);
    }

    public FriendsAdapter(Activity activity, Fragment fragment, List<FriendUser> friends, FriendsPresenter requestExecutor,
                          int mode, String groupId) {
        super();
        this.activity = activity;
        this.friends = friends;
        // Registration lasts until unregister is called.
        BusProvider.getInstance().register(this);
        // Resolved once so that binding a friend without a status does not look up the resource
        // again.
        emptyStatusText = activity.getResources().getString(R.string.status_is_empty);
        this.requestExecutor = requestExecutor;
        this.mode = mode;
        this.groupId = groupId;
    }

    @Override
    public int countItems() {
        // A null list counts as zero rows instead of throwing.
        return friends != null ? friends.size() : 0;
    }

    public FriendUser getFriend(int pos) {
        // A null list, or an index at or past the end, yields null instead of an exception.
        return (friends != null && pos < friends.size()) ? friends.get(pos) : null;
    }

    @Override
    public int getItemType(int pos) {
        // 1002: divider row, ITEM_TYPE_DATA: friend row
        FriendUser user = (FriendUser) getDataItem(pos);
        // For example, if getDataItem gives null at position 3, that row becomes a divider of type
        // 1002.
        if (user == null) {
            return 1002;
        } else {
            return ITEM_TYPE_DATA;
        }
    }

    /**
     * Friends have no paging cursor here, so both bounds and every item id report 0.
     */
    @Override
    public long getFirstMid() {
        return 0;
    }

    @Override
    public long getLastId() {
        return 0;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Divider holders are reset as soon as they are made, so they start from a clean state
        // before the first bind.
        if (viewType == 1002) {
            viewHolder = createDividerViewHolder(parent);
            ((DividerViewHolder) viewHolder).reset();
        } else {
            // attachToRoot is false because RecyclerView attaches the row itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_layout, parent, false);
            viewHolder = new FriendsViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The view type chosen by getItemType decides which cast below is valid.
        if (viewHolder.getItemViewType() == ITEM_TYPE_DATA) {
            FriendsViewHolder holder = (FriendsViewHolder) viewHolder;
            final FriendUser friend = (FriendUser) getDataItem(position);
            if (friend != null) {
                // The friend goes on the row view's tag; the holder registers the adapter as that
                // view's click listener.
                viewHolder.itemView.setTag(friend);
                bindFriend(friend, holder);
            }
        } else if (viewHolder.getItemViewType() == 1002) {
            DividerViewHolder divider = (DividerViewHolder) viewHolder;
            bindDivider(divider);
            divider.applyMargins();
            // The divider's text is set after bindDivider and applyMargins, so this label replaces
            // whatever they leave.
            divider.mCommentDivider.setText(activity.getString(R.string.new_followers_divider_des));
        }
    }

    private void bindFriend(final FriendUser friend, FriendsViewHolder holder) {
        // All fields are set on every bind because holders are recycled and would otherwise show
        // the previous friend.
        holder.avatar.setVerified(friend.verified, false);
        holder.avatar.setImageUrlAndReUse(friend.avatar_large);
        // A non-empty remark takes priority over the screen name.
        if (!TextUtils.isEmpty(friend.remark)) {
            holder.screen_name.setText(friend.remark);
        } else {
            holder.screen_name.setText(friend.screen_name);
        }
        FriendStatus status = friend.getStatus();
        if (status != null) {
            holder.latestStatus.setText(status.text);
        } else {
            holder.latestStatus.setText(emptyStatusText);
        }
        AppUtils.updateFollowButton(activity, holder.relation, friend);
        // Listeners are rebuilt on each bind so that they capture the friend now shown, not the
        // one the holder showed before.
        holder.removeMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.removeGroupMember(activity,groupId, friend.idstr);
                // The row is removed locally right after the removal screen is started, without
                // waiting for its result, and the whole list is redrawn.
                friends.remove(friend);
                notifyDataSetChanged();
            }
        });
        holder.relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before any request so that onSuccess can tell which friend the response
                // belongs to.
                selectedUser = friend;
                    // An unfollow needs a confirmation first; a follow is sent at once. In both
                    // cases the current following flag is passed to followUser.
                    if (friend.following) {

                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.tips_title)
                                .setMessage(R.string.sure_unfollow)
                                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //拿到弹框显示进度
                                        progressDialog = DialogUtils.showProgressDialog(activity);
                                        //取消关注
                                        requestExecutor.subscribe(SinaRest.getInstance().followUser(friend.following, friend.id, friend.screen_name),
                                                new CallbackWrapper(apiCallback));
                                    }
                                }).show();
                    } else {

                        // The dialog is stored so that the callback can close it.
                        progressDialog = DialogUtils.showProgressDialog(activity);

                        //关注
                        requestExecutor.subscribe(SinaRest.getInstance().followUser(friend.following, friend.id, friend.screen_name),
                                new CallbackWrapper(apiCallback));
                    }
            }
        });
    }

    /**
     * One callback instance serves every row and relies on selectedUser to find the friend it
     * should change.
     */
    public RequestCallback apiCallback = new RequestCallback() {

        @Override
        public void onSuccess(Object response) {
            // Responses that are not a User are ignored.
            if (activity == null || !(response instanceof User)) return;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            User user = (User) response;
            // Example: selectedUser has id 42 and following true; a response with id 42 flips it
            // to false and redraws the rows, so the button now offers a follow.
            if (selectedUser != null && user.id == selectedUser.id) {
                //修改当前按钮状态
                selectedUser.following = !selectedUser.following;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onError(int code, String errorMessage) {
            // The progress dialog is closed on failure as well, so it does not stay on screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The raw error message goes to SinaError to be turned into an error code.
            SinaError.parseErrorCode(errorMessage);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Counterpart of the registration in the constructor.
     */
    public void unregister() {
        BusProvider.getInstance().unregister(this);
    }

    class FriendsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.friends_avatar)
        AvatarView avatar;
        @BindView(R.id.friends_name)
        TextView screen_name;
        @BindView(R.id.latest_status)
        TextView latestStatus;
        @BindView(R.id.friends_relation)
        TextView relation;
        @BindView(R.id.remove_member)
        TextView removeMember;

        public FriendsViewHolder(View view) {
            super(view);
            // Taps on the whole row go to the adapter itself as the click listener.
            view.setOnClickListener(FriendsAdapter.this);
            // Fields are bound before the color and visibility calls below use them.
            ButterKnife.bind(this, view);
            screen_name.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
            latestStatus.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
            view.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
            // mode 5 shows the remove button instead of the follow button
            if (mode == 5) {
                removeMember.setVisibility(View.VISIBLE);
                removeMember.setTextColor(ResourceUtils.getColor(R.color.link_color));
                removeMember.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.drawable_follow));
                // INVISIBLE hides the follow toggle but keeps its space in the layout.
                relation.setVisibility(View.INVISIBLE);
            }
        }
    }
}
