/*
 * Shows friend groups as rows, drawing the chosen group's name in the theme accent color and every
 * other name in grey. The chosen index is read from SettingsManager at construction and written
 * back by setSelectedGroup. The list is then redrawn, so the choice persists and shows at once.
 * Rows are recycled with their holder stored in the tag.
 */
package com.zenlador.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.network.model.entities.FriendsGroup;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.SettingsManager;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

    private Context context;

    private List<FriendsGroup> groups;

    /**
     * Loaded from settings; if it is outside the list range, no row is highlighted.
     */
    private int selectedIndex;

    protected LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    public GroupAdapter(Context context, List<FriendsGroup> groups) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        //选中的某个分组
        this.selectedIndex = SettingsManager.getInstance().getSelectedGroup();
    }

    @Override
    public int getCount() {
        // Unlike getGroup's callers, this needs a non-null list and throws if groups is null.
        return groups.size();
    }

    public FriendsGroup getGroup(int pos) {
        // Both bounds are checked, so -1 or an index at size gives null.
        return (pos >= 0 && pos < groups.size()) ? groups.get(pos) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids shift when groups are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GroupHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.group_item, parent, false);
            holder = new GroupHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }
        FriendsGroup friendsGroup = getGroup(position);
        // A null group leaves a recycled row's previous text in place.
        if (friendsGroup != null) {
            holder.groupName.setText(friendsGroup.title);
        }

        // The color is set on every bind, even for a null group, so a recycled row never keeps the
        // highlight of another position.
        if (position == selectedIndex) {
            holder.groupName.setTextColor(com.bilibili.magicasakura.utils.ThemeUtils.getColorById(WeLikeApp.getInstance(), R.color.color_accent));
        } else {
            holder.groupName.setTextColor(com.bilibili.magicasakura.utils.ThemeUtils.getColorById(WeLikeApp.getInstance(), R.color.grey));
        }

        return view;
    }

    public void setSelectedGroup(int pos) {
        //选中保存为你想看的
        SettingsManager.getInstance().setSelectedGroup(pos);
        // The index is saved first, then kept in memory, and the redraw repaints the old and new
        // rows.
        selectedIndex = pos;
        notifyDataSetChanged();
    }

    public static class GroupHolder {
        @BindView(R.id.group_name)
        TextView groupName;

        public GroupHolder(View view) {
            ButterKnife.bind(this, view);
            // The selector background is set once per inflated row, since holders are made only
            // for new views.
            view.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        }
    }
}
