/*
 * Lists direct-message conversations in a RecyclerView, one row per DirectMessageUserModel. Each
 * row's holder is created with the adapter itself as click listener and gets the caller's
 * long-click listener on bind. The row view's tag holds its model, so those listeners can reach it
 * from the view they receive. ItemHolder.bind fills the partner's avatar and name and the last
 * message's text and time. getLastId returns the public lastItemId field, and getFirstMid is fixed
 * at 0.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.entities.DirectMessage;
import com.zenlador.ui.network.model.entities.DirectMessageUserModel;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.widget.AvatarView;
import com.zenlador.ui.widget.IgTextLayoutView;

import java.util.List;

/**
 * Adapter for the list of direct-message conversations. There is one row type, ITEM_TYPE_DATA, per partner.
 */
public class DirectMessageListAdapter extends BaseListAdapter {
    private Activity activity;
    private Fragment fragment;
    private List<DirectMessageUserModel> models;
    private View.OnLongClickListener longClickListener;
    /**
     * Returned as is by getLastId; nothing in this class assigns it, so it stays 0 unless set from
     * outside.
     */
    public int lastItemId;

    /**
     * Static, so all instances share one LinkMovementMethod.
     */
    private static MovementMethod linkMovementMethod = LinkMovementMethod.getInstance();

    public DirectMessageListAdapter(
            Activity activity,
            Fragment fragment,
            List<DirectMessageUserModel> models,
            View.OnLongClickListener longClickListener) {
        this.activity = activity;
        this.fragment = fragment;
        this.longClickListener = longClickListener;
        this.models = models;
    }

    @Override
    public int countItems() {
        // A null model list counts as empty.
        return this.models != null ? this.models.size() : 0;
    }

    @Override
    public Object getItemAt(int location) {
        return getModel(location);
    }

    public DirectMessageUserModel getModel(int location) {
        // Returns null for an index at or past the end.
        return location < models.size() ? models.get(location) : null;
    }

    @Override
    public long getItemId(int location) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    protected int getItemType(int position) {
        // ITEM_TYPE_DATA must match the check in onBindViewHolder, or rows are left unbound.
        return ITEM_TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.direct_message_list_layout, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Rows of other view types are left to whatever the base class does with them.
        if (viewHolder.getItemViewType() == ITEM_TYPE_DATA) {
            ItemHolder holder = (ItemHolder) viewHolder;
            DirectMessageUserModel userModel = (DirectMessageUserModel) getDataItem(position);
            if (userModel != null) {
                // The model goes into the row's tag on each bind so a long press can read which
                // conversation it hit.
                holder.itemView.setTag(userModel);
                holder.itemView.setOnLongClickListener(longClickListener);
                holder.bind(activity, fragment, userModel);
            }
        }
    }

    @Override
    public long getFirstMid() {
        // Fixed at 0; only the last id is tracked for this list.
        return 0;
    }

    @Override
    public long getLastId() {
        return lastItemId;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.direct_image)
        AvatarView avatar;

        @BindView(R.id.direct_username)
        TextView username;

        @BindView(R.id.direct_message)
        IgTextLayoutView direct_message;

        @BindView(R.id.direct_time)
        TextView direct_time;

        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Passing the adapter as click listener requires the base adapter type to implement
            // View.OnClickListener.
            view.setOnClickListener(DirectMessageListAdapter.this);

            // Row colours are set once per holder here, not on each bind.
            view.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
            username.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
            direct_time.setTextColor(ResourceUtils.getColor(R.color.source_color));
        }

        public void bind(final Activity activity, Fragment fragment, DirectMessageUserModel model) {
            // The user and the last message are each optional. The user's part is filled only when
            // it exists; without a last message, its text, time and avatar listener are cleared.
            final User user = model.getUser();
            // When the user is missing, a recycled row keeps the previous avatar and name.
            if (user != null) {
                avatar.setImageUrlAndReUse(user.avatar_large);
                username.setText(user.screen_name);
            }
            DirectMessage dm = model.getDirect_message();
            if (dm != null) {
                direct_message.setTextLayout(dm.staticLayout);
                direct_time.setText(dm.created_at);
                // The avatar listener is set only when a message exists.
                avatar.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (user != null) Navigator.openUser(activity, user);
                            }
                        });
            } else {
                // Null clears the text layout and time left by an earlier row.
                direct_message.setTextLayout(null);
                direct_time.setText(null);
                avatar.setOnClickListener(null);
            }
        }
    }
}
