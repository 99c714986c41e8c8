package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.view.holder.StatusViewHolder;

import java.util.List;

/**
 * The timelines' status list: each status is bound into a StatusViewHolder. Divider entries
 * (type 1) are skipped when reporting the paging bounds.
 */
public class StatusListAdapter2 extends StatusListAdapter {

    public StatusListAdapter2(Activity activity, Fragment fragment, List<BaseStatus> statuses) {
        super(activity, fragment, statuses);
    }

    @Override
    protected void bindStatus(RecyclerView.ViewHolder holder, BaseStatus status) {
        // Other holders, and entries that are not a Status, are left as they are.
        if (holder instanceof StatusViewHolder && status instanceof Status) {
            ((StatusViewHolder) holder).bindStatus((Status) status);
        }
    }

    /** The id of the newest status, or 0 without statuses. */
    @Override
    public long getFirstMid() {
        int count = countItems();
        for (int i = 0; i < count; i++) {
            BaseStatus status = statuses.get(i);
            // Skips null entries and dividers, so the first real status gives the id.
            if (status != null && status.type != 1) {
                return status.id;
            }
        }
        return 0;
    }

    /** The id of the oldest status, or 0 without statuses. */
    @Override
    public long getLastId() {
        // From the end back, for the same reason as getFirstMid.
        for (int i = countItems() - 1; i >= 0; i--) {
            BaseStatus status = statuses.get(i);
            if (status != null && status.type != 1) {
                return status.id;
            }
        }
        return 0;
    }
}
