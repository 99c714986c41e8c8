/*
 * Base RecyclerView adapter that can put an optional header view before the data rows and an
 * optional footer view after them. Subclasses report the data size, the items and the data view
 * types. This class adds the extra rows to the count, answers the header and footer types itself,
 * and maps adapter positions back to data indexes through getDataItem. Clicks on views that carry
 * a tag are passed, tag and all, to an OnItemClickListener.
 */
package com.zenlador.ui.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.ui.widget.OnItemClickListener;

/**
 * Compatible Adapter with Header View and Footer View
 */
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    //differentiate between the base data view_s and header view_s
    private static final int ITEM_TYPE_HEADER = 1001;
    private static final int ITEM_TYPE_FOOTER = 1003;
    public static final int ITEM_TYPE_DATA = 1004;
    /**
     * Package-visible so that subclasses can fire it from their own click handling.
     */
    OnItemClickListener itemClickListener;
    private View headerView;
    private View footerView;
    // Number of extra views (header and footer)
    int extraCount = 0;
    // 1 when a header view is set, else 0
    private int headerCount = 0;


    /**
     * Turns an adapter position into a data index: with a header set, position 3 maps to data
     * index 2.
     */
    public Object getDataItem(int position) {
        return getItemAt(position - headerCount);
    }

    public abstract int countItems();

    public abstract Object getItemAt(int position);

    protected abstract int getItemType(int location);

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        // The data size plus one for each setHeaderView or setFooterView call.
        return countItems() + extraCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 goes to the header and the last position to the footer. With a header, a
        // footer and 4 items the count is 6: position 0 is the header, 5 is the footer, and 1 to 4
        // ask the subclass.
        if (headerView != null && position == 0) return ITEM_TYPE_HEADER;
        else if (footerView != null && position >= getItemCount() - 1) return ITEM_TYPE_FOOTER;
        else return getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the stored views as they are, without inflating anything.
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new FooterViewHolder(footerView);
        } else
            return createItemViewHolder(parent, viewType);

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHeaderView(View headerView) {
        // Each call adds one to extraCount, so calling it twice counts two extra rows while
        // headerCount stays at 1.
        this.headerView = headerView;
        headerCount = 1;
        extraCount++;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        extraCount++;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    @Override
    public void onClick(View view) {
        dispatchItemClick(view);
    }

    private void dispatchItemClick(View v) {
        // A view without a tag, or a click with no listener set, is ignored.
        if (itemClickListener != null && v.getTag() != null) {
            itemClickListener.onItemClick(v.getTag());
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
