/*
 * Lists theme swatches in a RecyclerView and tracks which one is picked. Each row's background is
 * a drawable resource id taken from themes, and only the row at selectedPosition shows its check
 * image. Tapping a row calls selectTheme, which records the position and rebinds every row.
 * Callers read the choice through getSelectedPosition.
 */
package com.zenlador.ui.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int selectedPosition;
    /**
     * Drawable resource ids, one per row. The array's length is the item count.
     */
    private int[] themes;

    public ThemeAdapter(int selectedPosition, int[] themes) {
        this.selectedPosition = selectedPosition;
        this.themes = themes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_item, parent, false);
        return new ThemeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ThemeHolder vHolder = (ThemeHolder) holder;
        vHolder.item.setBackgroundResource(themes[position]);
        vHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTheme(position);
            }
        });
        // Every bind sets visibility in both branches, because a reused holder may still show the
        // check from another row.
        if (selectedPosition == position) {
            vHolder.theme_select.setVisibility(View.VISIBLE);
        } else {
            vHolder.theme_select.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    class ThemeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.theme_item)
        View item;
        @BindView(R.id.theme_select)
        ImageView theme_select;


        public ThemeHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void selectTheme(int pos) {
        selectedPosition = pos;
        // A full refresh is needed because both the old and the new row change. For example,
        // moving from 2 to 0 hides the check on row 2 and shows it on row 0.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
