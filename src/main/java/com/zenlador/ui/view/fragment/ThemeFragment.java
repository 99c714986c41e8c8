/*
 * Lets the user pick one of sixteen theme colours from a four-column grid and applies the pick
 * when it is confirmed. The adapter starts with the stored theme index selected. onComplete saves
 * the adapter's current selection, applies that theme to the activity, posts a
 * SwitchThemeStyleEvent and finishes the activity.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlador.ui.R;
import com.zenlador.ui.event.SwitchThemeStyleEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.util.NetworkUtils;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.view.adapter.ThemeAdapter;

public class ThemeFragment extends MyFragment {

    @BindView(R.id.theme_rv)
    RecyclerView mRecyclerView;

    private ThemeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme, container, false);
        ButterKnife.bind(this, view);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // laying itself out again.
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(layoutManager);

        setupAdapter();
        return view;
    }

    private void setupAdapter() {
        // The stored theme value is used as a position in the colour array below, whose sixteen
        // entries are positions 0 to 15.
        int selectPosition = SettingsManager.getInstance().getTheme();
        adapter = new ThemeAdapter(selectPosition, new int[]{
                R.color.theme_a,
                R.color.theme_b,
                R.color.theme_c,
                R.color.theme_d,
                R.color.theme_e,
                R.color.theme_f,
                R.color.theme_g,
                R.color.theme_h,
                R.color.theme_i,
                R.color.theme_j,
                R.color.theme_k,
                R.color.theme_l,
                R.color.theme_m,
                R.color.theme_n,
                R.color.theme_o,
                R.color.theme_p
        });
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.complete)
    public void onComplete() {
        SwitchThemeStyleEvent event = new SwitchThemeStyleEvent();
        // The theme is saved before applyTheme reads it back, so these two lines must stay in this
        // order. The event is posted only after the theme has been applied.
        SettingsManager.getInstance().setTheme(adapter.getSelectedPosition());
        NetworkUtils.applyTheme(getActivity(), SettingsManager.getInstance().getTheme());
        BusProvider.getBus().post(event);
        getActivity().finish();
    }
}
