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
        setContentPage(savedInstanceState, getString(R.string.near_by_user), new NearByFragment());
    }
}
