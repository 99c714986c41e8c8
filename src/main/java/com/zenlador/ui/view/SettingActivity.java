/*
 * Chooses the theme picker or the settings list from the KEY_THEME extra, adds it once, and keeps
 * the toolbar title in step with the back stack: code outside the activity may set another title
 * through setSettingToolbarTitle, and when the stack empties the title kept in titleId is
 * restored.
 */
package com.zenlador.ui.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.zenlador.ui.R;
import com.zenlador.ui.view.fragment.SettingFragment;
import com.zenlador.ui.view.fragment.ThemeFragment;

/**
 * Hosts the settings list, whose sub-screens are added over it in setting_fragment_container,
 * or, with KEY_THEME, the theme picker alone.
 */
public class SettingActivity extends BaseActivity {
    public static final String KEY_THEME = "key_theme";

    private int titleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolbar();
        setupColors();
        // The chosen title id also records which screen was picked; the fragment choice below
        // compares against it.
        titleId = getIntent().getBooleanExtra(KEY_THEME, false) ? R.string.theme_title : R.string.setting;
        setSettingToolbarTitle(titleId);
        if (savedInstanceState == null) {
            Fragment fragment = titleId == R.string.theme_title ? new ThemeFragment() : new SettingFragment();
            // commitNow adds the fragment synchronously, so it is in place before onCreate
            // returns.
            getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
        }
        // Back from a sub-screen gives the list its title again.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    setSettingToolbarTitle(titleId);
                }
            }
        });
    }

    /**
     * Public so code outside the activity can change the title; it only forwards to
     * setToolbarTitle.
     */
    public void setSettingToolbarTitle(int titleId) {
        setToolbarTitle(titleId);
    }
}
