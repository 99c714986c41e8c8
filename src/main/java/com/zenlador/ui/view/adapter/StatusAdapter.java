/*
 * Shows favorites in a status list. Every entry whose view type is not 1002 gets a
 * FavoriteStatusViewHolder inflated from status_layout_google. Binding tags the row's view with
 * the Favorite itself, then hands only its inner status to the parent's binding. Entries that are
 * not Favorite instances are left unbound.
 */
package com.zenlador.ui.view.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenlador.ui.R;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Favorite;
import com.zenlador.ui.view.holder.FavoriteStatusViewHolder;

import java.util.List;

/**
 * The favorites list: each Favorite's status in a FavoriteStatusViewHolder, the row tagged with
 * the Favorite.
 */
public class StatusAdapter extends StatusListAdapter2 {
    private final Activity activity;

    public StatusAdapter(Activity activity, Fragment fragment, List<BaseStatus> statuses) {
        super(activity, fragment, statuses);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Type 1002 keeps the parent's holder; any other type becomes a favorite row.
        if (viewType == 1002) {
            return super.createItemViewHolder(parent, viewType);
        }
        return new FavoriteStatusViewHolder(activity, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_layout_google, parent, false));
    }

    @Override
    protected void bindStatus(RecyclerView.ViewHolder holder, BaseStatus status) {
        if (status instanceof Favorite) {
            holder.itemView.setTag(status);
            // The parent binds only Status instances, so the inner status is passed rather than
            // the Favorite.
            super.bindStatus(holder, ((Favorite) status).getStatus());
        }
    }
}
