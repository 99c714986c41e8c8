package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.event.FavoriteEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Favorite;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.view.adapter.StatusAdapter;
import com.zenlador.ui.widget.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows favorites. Its list holds Favorite objects, and cancellations arriving on the bus remove
 * the matching entry.
 */
public class FavoriteFragment extends BasePageFragment implements OnItemClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events also arrive while the
        // view is gone; adapter and statuses must still exist then.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOnItemClickListener(this);
        initListView();
                presenter.loadFirstPage();
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onDataLoaded(List<BaseStatus> statuses, int type) {
        super.onDataLoaded(statuses, type);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only an unfavorite event is handled. The first entry whose status id matches is removed and
     * the method returns, so the loop never runs past a removal with a stale size.
     */
    @Subscribe
    public void onFavoriteCancled(FavoriteEvent event){
        if (!event.isFavorited() && statuses != null){
            int size = statuses.size();
            for (int i = 0; i < size; i++) {
                // Every item here is assumed to be a Favorite; any other BaseStatus would throw
                // ClassCastException.
                Favorite favorite = (Favorite) statuses.get(i);
                if (favorite.getStatus() != null){
                    if (favorite.getStatus().id == event.id){
                        statuses.remove(i);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void initAdapter() {
        statuses = new ArrayList<>();
        adapter = new StatusAdapter(getActivity(),this,statuses);
        loadMoreListView.setAdapter(adapter);
    }

    @Override
    protected void initViewsNone() {

    }

    @Override
    public void onItemClick(Object entity) {
        Favorite favorite = (Favorite) entity;
        if (favorite != null){
            if (favorite.getStatus() != null){
                Navigator.openStatus(getActivity(),false,favorite.getStatus());
            }
        }
    }

    @Override
    public int getType() {
        // The type code the base page uses for the favorites list.
        return 3;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
    }
}
