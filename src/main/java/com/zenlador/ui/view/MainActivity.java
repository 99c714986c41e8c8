package com.zenlador.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.squareup.otto.Subscribe;
import com.zenlador.ui.R;
import com.zenlador.ui.event.DoubleClickTab;
import com.zenlador.ui.event.MagicOauthSuccess;
import com.zenlador.ui.event.RefreshComplete;
import com.zenlador.ui.event.RefreshDiscoverEvent;
import com.zenlador.ui.event.RefreshHomeStatusEvent;
import com.zenlador.ui.event.SavePositionEvent;
import com.zenlador.ui.event.TokenExpiredEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.AccountInfo;
import com.zenlador.ui.util.AccountUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.view.adapter.NavAccountListAdapter;

import java.util.List;

/**
 * The launcher: toolbar, the tab bar with one page per tab, the floating refresh button and the
 * account drawer.
 */
public class MainActivity extends BaseActivity {
    public static final int TAB_HOME = 0;
    public static final int TAB_DISCOVER = 2;

    private TabLayout tabLayout;
    private View refreshView;
    private ListView drawer;
    private ObjectAnimator refreshAnimator;
    private final Fragment[] pages = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolbar();
        getActionBar().setDisplayHomeAsUpEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_avatar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.setVisibility(drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        initDrawer();
        initRefreshView();
        initTabs();
        BusProvider.getBus().register(this);
        if (!AppUtils.isAccountValid(this)) {
            AccountUtils.startOauth(this);
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getBus().unregister(this);
        super.onDestroy();
    }

    public View getRefreshView() {
        return refreshView;
    }

    private void initTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String title : getResources().getStringArray(R.array.main_tab_titles)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                BusProvider.getBus().post(new DoubleClickTab(tab.getPosition()));
            }
        });
        showPage(TAB_HOME);
    }

    /** Shows the page of a tab, created on first use; a tab whose page isn't in yet stays empty. */
    private void showPage(int index) {
        if (pages[index] == null) {
            pages[index] = createPage(index);
        }
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == null) {
                continue;
            }
            if (i == index) {
                if (pages[i].isAdded()) {
                    transaction.show(pages[i]);
                } else {
                    transaction.add(R.id.main_container, pages[i]);
                }
            } else if (pages[i].isAdded()) {
                transaction.hide(pages[i]);
            }
        }
        transaction.commit();
    }

    private Fragment createPage(int index) {
        return null;
    }

    private void initRefreshView() {
        refreshView = findViewById(R.id.refresh_view);
        refreshAnimator = ObjectAnimator.ofFloat(refreshView, "rotation", 0f, 360f);
        refreshAnimator.setDuration(800);
        refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tab = tabLayout.getSelectedTabPosition();
                if (tab == TAB_HOME) {
                    BusProvider.getBus().post(new RefreshHomeStatusEvent());
                } else if (tab == TAB_DISCOVER) {
                    BusProvider.getBus().post(new RefreshDiscoverEvent());
                } else {
                    return;
                }
                refreshAnimator.start();
            }
        });
    }

    @Subscribe
    public void onRefreshComplete(RefreshComplete event) {
        refreshAnimator.cancel();
        refreshView.setRotation(0f);
    }

    private void initDrawer() {
        drawer = (ListView) findViewById(R.id.nav_account_list);
        drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer.setVisibility(View.GONE);
                AccountInfo account = ((NavAccountListAdapter) parent.getAdapter()).getAccount(position);
                if (account == null) {
                    AccountUtils.startOauth(MainActivity.this);
                } else if (!account.uid.equals(AppUtils.getUid())) {
                    switchAccount(account);
                }
            }
        });
        loadAccounts();
    }

    private void loadAccounts() {
        List<AccountInfo> accounts = new Select().from(AccountInfo.class).execute();
        drawer.setAdapter(new NavAccountListAdapter(this, accounts));
    }

    /** The home page keeps its place for the old account, then loads the new one's timeline. */
    private void switchAccount(AccountInfo info) {
        BusProvider.getBus().post(new SavePositionEvent());
        SettingsManager.getInstance().setUid(info.uid);
        SettingsManager.getInstance().setAccessToken(AppUtils.loadAccount(this).access_token);
        SettingsManager.getInstance().setAccountName(info.screen_name);
        BusProvider.getBus().post(new RefreshHomeStatusEvent());
    }

    /** The service no longer takes the token: sign in again. */
    @Subscribe
    public void onTokenExpired(TokenExpiredEvent event) {
        AccountUtils.startOauth(this);
    }

    /** A new sign-in: the drawer lists it, and the home page loads its timeline. */
    @Subscribe
    public void onSignedIn(MagicOauthSuccess event) {
        loadAccounts();
        BusProvider.getBus().post(new RefreshHomeStatusEvent());
    }
}
