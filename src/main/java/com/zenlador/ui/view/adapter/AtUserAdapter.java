/*
 * Shows mention candidates as a list of screen names, and tapping a row toggles a check icon on
 * it. It plugs into HeaderFooterAdapter by supplying the count, the data items and the row holder,
 * so the base class handles header offsets through getDataItem. Selection is kept in each AtUser's
 * isSelect flag and mirrored in the selectedNames list, which callers read back through
 * getSelectedNames. Choosing a name also saves it as a RecentAt record.
 */
package com.zenlador.ui.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.entities.AtUser;
import com.zenlador.ui.network.model.entities.AtUserResponse;
import com.zenlador.ui.network.model.entities.RecentAt;

import java.util.ArrayList;
import java.util.List;

public class AtUserAdapter extends HeaderFooterAdapter {

    private LayoutInflater inflater;
    private List<AtUserResponse> atUsers;
    /**
     * Holds screen names in the order they were selected: a name is appended on select and its
     * first match is removed on deselect.
     */
    private List<String> selectedNames;

    public List<String> getSelectedNames() {
        return selectedNames;
    }

    public AtUserAdapter(Context context, List<AtUserResponse> atUsers) {
        this.inflater = LayoutInflater.from(context);
        this.atUsers = atUsers;
        this.selectedNames = new ArrayList<>();
    }

    @Override
    public Object getItemAt(int position) {
        // Unwraps the response to its AtUser, or returns null for an index at or past the end, a
        // null list or a null entry, so binding skips such rows.
        return atUsers != null && position < atUsers.size() && atUsers.get(position) != null ? atUsers.get(position).getUser() : null;
    }

    @Override
    public int countItems() {
        return atUsers != null ? atUsers.size() : 0;
    }

    @Override
    protected int getItemType(int position) {
        // Every row is a data row, because the base class assigns the header and footer types
        // before it asks here.
        return ITEM_TYPE_DATA;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Text colour, check icon and row background are set once, when the holder is created, so
        // binding only sets visibility and text.
        View view = inflater.inflate(R.layout.at_user_layout, parent, false);
        AtUserViewHolder holder = new AtUserViewHolder(view);
        holder.itemView = view;
        holder.nameTextView = (TextView) view.findViewById(R.id.nick_name);
        holder.nameTextView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        holder.selectIcon = (ImageView) view.findViewById(R.id.at_user_seltct);
        holder.selectIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_theme_select));
        view.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM_TYPE_DATA) {
            // getDataItem removes the header offset, so with a header set, adapter position 1
            // reads atUsers entry 0.
            final AtUser user = (AtUser) getDataItem(position);
            final AtUserViewHolder userViewHolder = (AtUserViewHolder) holder;
            if (user != null) {
                // The icon is set again from the flag on every bind, because holders are recycled
                // between users.
                userViewHolder.selectIcon.setVisibility(user.isSelect ? View.VISIBLE : View.GONE);
                userViewHolder.nameTextView.setText(user.getScreen_name());
                userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name = user.getScreen_name();
                        // The click flips the flag and keeps selectedNames in step with it, and
                        // only a new selection saves a RecentAt.
                        if (!user.isSelect) {
                            user.isSelect = true;
                            selectedNames.add(name);
                            RecentAt recentAt = new RecentAt();
                            recentAt.setScreen_name(name);
                            recentAt.save();
                        } else {
                            user.isSelect = false;
                            selectedNames.remove(name);
                        }
                        // The icon is looked up inside the clicked row, so only that row changes
                        // and no notify call is needed.
                        view.findViewById(R.id.at_user_seltct).setVisibility(user.isSelect ? View.VISIBLE :
                                View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class AtUserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        ImageView selectIcon;
        View itemView;

        public AtUserViewHolder(View view) {
            super(view);
        }
    }
}
