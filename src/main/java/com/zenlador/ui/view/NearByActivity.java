package com.zenlador.ui.view;

import android.os.Bundle;

import com.zenlador.ui.R;
import com.zenlador.ui.view.fragment.NearByFragment;

/**
 * Nearby: the toolbar over NearByFragment.
 */
public class NearByActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        initToolbar();
        setupColors();
        setToolbarTitle(R.string.near_by_user);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new NearByFragment()).commit();
        }
    }
}
