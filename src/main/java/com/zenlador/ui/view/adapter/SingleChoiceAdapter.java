/*
 * Lists text options for a dialog in which one row at a time is shown as chosen. getView marks the
 * row whose position equals the selected index. A tap on a row updates that index, redraws the
 * list so the old choice loses its mark, and then passes the tapped view to the caller's listener.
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
import com.zenlador.ui.util.AppUtils;

public class SingleChoiceAdapter extends BaseAdapter {
    private String[] items;

    /**
     * Starts at the int default of 0, so the first option shows as chosen until a row is tapped.
     */
    private int selected;

    private LayoutInflater inflater;

    private View.OnClickListener listener;

    public SingleChoiceAdapter(Context context, String[] items, View.OnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public String getEntry(int position) {
        // Returns null for a null array or for a position past its end.
        return items != null && position < items.length ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.single_choice_dialog_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (getEntry(position) != null) {
            if (selected == position) {
                holder.item.setSelected(true);
            } else {
                holder.item.setSelected(false);
            }
            holder.item.setText(getEntry(position));
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's position at bind time. Each bind sets a new
                    // listener, so a recycled row never keeps an old position.
                    selected = position;
                    notifyDataSetChanged();
                    listener.onClick(v);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.single_choice_item)
        TextView item;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);

            item.setTextColor(ResourceUtils.getColor(R.color.black_light));
            // The selector drawable follows the selected state set in getView, so the chosen row
            // shows a different left icon.
            AppUtils.setLeftDrawable(item, R.drawable.single_choice_selector);
        }
    }
}
