/*
 * Shows at most MAX hot search words in a grid, reusing the full hot search row with its hot
 * marker and degree hidden; getHotSearch gives callers the word at a tapped position.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.network.model.entities.HotSearch;
import com.zenlador.ui.theme.ResourceUtils;

import java.util.List;

/**
 * The first hot search words as a grid (the search screen's header); HotSearchAdapter lists
 * them all.
 */
public class HotSearchAdapter2 extends BaseAdapter {
    /**
     * Cap on cells: with 25 words getCount returns 10, with 4 it returns 4.
     */
    private static final int MAX = 10;

    private final LayoutInflater inflater;
    private final List<HotSearch> hotSearches;

    public HotSearchAdapter2(Activity activity, List<HotSearch> hotSearches) {
        this.inflater = LayoutInflater.from(activity);
        this.hotSearches = hotSearches;
    }

    public HotSearch getHotSearch(int position) {
        // Null for a null list or a position past the end, instead of an exception.
        return hotSearches != null && position < hotSearches.size() ? hotSearches.get(position) : null;
    }

    @Override
    public int getCount() {
        return hotSearches == null ? 0 : Math.min(MAX, hotSearches.size());
    }

    @Override
    public Object getItem(int position) {
        return getHotSearch(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Hidden views stay hidden when a row is reused, so they are only hidden on first
            // inflation.
            view = inflater.inflate(R.layout.all_hot_search_layout, parent, false);
            view.findViewById(R.id.is_hot).setVisibility(View.GONE);
            view.findViewById(R.id.hot_degree).setVisibility(View.GONE);
        }
        TextView title = (TextView) view.findViewById(R.id.hot_search);
        // Colour and text are set on every bind, since a recycled view still carries the previous
        // cell's.
        title.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        title.setText(getHotSearch(position).getTitle());
        return view;
    }
}
