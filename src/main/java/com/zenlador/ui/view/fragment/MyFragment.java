package com.zenlador.ui.view.fragment;

import android.support.v4.app.Fragment;

/**
 * The base of the app's fragments: a page in a pager hears when it becomes visible.
 */
public class MyFragment extends Fragment {
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every hint, also before the view exists and when the page is hidden.
        onVisibleChanged(isVisibleToUser);
    }

    protected void onVisibleChanged(boolean isVisibleToUser) {
    }
}
