/*
 * Abstract base for status timelines that mix ordinary statuses with divider rows. Entries whose
 * type field is 1 get a divider view type and all others the data type. The matching holders are
 * created here, and subclasses do the actual status binding through bindStatus. A divider row
 * either posts a DividerClickEvent on the bus when tapped or shows a plain description, depending
 * on the divider's isClikable flag.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.ui.R;
import com.zenlador.ui.event.DividerClickEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.view.holder.StatusViewHolder;

import java.util.List;

public abstract class StatusListAdapter extends BaseListAdapter {
    protected LayoutInflater inflater;
    private Activity activity;
    public List<BaseStatus> statuses;
    /**
     * One listener is shared by every divider row, and the event is built with no arguments, so
     * nothing about the tapped row goes into it.
     */
    private View.OnClickListener dividerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BusProvider.getBus().post(new DividerClickEvent());
        }
    };

    @Override
    public Object getItemAt(int position) {
        return getStatusAt(position);
    }

    StatusListAdapter(Activity activity, Fragment fragment, List<BaseStatus> statuses) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.statuses = statuses;
    }

    @Override
    public int getItemCount() {
        // With no statuses, the header and footer are not counted, so the list shows one row when
        // the inherited dividerEnabled flag is set and nothing otherwise.
        int count = countItems();
        if (count == 0)
            return dividerEnabled ? 1 : 0;
        else
            return count + extraCount;

    }

    @Override
    public int countItems() {
        return statuses != null ? statuses.size() : 0;
    }

    @Override
    public int getItemType(int position) {
        // The position here is an adapter position, so getDataItem removes the header offset
        // before statuses is read.
        BaseStatus baseStatus = (BaseStatus) getDataItem(position);
        // type 1 marks a divider entry
        if (baseStatus != null && baseStatus.type == 1) {
            // 1002 is the divider view type; ITEM_TYPE_DATA is used for normal
            // statuses.
            return 1002;
        } else {
            return ITEM_TYPE_DATA;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Divider holders come from the inherited createDividerViewHolder, and every other type
        // gets the status_layout_google row in a StatusViewHolder.
        if (viewType == 1002) {
            viewHolder = createDividerViewHolder(parent);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_layout_google, parent, false);
            viewHolder = new StatusViewHolder(activity, view);
        }
        return viewHolder;
    }

    protected abstract void bindStatus(RecyclerView.ViewHolder holder, BaseStatus status);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM_TYPE_DATA) {
            BaseStatus status = (BaseStatus) getDataItem(position);
            if (status != null) {
                bindStatus(holder, status);
            }
        } else if (holder.getItemViewType() == 1002) {
            // Divider entries are read as Status to get their isClikable flag, so entries with
            // type 1 must be Status instances.
            Status divider = (Status) getDataItem(position);
            if (divider != null) {
                DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
                bindDivider(dividerViewHolder);
                dividerViewHolder.applyWidePadding();
                // Both branches set the text and the listener, so a recycled holder never keeps an
                // earlier divider's clickability.
                if (divider.isClikable) {
                    dividerViewHolder.mCommentDivider.setText(activity.getString(R.string.click_to_load_more));
                    dividerViewHolder.mCommentDivider.setOnClickListener(dividerClickListener);
                } else {
                    dividerViewHolder.mCommentDivider.setText(activity.getString(R.string.status_divider_des));
                    dividerViewHolder.mCommentDivider.setOnClickListener(null);
                }
            }
        }
    }

    public BaseStatus getStatusAt(int position) {
        // Returns null for an index at or past the end or for a null list.
        return statuses != null && position < statuses.size() ? statuses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
