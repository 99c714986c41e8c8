/*
 * Shows each saved search word in the platform's simple list row, in the theme's text colour;
 * getItem hands back the SearchHistory at a position.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.network.model.entities.SearchHistory;
import com.zenlador.ui.theme.ResourceUtils;

import java.util.List;

/**
 * The words searched before, newest first.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<SearchHistory> histories;

    public SearchHistoryAdapter(Activity activity, List<SearchHistory> histories) {
        this.inflater = LayoutInflater.from(activity);
        this.histories = histories;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view, so getItem and getView are then not called.
        return histories == null ? 0 : histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A row is inflated only when there is none to reuse; colour and text are set on every
            // bind.
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        text.setText(histories.get(position).getQ());
        return view;
    }
}
