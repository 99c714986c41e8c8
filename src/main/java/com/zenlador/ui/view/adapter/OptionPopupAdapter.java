package com.zenlador.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;

/**
 * The items of an options popup (ListPopupWindow), one label each, in the theme's text colour.
 */
public class OptionPopupAdapter extends DialogAdapter {

    public OptionPopupAdapter(Context context, String[] labels) {
        super(context, labels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Keeps DialogAdapter's row and only recolours its label, reading the theme colour on
        // every call.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.dialog_item)).setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        return view;
    }
}
