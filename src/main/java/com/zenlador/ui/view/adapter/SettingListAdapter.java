/*
 * Renders each Setting as a title and summary row, inflated anew for every position. Section title
 * rows get the muted colour and no summary or selector; the other rows get the selector, the black
 * title colour and a trailing arrow. Two rows replace the stored summary at bind time: the link
 * row shows the browser_array label for the saved link-open mode, and the cache row shows the text
 * last passed to setCacheSize.
 */
package com.zenlador.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.entities.Setting;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.SettingsManager;

import java.util.List;

/**
 * Adapter for the settings list (rows by setting_title_array index). Rows 0, 2 and 8 are section
 * titles; row 6 shows the link choice, row 10 the cache size once set.
 */
public class SettingListAdapter extends BaseAdapter {
    private static final int ROW_BROWSER = 6;
    private static final int ROW_CACHE = 10;

    private LayoutInflater inflater;
    private List<Setting> settings;
    private String[] browsers;
    /**
     * Null until setCacheSize is called, which leaves the cache row's summary empty.
     */
    private String cacheSize;

    public SettingListAdapter(Context context, LayoutInflater inflater, List<Setting> settings) {
        this.inflater = inflater;
        this.settings = settings;
        this.browsers = context.getResources().getStringArray(R.array.browser_array);
    }

    /** The text shown by the clear-cache row, e.g. "0M" after clearing. */
    public void setCacheSize(String cacheSize) {
        // The list shows the new text only on its next redraw, e.g. after notifyDataSetChanged.
        this.cacheSize = cacheSize;
    }

    @Override
    public Object getItem(int position) {
        return getSettingAt(position);
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    public Setting getSettingAt(int position) {
        // Null past the end; getView then returns the bare row.
        return position < getCount() ? settings.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // convertView is not reused and a fresh row is inflated each time, so no colour,
        // background or visibility set for another position can carry over.
        convertView = inflater.inflate(R.layout.setting_normal_layout, viewGroup, false);
        TextView titleView = (TextView) convertView.findViewById(R.id.setting_item_title);
        TextView summaryView = (TextView) convertView.findViewById(R.id.setting_item_summary);
        summaryView.setTextColor(ResourceUtils.getColor(R.color.display_des_color));
        Setting setting = getSettingAt(position);
        if (setting == null) {
            return convertView;
        }
        titleView.setText(setting.getSetting_tilte());
        if (position == 0 || position == 2 || position == 8) {
            titleView.setTextColor(ResourceUtils.getColor(R.color.display_des_color));
            summaryView.setVisibility(View.GONE);
            return convertView;
        }
        convertView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        titleView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        String summary = setting.getSetting_summary();
        if (position == ROW_BROWSER) {
            int choice = SettingsManager.getInstance().getLinkOpenMode();
            // A saved mode outside the array, e.g. -1, or 3 with three labels, leaves the summary
            // empty.
            summary = choice >= 0 && choice < browsers.length ? browsers[choice] : null;
        } else if (position == ROW_CACHE) {
            summary = cacheSize;
        }
        summaryView.setText(summary);
        // Every non-title row gets the arrow on its summary view.
        AppUtils.setRightDrawable(summaryView, R.drawable.ic_more);
        return convertView;
    }
}
