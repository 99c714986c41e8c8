/*
 * Backs a list dialog with a fixed array of labels, one TextView row per label. getView inflates a
 * row only when no recycled view is given, and stores the holder in the view's tag so later calls
 * reuse it. A null array counts as empty.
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
import com.zenlador.ui.theme.ResourceUtils;

/** Adapter for the items of a list dialog */
public class DialogAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] labels;

    public DialogAdapter(Context context, String[] labels) {
        this.labels = labels;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null label array yields 0 rows.
        return labels != null ? labels.length : 0;
    }

    public String getEntry(int position) {
        // An index at or past the end gives null.
        return (labels != null && position < labels.length) ? labels[position] : null;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder travels in the view's tag; a recycled convertView must be one this adapter
        // created.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.base_list_dialog_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null label leaves a reused row showing its previous text.
        if (getEntry(position) != null) {
            holder.item.setText(getEntry(position));
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.dialog_item)
        TextView item;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Colour is applied once per holder when it is created, not on each getView.
            item.setTextColor(ResourceUtils.getColor(R.color.black_light));
        }
    }
}
