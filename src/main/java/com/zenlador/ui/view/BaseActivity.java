package com.zenlador.ui.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the toolbar and its title, the subscriptions that end with the
 * screen, and the list of open activities.
 */
public class BaseActivity extends Activity {
    /**
     * Every screen built on this class, oldest first; a screen is added in onCreate and taken out
     * again only in onDestroy.
     */
    private static final List<Activity> activities = new ArrayList<>();

    Toolbar mToolbar;
    View mToolbarShadow;
    TextView mTitle;
    View mTitleBack;

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public static List<Activity> getActivities() {
        return activities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the remove in onDestroy, so the list holds exactly the screens that have
        // been created and not yet destroyed.
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        // clear() disposes every added subscription but leaves the composite usable, unlike
        // dispose().
        subscriptions.clear();
        activities.remove(this);
        super.onDestroy();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * The platform fragment manager under the support name, so screens call one name for it.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    public void addSubscription(Disposable disposable) {
        subscriptions.add(disposable);
    }

    /** The toolbar of the layout becomes the action bar; its navigation icon goes back. */
    protected void initToolbar() {
        // The toolbar is optional; without R.id.toolbar the screen keeps no action bar of its own.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarShadow = findViewById(R.id.toolbar_shadow);
        if (mToolbar != null) {
            setActionBar(mToolbar);
            if (getActionBar() != null) {
                // Makes the navigation icon deliver android.R.id.home, which onOptionsItemSelected
                // turns into a back press.
                getActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * For layouts with their own title view: setToolbarTitle writes to mTitle when it is found.
     */
    protected void initTitle() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarShadow = findViewById(R.id.toolbar_shadow);
        mTitle = (TextView) findViewById(R.id.toolbar_title);
        mTitleBack = findViewById(R.id.toolbar_back);
    }

    protected void setActionTitle(int titleId) {
        if (getActionBar() != null) {
            getActionBar().setTitle(titleId);
        }
    }

    public void setToolbarTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        } else if (getActionBar() != null) {
            // set on the action bar, so the activity's label, put in after onCreate, doesn't replace it
            getActionBar().setTitle(title);
        } else if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    public void setToolbarTitle(int titleId) {
        setToolbarTitle(getString(titleId));
    }

    public void setToolbarTitle(int titleId, View.OnClickListener backListener) {
        setToolbarTitle(titleId);
        if (mTitleBack != null) {
            mTitleBack.setOnClickListener(backListener);
        }
    }

    /** The toolbar with its title over the page, which is added once (a restart keeps its own). */
    protected void setContentPage(Bundle savedInstanceState, String title, Fragment page) {
        // Every page shares this layout, so each page needs R.id.container to go into.
        setContentView(R.layout.activity_favorite);
        // Runs before setupColors and setToolbarTitle, which both read mToolbar and the action bar
        // it sets.
        initToolbar();
        setupColors();
        setToolbarTitle(title);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, page).commit();
        }
    }

    /** The toolbar and its title in the colours of the current theme. */
    protected void setupColors() {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(ResourceUtils.getColor(R.color.color_primary));
            mToolbar.setTitleTextColor(ResourceUtils.getColor(R.color.toolbar_text_color));
            if (mToolbar.getNavigationIcon() != null) {
                // mutate() keeps the tint on this icon, because drawables from one resource share
                // their state.
                mToolbar.getNavigationIcon().mutate().setTint(ResourceUtils.getColor(R.color.toolbar_icon_color));
            }
        }
        if (mTitle != null) {
            mTitle.setTextColor(ResourceUtils.getColor(R.color.toolbar_text_color));
        }
    }

    /** The toolbar's actions in the theme's toolbar text colour. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only items already in the menu are recoloured, so a subclass adds its items before
        // calling this.
        for (int i = 0; i < menu.size(); i++) {
            SpannableString title = new SpannableString(menu.getItem(i).getTitle());
            title.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.toolbar_text_color)), 0, title.length(), 0);
            menu.getItem(i).setTitle(title);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /** Closes the screen, sliding it out downwards when animated. */
    protected void setBottomOut(boolean withAnimation) {
        finish();
        if (withAnimation) {
            // No enter animation; the closing screen slides out with bottom_out.
            overridePendingTransition(0, R.anim.bottom_out);
        }
    }

    /** Whether the screen may be closed with a swipe; screens with their own gestures say no. */
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Goes through onBackPressed so a screen's own back handling also covers the toolbar
            // icon.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
