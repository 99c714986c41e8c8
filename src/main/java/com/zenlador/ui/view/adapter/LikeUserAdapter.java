/*
 * Lists users, one RecyclerView row per User, each showing an avatar with a verified badge and a
 * display name. createItemViewHolder inflates like_user_layout into a FriendsViewHolder.
 * onBindViewHolder tags the row view with its User and calls bindUser to fill it. The adapter
 * registers itself on the shared bus when it is constructed, and it is set as the click listener
 * of every row.
 */
package com.zenlador.ui.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.widget.AvatarView;

import java.util.List;

public class LikeUserAdapter extends BaseListAdapter {
    private List<User> users;

    @Override
    public Object getItemAt(int position) {
        return getUser(position);
    }

    public LikeUserAdapter(List<User> users) {
        this.users = users;

        // Registering in the constructor puts every instance on the bus from creation.
        BusProvider.getBus().register(this);
    }

    @Override
    public int countItems() {
        return users != null ? users.size() : 0;
    }

    public User getUser(int position) {
        // A null list, or a position at or past the end, yields null.
        return users != null && position < users.size() ? users.get(position) : null;
    }

    @Override
    public int getItemType(int position) {
        return ITEM_TYPE_DATA;
    }

    @Override
    public long getFirstMid() {
        return 0;
    }

    @Override
    public long getLastId() {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_user_layout,parent,false);
        return new FriendsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM_TYPE_DATA) {
            FriendsViewHolder vh = (FriendsViewHolder) holder;
            User user = (User) getDataItem(position);
            if (user != null) {
                // The row view's tag holds the User, so the adapter, as the row's click listener,
                // can recover which user was tapped.
                holder.itemView.setTag(user);
                bindUser(user, vh);
            }
        }
    }

    private void bindUser(User user, FriendsViewHolder holder) {
        holder.avatar.setVerified(user.verified, false);
        holder.avatar.setImageUrlAndReUse(user.avatar_large);

        // A non-empty remark takes precedence; a null or empty remark falls back to screen_name.
        if (!TextUtils.isEmpty(user.remark)) {
            holder.screen_name.setText(user.remark);
        } else {
            holder.screen_name.setText(user.screen_name);
        }
    }

    class FriendsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.friends_avatar)
        AvatarView avatar;
        @BindView(R.id.friends_name)
        TextView screen_name;

        public FriendsViewHolder(View view) {
            super(view);
            // The adapter itself receives clicks on the whole row view.
            view.setOnClickListener(LikeUserAdapter.this);
            ButterKnife.bind(this, view);

            // The color and selector background are set once per inflated row.
            screen_name.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
            view.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        }
    }
}
