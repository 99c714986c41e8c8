/*
 * Builds the about page in code: a full-size, vertical, centered LinearLayout on the window
 * colour, holding the app name at size 20 and a line that fills version_name with the version from
 * AppUtils. When the host is SettingActivity, it sets that activity's toolbar title and pushes the
 * page down by the toolbar height.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.view.SettingActivity;

/**
 * The app's name and version.
 */
public class AboutFragment extends MyFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        // FrameLayout params are set here because onViewCreated casts the view's params to
        // FrameLayout.LayoutParams to add the top margin.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Taps stay on this page instead of reaching the list below it.
        view.setClickable(true);
        TextView name = new TextView(getActivity());
        name.setText(R.string.app_name);
        name.setTextSize(20);
        name.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        view.addView(name);
        TextView version = new TextView(getActivity());
        version.setText(getString(R.string.version_name, AppUtils.getAppVersionName(getActivity())));
        version.setTextColor(ResourceUtils.getColor(R.color.display_des_color));
        view.addView(version);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only inside SettingActivity; elsewhere the page keeps no top margin and the host's title
        // is left alone.
        if (getActivity() instanceof SettingActivity) {
            ((SettingActivity) getActivity()).setSettingToolbarTitle(R.string.about);
            ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin =
                    getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        }
    }
}
