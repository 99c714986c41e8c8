/*
 * Feeds a vertical list of search results in which each row shows a user's avatar, screen name and
 * follower count, and opens that user's profile when tapped. createItemViewHolder inflates a row
 * and finds its views once. onBindViewHolder fills a row from the item at its position and tags
 * the clickable views with the screen name. onClick, which the rows share, reads that tag back to
 * choose the profile to open. The constructor keeps the caller's list by reference rather than
 * copying it.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.entities.SearchUser;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.widget.AvatarView;

import java.util.List;

public class SearchUserAdapter extends BaseListAdapter {
    private Activity activity;

    private LayoutInflater inflater;

    private List<SearchUser> users;

    /**
     * Read once in the constructor so each bind only formats it, with the follower count as its
     * argument.
     */
    private String followersFormat;

    public SearchUserAdapter(Activity activity, Fragment fragment, List<SearchUser> users) {
        inflater = LayoutInflater.from(activity);
        followersFormat = activity.getResources().getString(R.string.followers_count);

        this.users = users;
        this.activity = activity;
    }

    @Override
    protected int getItemType(int position) {
        // All rows report type 0, so a single kind of view holder serves the whole list.
        return 0;
    }

    @Override
    public long getItemId(int adapterPosition) {
        return 0;
    }

    @Override
    public Object getItemAt(int adapterPosition) {
        return getUser(adapterPosition);
    }

    @Override
    public int countItems() {
        // A null list counts as empty rather than failing.
        return users != null ? users.size() : 0;
    }

    public SearchUser getUser(int position) {
        // Returns null for a null list or for a position at or past the end, e.g. position 5 of a
        // five-item list.
        return users != null && position < users.size() ? users.get(position) : null;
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
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_user_layout, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            SearchViewHolder userHolder = (SearchViewHolder) holder;
            SearchUser user = (SearchUser) getDataItem(position);

            // A missing item leaves the row as it was last bound.
            if (user == null) {
                return;
            }

            // The avatar gets its click listener only when there is an image URL. With no URL it
            // shows the placeholder and its tag still names this user.
            if (user.getAvatar_large() != null) {
                userHolder.avatar.setImageUrlAndReUse(user.getAvatar_large());
                userHolder.avatar.setTag(R.id.screen_name, user.getScreen_name());
                userHolder.avatar.setOnClickListener(this);
            } else {
                userHolder.avatar.setImageUrlAndReUse(null);
                userHolder.avatar.setTag(R.id.screen_name, user.getScreen_name());
            }

            userHolder.screen_name.setText(user.getScreen_name());
            userHolder.followers.setText(String.format(followersFormat, user.getFollowers_count()));

            // The row carries the screen name under the same tag key as the avatar, so onClick
            // reads it the same way from either view.
            userHolder.rootLayout.setTag(R.id.screen_name, user.getScreen_name());
            userHolder.rootLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the avatar and row ids lead to a profile; clicks from any other view fall through
        // and do nothing.
        switch (v.getId()) {
            case R.id.search_user_avatar:
            case R.id.peopleLayout:
                String screen_name = (String) v.getTag(R.id.screen_name);
                Navigator.openUserProfile(activity, screen_name);
                break;
        }
    }

    /**
     * Keeps the row's views found at creation, so binding does not search the layout again.
     */
    static class SearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.peopleLayout)
        View rootLayout;

        @BindView(R.id.search_user_avatar)
        AvatarView avatar;

        @BindView(R.id.search_user_name)
        TextView screen_name;

        @BindView(R.id.search_user_followers)
        TextView followers;

        public SearchViewHolder(View itemView) {
            super(itemView);
            // bind must run before the colour calls below, because it fills the fields they use.
            ButterKnife.bind(this, itemView);

            screen_name.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
            followers.setTextColor(ResourceUtils.getColor(R.color.grey));
        }
    }
}
