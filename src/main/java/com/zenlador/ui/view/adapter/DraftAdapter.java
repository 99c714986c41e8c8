/*
 * Feeds a list of saved drafts to a classic list widget, one text row per draft showing its
 * content. getView inflates a row only when no recycled view is given and keeps the holder in the
 * view's tag for reuse. The holder sets the row's text colour and selector background once, when
 * it is created. getDraft guards against a null list and indexes past the end by returning null,
 * and getItem and getView both go through it. Every row reports id 0.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.entities.Draft;

import java.util.List;

public class DraftAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Draft> drafts;
    private Activity activity;

    /**
     * The inflater comes from the activity, so rows use its theme.
     */
    public DraftAdapter(Activity activity, List<Draft> drafts) {
        this.drafts = drafts;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return this.drafts != null ? this.drafts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getDraft(position);
    }

    public Draft getDraft(int position) {
        // Example: with 2 drafts, position 1 gives the second and position 2 gives null.
        return (this.drafts != null && position < drafts.size()) ? drafts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are always 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView must carry a holder in its tag, which only views made here do.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.draft_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Draft draft = getDraft(position);
        // A null draft leaves a reused row showing its earlier text.
        if (draft != null) {
            holder.item.setText(draft.content);
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.draft_item)
        TextView item;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            item.setTextColor(ResourceUtils.getColor(R.color.black_light));
            // The selector drawable is set per holder, so each row gets its own background
            // instance from ResourceUtils.
            item.setBackgroundDrawable(
                    ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        }
    }
}
