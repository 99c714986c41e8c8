package com.zenlador.ui.view;

import android.os.Bundle;

import com.zenlador.ui.R;
import com.zenlador.ui.view.fragment.HotFragment;

/**
 * The hot statuses by channel: the toolbar over HotFragment's tabs.
 */
public class HotStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment is built every time; after a restore only the restored page is shown.
        setContentPage(savedInstanceState, getString(R.string.hot_status_title), new HotFragment());
    }
}
