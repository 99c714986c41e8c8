package com.zenlador.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.squareup.otto.Subscribe;
import com.zenlador.ui.R;
import com.zenlador.ui.event.ChangeRefreshIconPosition;
import com.zenlador.ui.event.DoubleClickTab;
import com.zenlador.ui.event.DeleteOrAddGroupEvent;
import com.zenlador.ui.event.LoadFriendsGroup;
import com.zenlador.ui.event.MagicOauthSuccess;
import com.zenlador.ui.event.QuitEvent;
import com.zenlador.ui.event.RefreshComplete;
import com.zenlador.ui.event.RefreshDiscoverEvent;
import com.zenlador.ui.event.RefreshHomeStatusEvent;
import com.zenlador.ui.event.SavePositionEvent;
import com.zenlador.ui.event.SwitchThemeEvent;
import com.zenlador.ui.event.SwitchThemeStyleEvent;
import com.zenlador.ui.event.TokenExpiredEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.AccountInfo;
import com.zenlador.ui.network.model.entities.FriendsGroup;
import com.zenlador.ui.network.model.entities.FriendsGroupResponse;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AccountUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.view.adapter.GroupAdapter;
import com.zenlador.ui.view.adapter.NavAccountListAdapter;
import com.zenlador.ui.view.fragment.DirectMessageFragment;
import com.zenlador.ui.view.fragment.DiscoverFragment;
import com.zenlador.ui.view.fragment.HomeFragment;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: toolbar, the tab bar with one page per tab, the floating refresh button and the
 * account drawer.
 */
public class MainActivity extends BaseActivity {
    public static final int TAB_HOME = 0;
    public static final int TAB_MESSAGES = 1;
    public static final int TAB_DISCOVER = 2;

