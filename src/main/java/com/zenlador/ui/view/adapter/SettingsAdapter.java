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

import java.util.List;

/**
 * Adapter for Settings ListView
 */
public class SettingsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Setting> settings;

    @Override
    public Object getItem(int i) {
        return getSettingAt(i);
    }

    public SettingsAdapter(Context context, List<Setting> settings) {
        this.inflater = LayoutInflater.from(context);
        this.settings = settings;
    }

    @Override
    public int getCount() {
        // Assumes a non-null list; a null one throws here and in getSettingAt.
        return settings.size();
    }

    public Setting getSettingAt(int position) {
        return position < getCount() ? settings.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // recycled.
        convertView = inflater.inflate(R.layout.setting_normal_layout, viewGroup, false);
        convertView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        TextView mTitleTextView = (TextView) convertView.findViewById(R.id.setting_item_title);
        mTitleTextView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        TextView mDescriptionTextView = (TextView) convertView.findViewById(R.id.setting_item_summary);
        mDescriptionTextView.setTextColor(ResourceUtils.getColor(R.color.display_des_color));
        Setting set = getSettingAt(i);
        // An out-of-range index leaves the row with empty title and summary and without the arrow
        // icon.
        if (set != null) {
            mTitleTextView.setText(set.getSetting_tilte());
            mDescriptionTextView.setText(set.getSetting_sub_title());
            AppUtils.setRightDrawable(mDescriptionTextView, R.drawable.ic_more);
        }
        return convertView;
    }
}
