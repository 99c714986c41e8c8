package com.zenlador.ui.view;

import android.os.Bundle;

import com.zenlador.ui.R;
import com.zenlador.ui.view.fragment.FavoriteFragment;

/**
 * My favorites: the toolbar over FavoriteFragment.
 */
public class FavoriteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment is built every time; after a restore only the restored page is shown.
        setContentPage(savedInstanceState, getString(R.string.my_favorites), new FavoriteFragment());
    }
}
