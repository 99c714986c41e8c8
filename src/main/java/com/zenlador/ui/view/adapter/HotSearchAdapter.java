/*
 * Shows hot search entries, each with its title, a popularity figure and a "new" icon on the top
 * rows. It builds on HeaderFooterAdapter for counts and view types and binds each row from
 * getHotSearchAt. Row click listeners are attached once, in the holder's constructor. The class's
 * own onClick forwards a row's tag to the inherited item click listener.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.entities.HotSearch;

import java.util.List;

public class HotSearchAdapter extends HeaderFooterAdapter implements View.OnClickListener {
    private Activity activity;
    private LayoutInflater inflater;
    private List<HotSearch> hotSearches;
    private View.OnClickListener clickListener;

    @Override
    public Object getItemAt(int position) {
        return getHotSearchAt(position);
    }

    public HotSearchAdapter(Activity activity, List<HotSearch> hotSearches, View.OnClickListener clickListener) {
        this.activity = activity;
        this.hotSearches = hotSearches;
        this.clickListener = clickListener;
        this.inflater = LayoutInflater.from(activity);
    }

    public HotSearch getHotSearchAt(int position) {
        // Returns null for an index at or past the end or for a null list, and binding then skips
        // the row.
        return hotSearches != null && position < hotSearches.size() ? hotSearches.get(position) : null;
    }

    @Override
    public int countItems() {
        return hotSearches != null ? hotSearches.size() : 0;
    }

    @Override
    protected int getItemType(int position) {
        return ITEM_TYPE_DATA;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Background, colours and the icon drawable are set once per holder, so binding only fills
        // in text and visibility.
        View view = inflater.inflate(R.layout.all_hot_search_layout, parent, false);
        HotSearchViewHolder holder = new HotSearchViewHolder(view);
        view.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        holder.titleTextView = (TextView) view.findViewById(R.id.hot_search);
        holder.titleTextView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        holder.degreeTextView = (TextView) view.findViewById(R.id.hot_degree);
        holder.degreeTextView.setTextColor(ResourceUtils.getColor(R.color.grey));
        holder.hotIcon = (ImageView) view.findViewById(R.id.is_hot);
        holder.hotIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.new_icon));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof check lets header and footer holders pass through without binding.
        if (holder instanceof HotSearchViewHolder) {
            HotSearch hotSearch = getHotSearchAt(position);
            HotSearchViewHolder hsHolder = (HotSearchViewHolder) holder;
            if (hotSearch != null) {
                hsHolder.itemView.setTag(hotSearch);
                hsHolder.titleTextView.setText(hotSearch.getTitle());
                hsHolder.itemView.setTag(hotSearch.getTitle());
                hsHolder.degreeTextView.setText(hotSearch.getNumber());
                // Positions 0 to 5 show the icon, so six rows are marked, and from position 6 on
                // it is hidden. It is reset on every bind because holders are reused.
                if (position <= 5) {
                    hsHolder.hotIcon.setVisibility(View.VISIBLE);
                } else {
                    hsHolder.hotIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // A view without a tag is treated as a setup error and throws, unlike the base class
            // dispatch, which silently drops it.
            if (view.getTag() == null) {
                throw new RuntimeException("view must set object tag");
            }
            itemClickListener.onItemClick(view.getTag());
        }
    }

    class HotSearchViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView titleTextView;
        TextView degreeTextView;
        ImageView hotIcon;

        /**
         * Click wiring happens once here rather than on every bind, so recycling a holder never
         * needs the listeners reset.
         */
        public HotSearchViewHolder(View view) {
            super(view);
            itemView = view;
            this.itemView.setOnClickListener(HotSearchAdapter.this);
            this.itemView.setOnClickListener(clickListener);
        }
    }
}