    private TabLayout tabLayout;
    private View refreshView;
    private View navDrawer;
    private ListView drawer;
    private ObjectAnimator refreshAnimator;
    private ListPopupWindow groupPopup;
    /**
     * One slot per TAB_ constant (0 to 2); a fourth tab in R.array.main_tab_titles would index
     * past the end.
     */
    private final Fragment[] pages = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolbar();
        setupColors();
        // initToolbar turned on up navigation; here the navigation icon opens the drawer instead
        // of going back.
        getActionBar().setDisplayHomeAsUpEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_avatar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer; any state other than VISIBLE counts as closed.
                navDrawer.setVisibility(navDrawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.compose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PostWeiboActivity.class);
                intent.putExtra("key_post_type", 1);
                startActivity(intent);
            }
        });
        initDrawer();
        // registered first: the groups and the home page answer on the bus
        BusProvider.getBus().register(this);
        initGroups();
        initRefreshView();
        initTabs();
        if (!AppUtils.isAccountValid(this)) {
            AccountUtils.startOauth(this);
        }
    }

    /** The home page loads once there is an account: at the start, or back from the first sign-in. */
    @Override
    protected void onStart() {
        super.onStart();
        // With no account, the home page waits until a sign-in brings the user back here.
        if (pages[TAB_HOME] == null && AppUtils.isAccountValid(this)) {
            showPage(TAB_HOME);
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
        // commitNow runs at once, so isAdded is up to date on the next call and before the
        // visibility hints are set.
        transaction.commitNow();
        // as in a pager, the shown page hears that it became visible
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].setUserVisibleHint(i == index);
            }
        }
    }

    private Fragment createPage(int index) {
        switch (index) {
            case TAB_HOME:
                return new HomeFragment();
            case TAB_MESSAGES:
                return new DirectMessageFragment();
            case TAB_DISCOVER:
                return new DiscoverFragment();
            default:
                return null;
        }
    }

    private void initRefreshView() {
        refreshView = findViewById(R.id.refresh_view);
        // Needs refreshView to be found first; the event argument is not read.
        onRefreshIconPositionChanged(null);
        refreshAnimator = ObjectAnimator.ofFloat(refreshView, "rotation", 0f, 360f);
        refreshAnimator.setDuration(800);
        // The spin repeats until onRefreshComplete cancels it.
        refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tab = tabLayout.getSelectedTabPosition();
                // Only home and discover post a refresh; the messages tab starts no animation,
                // since only RefreshComplete stops it.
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

    /** The refresh button sits in the bottom corner that the display settings name. */
    @Subscribe
    public void onRefreshIconPositionChanged(ChangeRefreshIconPosition event) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshView.getLayoutParams();
        params.gravity = Gravity.BOTTOM | (SettingsManager.getInstance().isRefreshIconRight() ? Gravity.END : Gravity.START);
        refreshView.setLayoutParams(params);
    }

    @Subscribe
    public void onRefreshComplete(RefreshComplete event) {
        refreshAnimator.cancel();
        // Cancel leaves the icon at whatever angle it reached, so it is set back upright.
        refreshView.setRotation(0f);
    }

    private void initDrawer() {
        navDrawer = findViewById(R.id.nav_drawer);
        drawer = (ListView) findViewById(R.id.nav_account_list);
        openFromDrawer(R.id.nav_messages, new Intent(this, CommentActivity.class));
        openFromDrawer(R.id.nav_favorites, new Intent(this, FavoriteActivity.class));
        openFromDrawer(R.id.nav_nearby, new Intent(this, NearByActivity.class));
        openFromDrawer(R.id.nav_groups, new Intent(this, FriendsActivity.class)
                .putExtra(FriendsActivity.KEY_TYPE, FriendsActivity.TYPE_GROUPS));
        openFromDrawer(R.id.nav_theme, new Intent(this, SettingActivity.class).putExtra(SettingActivity.KEY_THEME, true));
        openFromDrawer(R.id.nav_settings, new Intent(this, SettingActivity.class));
        drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                navDrawer.setVisibility(View.GONE);
                AccountInfo account = ((NavAccountListAdapter) parent.getAdapter()).getAccount(position);
                // A row without an account starts a new sign-in; another account switches to it,
                // and the current one opens its profile.
                if (account == null) {
                    AccountUtils.startOauth(MainActivity.this);
                } else if (!account.uid.equals(AppUtils.getUid())) {
                    AccountUtils.switchAccount(MainActivity.this, account);
                } else {
                    Navigator.openUserProfile(MainActivity.this, account.uid);
                }
            }
        });
        loadAccounts();
    }

    private void openFromDrawer(int id, final Intent intent) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navDrawer.setVisibility(View.GONE);
                // The intent is built once in initDrawer and reused for every click.
                startActivity(intent);
            }
        });
    }

    private void loadAccounts() {
        List<AccountInfo> accounts = new Select().from(AccountInfo.class).execute();
        drawer.setAdapter(new NavAccountListAdapter(this, accounts));
    }

    /** The toolbar title picks the friend group whose timeline the home page shows. */
    private void initGroups() {
        groupPopup = new ListPopupWindow(this);
        groupPopup.setAnchorView(mToolbar);
        groupPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupPopup.dismiss();
                GroupAdapter adapter = (GroupAdapter) parent.getAdapter();
                adapter.setSelectedGroup(position);
                FriendsGroup group = adapter.getGroup(position);
                // Row 0 is all followings and shows the app name instead of a group title.
                mToolbar.setTitle(position == 0 ? getString(R.string.app_name) : group.title);
                // Posted before the list id changes, so handlers still see the group being left.
                BusProvider.getBus().post(new SavePositionEvent());
                SettingsManager.getInstance().setListId(group.gid);
                BusProvider.getBus().post(new RefreshHomeStatusEvent());
            }
        });
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupPopup.show();
            }
        });
        StatusCache.loadFriendsGroups();
    }

    /** The groups stored for this account; the first entry is all followings. */
    @Subscribe
    public void onGroupsLoaded(final FriendsGroupResponse response) {
        // Can arrive off the main thread, e.g. from the io thread in onNoGroupsStored, so the
        // views are touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<FriendsGroup> groups = new ArrayList<>();
                // The all followings entry has gid "0" and always comes first, so stored positions
                // count from it.
                groups.add(AppUtils.createFriendsGroup(getString(R.string.all_followings), "0"));
                groups.addAll(response.getLists());
                GroupAdapter adapter = new GroupAdapter(MainActivity.this, groups);
                groupPopup.setAdapter(adapter);
                int selected = SettingsManager.getInstance().getSelectedGroup();
                // 0 keeps the app name; a stored index is used only when the adapter has a group
                // there.
                if (selected > 0 && adapter.getGroup(selected) != null) {
                    mToolbar.setTitle(adapter.getGroup(selected).title);
                }
            }
        });
    }

    /** Nothing stored yet: fetch the groups and store them. */
    @Subscribe
    public void onNoGroupsStored(LoadFriendsGroup event) {
        SinaRest.getInstance().getService().getFriendsGroup(null)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<FriendsGroupResponse>() {
                    @Override
                    public void accept(FriendsGroupResponse response) {
                        // The fetched groups are stored, so later loads read them without this
                        // request.
                        StatusCache.saveFriendsGroups(response.getLists());
                        onGroupsLoaded(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /** Signed out in the settings: the app closes; the next start asks for a sign-in. */
    @Subscribe
    public void onQuit(QuitEvent event) {
        finish();
    }

    /** The toolbar, the tab bar, "New post" and the refresh button in the current theme's colours. */
    @Override
    protected void setupColors() {
        super.setupColors();
        // Looked up here rather than read from tabLayout, because onCreate calls setupColors
        // before initTabs sets that field.
        TabLayout tabs = (TabLayout) findViewById(R.id.tab_layout);
        tabs.setBackgroundColor(ResourceUtils.getColor(R.color.color_primary));
        tabs.setTabTextColors(ResourceUtils.getColor(R.color.tab_text_color_normal), ResourceUtils.getColor(R.color.tab_text_color_select));
        tabs.setSelectedTabIndicatorColor(ResourceUtils.getColor(R.color.tab_under_line_color));
        ((TextView) findViewById(R.id.compose)).setTextColor(ResourceUtils.getColor(R.color.toolbar_text_color));
        findViewById(R.id.refresh_view).setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_accent)));
    }

    /** A theme was picked: the window takes its colours and the pages are told. */
    @Subscribe
    public void onThemeStyleChanged(SwitchThemeStyleEvent event) {
        // Passed on as SwitchThemeEvent, so both kinds of theme change reach onThemeChanged and
        // the pages the same way.
        BusProvider.getBus().post(new SwitchThemeEvent());
    }

    /** The day/night theme or a picked theme changed: the window's own parts take its colours. */
    @Subscribe
    public void onThemeChanged(SwitchThemeEvent event) {
        setupColors();
    }

    /** A group made or deleted in the group manager: the popup lists the groups as they are now. */
    @Subscribe
    public void onGroupChanged(DeleteOrAddGroupEvent event) {
        StatusCache.loadFriendsGroups();
    }

    /** The service no longer takes the token: sign in again. */
    @Subscribe
    public void onTokenExpired(TokenExpiredEvent event) {
        AccountUtils.startOauth(this);
    }

    /** A new sign-in: the drawer lists it, and the home page shows its timeline alone. */
    @Subscribe
    public void onSignedIn(MagicOauthSuccess event) {
        loadAccounts();
        StatusCache.loadFriendsGroups();
        // The place in the old timeline is saved before the home page reloads for the new account.
        BusProvider.getBus().post(new SavePositionEvent());
        BusProvider.getBus().post(new RefreshHomeStatusEvent());
    }
}
