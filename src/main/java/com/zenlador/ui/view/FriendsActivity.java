package com.zenlador.ui.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bilibili.magicasakura.widgets.TintEditText;
import com.bilibili.magicasakura.widgets.TintImageView;
import com.zenlador.ui.R;
import com.zenlador.ui.network.model.entities.FriendsGroup;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.view.fragment.FriendsFragment;
import com.zenlador.ui.view.fragment.GroupManagerFragment;

/**
 * Hosts FriendsFragment (followings 1, followers 2, group members 5) or, with type 0, the group
 * manager. The toolbar holds the search box that FriendsFragment drives for my followings.
 */
public class FriendsActivity extends BaseActivity {
    public static final String KEY_UID = "key_uid";
    public static final String KEY_TYPE = "friends_type";
    public static final String KEY_NEW_FOLLOWERS = "key_new_followers";
    public static final String KEY_TITLE = "key_title";
    public static final int TYPE_GROUPS = 0;

    public TintImageView mSearchView;
    public TintEditText mSearchEdit;
    public View mToolbarShadow;

    private Fragment fragment;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        initToolbar();
        setupColors();
        mSearchView = (TintImageView) findViewById(R.id.search_view);
        mSearchEdit = (TintEditText) findViewById(R.id.search_edit);
        mToolbarShadow = findViewById(R.id.toolbar_shadow);
        // Without an extra the type is 1, my followings.
        type = getIntent().getIntExtra(KEY_TYPE, 1);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // For type 5, KEY_UID holds a group id, and the title is taken from the stored group with
        // that id; the last match wins.
        if (type == 5) {
            for (FriendsGroup group : StatusCache.getFriendsGroups()) {
                if (group.getGid().equals(getIntent().getStringExtra(KEY_UID))) {
                    title = group.getTitle();
                }
            }
        }
        if (title != null) {
            setToolbarTitle(title);
        } else {
            // Used only without KEY_TITLE: type 0 is the group manager, 2 the followers, and any
            // other type the followings.
            setToolbarTitle(type == TYPE_GROUPS ? R.string.group_manager
                    : type == 2 ? R.string.followers : R.string.following);
        }
        if (savedInstanceState == null) {
            fragment = type == TYPE_GROUPS ? new GroupManagerFragment()
                    : FriendsFragment.newInstance(getIntent().getStringExtra(KEY_UID), type,
                    getIntent().getIntExtra(KEY_NEW_FOLLOWERS, -1));
            getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            // After a restart the restored fragment is looked up again, so the menu and back key
            // reach it.
            fragment = getFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (type == TYPE_GROUPS) {
            // The new group action exists only with type 0, where fragment is a
            // GroupManagerFragment.
            menu.add(Menu.NONE, R.id.new_group, Menu.NONE, R.string.new_group)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.new_group) {
            ((GroupManagerFragment) fragment).showNewGroupDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A back press that closes an open search in FriendsFragment does not also leave the
        // screen.
        if (fragment instanceof FriendsFragment && ((FriendsFragment) fragment).closeSearch()) {
            return;
        }
        super.onBackPressed();
    }
}
