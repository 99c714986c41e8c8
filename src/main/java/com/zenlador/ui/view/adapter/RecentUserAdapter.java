/*
 * Lists recent mentions in a RecyclerView built on HeaderFooterAdapter, every row of the data
 * type. Tapping a row flips the item's isSelect flag, shows or hides its tick, and adds or removes
 * its screen name in selectedNames, which callers read through getSelectedNames.
 */
package com.zenlador.ui.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.network.model.entities.RecentAt;
import com.zenlador.ui.theme.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The users mentioned lately, newest first; a tap selects or deselects one.
 */
public class RecentUserAdapter extends HeaderFooterAdapter {

    private final LayoutInflater inflater;
    private final List<RecentAt> recentAts;
    /**
     * Kept in step with the isSelect flags by the click handler: a name is appended on select and
     * its first occurrence removed on deselect.
     */
    private final List<String> selectedNames = new ArrayList<>();

    public RecentUserAdapter(Context context, List<RecentAt> recentAts) {
        this.inflater = LayoutInflater.from(context);
        this.recentAts = recentAts;
    }

    /** The names selected, in the order they were tapped. */
    public List<String> getSelectedNames() {
        // Returns the live list, not a copy.
        return selectedNames;
    }

    @Override
    public Object getItemAt(int position) {
        // Null past the end instead of an exception.
        return position < recentAts.size() ? recentAts.get(position) : null;
    }

    @Override
    public int countItems() {
        return recentAts.size();
    }

    @Override
    protected int getItemType(int position) {
        return ITEM_TYPE_DATA;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.at_user_layout, parent, false);
        ((TextView) view.findViewById(R.id.nick_name)).setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        view.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data rows are bound here.
        if (holder.getItemViewType() != ITEM_TYPE_DATA) {
            return;
        }
        final RecentAt user = (RecentAt) getDataItem(position);
        final View select = holder.itemView.findViewById(R.id.at_user_seltct);
        ((TextView) holder.itemView.findViewById(R.id.nick_name)).setText(user.getScreen_name());
        // Visibility is reset on every bind, since the holder may have shown another row's tick.
        select.setVisibility(user.isSelect ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the item, so the selection survives rebinding; the tick
                // captured at bind time is updated directly.
                user.isSelect = !user.isSelect;
                if (user.isSelect) {
                    selectedNames.add(user.getScreen_name());
                } else {
                    selectedNames.remove(user.getScreen_name());
                }
                select.setVisibility(user.isSelect ? View.VISIBLE : View.GONE);
            }
        });
    }
}
