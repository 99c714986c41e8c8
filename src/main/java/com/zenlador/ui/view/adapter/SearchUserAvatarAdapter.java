/*
 * Shows one page of up to four users as avatar tiles, each opening that user's profile when
 * tapped. The page number fixes which slice of the shared list this adapter reads. getCount sizes
 * the page, and getUser shifts each in-page position by page times four. getView reuses a recycled
 * tile through the holder kept in its tag and fills it from the user at the shifted position.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.entities.SearchUser;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.widget.AvatarView;

import java.util.List;

public class SearchUserAvatarAdapter extends BaseAdapter {

    private Fragment fragment;

    private Activity activity;

    private LayoutInflater inflater;

    private int page;

    private List<SearchUser> users;

    public SearchUserAvatarAdapter(Activity activity, Fragment fragment, List<SearchUser> users, int page) {
        this.activity = activity;
        this.fragment = fragment;

        inflater = LayoutInflater.from(activity);

        this.users = users;
        this.page = page;
    }

    // Each page shows up to four users; the last page holds the remainder.
    @Override
    public int getCount() {
        // For example, with ten users, page 0 and page 1 each show four, while page 2 fails the
        // size test and shows 10 % 4 = 2.
        return users != null ? (users.size() >= (page + 1) * 4 ? 4 : users.size() % 4) : 0;
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    // Maps a position within this page to the position in the full list.
    public SearchUser getUser(int position) {
        // For example, page 2, position 1 reads list index 9.
        int newPosition = page * 4 + position;
        return users != null && newPosition < users.size() ? users.get(newPosition) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new tile stores its holder as its tag, so a recycled tile can skip the view lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.user_avatar_layout, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final SearchUser user = getUser(position);
        if (user != null) {
            holder.avatar.setVerified(user.isVerified(), true);
            holder.avatar.setImageUrlAndReUse(user.getAvatar_large());
            holder.screen_name.setText(user.getScreen_name());

            // A new listener is set on each bind, so a recycled tile opens the user it now shows
            // rather than an earlier one. An empty screen name opens nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String screenName = user.getScreen_name();
                    if (!TextUtils.isEmpty(screenName)) {
                        Navigator.openUserProfile(activity, screenName);
                    }
                }
            });
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.hot_avatar)
        AvatarView avatar;

        @BindView(R.id.hot_user_name)
        TextView screen_name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

            screen_name.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        }
    }
}
