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
    private String channel;

    public SettingListAdapter(Context context, LayoutInflater inflater, List<Setting> settings) {
        this.inflater = inflater;
        this.settings = settings;
        this.browsers = context.getResources().getStringArray(R.array.browser_array);
    }

    /** The text shown by the clear-cache row, e.g. "0M" after clearing. */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public Object getItem(int i) {
        return getSettingAt(i);
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    public Setting getSettingAt(int position) {
        return position < getCount() ? settings.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        convertView = inflater.inflate(R.layout.setting_normal_layout, viewGroup, false);
        TextView mTitleTextView = (TextView) convertView.findViewById(R.id.setting_item_title);
        TextView mDescriptionTextView = (TextView) convertView.findViewById(R.id.setting_item_summary);
        mDescriptionTextView.setTextColor(ResourceUtils.getColor(R.color.display_des_color));
        Setting set = getSettingAt(i);
        if (set == null) {
            return convertView;
        }
        mTitleTextView.setText(set.getSetting_tilte());
        if (i == 0 || i == 2 || i == 8) {
            mTitleTextView.setTextColor(ResourceUtils.getColor(R.color.display_des_color));
            mDescriptionTextView.setVisibility(View.GONE);
            return convertView;
        }
        convertView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        mTitleTextView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        String summary = set.getSetting_summary();
        if (i == ROW_BROWSER) {
            int choice = SettingsManager.getInstance().getLinkOpenMode();
            summary = choice >= 0 && choice < browsers.length ? browsers[choice] : null;
        } else if (i == ROW_CACHE) {
            summary = channel;
        }
        mDescriptionTextView.setText(summary);
        AppUtils.setRightDrawable(mDescriptionTextView, R.drawable.ic_more);
        return convertView;
    }
}
