/*
 * Backs a single-choice list of friend groups in which each row's text item is marked selected
 * when its position equals selectedIndex. A tap stores the position, redraws every row and then
 * forwards the tap to the hosting AdapterView's item-click listener. A long press is handed to the
 * list's long-click listener. Rows are recycled, and the holder is kept in each view's tag.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.network.model.entities.FriendsGroup;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;

import java.util.List;

public class FriendsGroupAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Starts at 0, so the first group shows as selected until a tap changes it.
     */
    private int selectedIndex;

    private List<FriendsGroup> groups;

    public FriendsGroupAdapter(Activity activity, List<FriendsGroup> groups) {
        this.inflater = LayoutInflater.from(activity);
        this.groups = groups;
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }


    public FriendsGroup getGroup(int pos) {
        // A null list or an index past the end yields null.
        return (groups != null && pos < groups.size()) ? groups.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        // Rows are told apart by position alone, so every id is 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder holder;
        // On reuse the holder is taken from the tag instead of looking up the views again.
        if (view == null) {
            view = inflater.inflate(R.layout.single_choice_dialog_layout, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        FriendsGroup friendsGroup = getGroup(position);
        // When no group exists at this position, the recycled row keeps its old text and
        // listeners.
        if (friendsGroup != null) {
            if (selectedIndex == position) {
                holder.item.setSelected(true);
            } else {
                holder.item.setSelected(false);
            }
            holder.item.setText(friendsGroup.title);
            // A new listener per bind captures the final position of the row now shown.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is updated before the redraw so that only the tapped row is marked
                    // selected afterwards.
                    selectedIndex = position;
                    FriendsGroupAdapter.this.notifyDataSetChanged();
                    // the row takes the touch, so the list's own listeners are called from here
                    ((AdapterView<?>) parent).performItemClick(v, position, 0);
                }
            });
            holder.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AdapterView.OnItemLongClickListener l = ((AdapterView<?>) parent).getOnItemLongClickListener();
                    // Without a list long-click listener this returns false, so the long press is
                    // not consumed.
                    return l != null && l.onItemLongClick((AdapterView<?>) parent, v, position, 0);
                }
            });
        }
        return view;
    }



    class ViewHolder {
        @BindView(R.id.single_choice_item)
        TextView item;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            item.setTextColor(ResourceUtils.getColor(R.color.black_light));
            // The left selector drawable shows the selected state that getView sets on the item.
            AppUtils.setLeftDrawable(item, R.drawable.single_choice_selector);
        }
    }
}
