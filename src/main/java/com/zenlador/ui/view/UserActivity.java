/*
 * Loads one user from the REST service by uid, or else by screen name from the extra or a link's
 * screen_name parameter, and on success binds the header and builds the three pages. The header
 * shows name, avatar, clickable following and follower counts and a follow button; a tap sends the
 * follow request and rebinds from the reply. The loaded user is shared by the handlers: the menu,
 * the count spans and the follow toggle all read it. The search page's fragment is kept so the
 * search box can pass it keywords.
 */
package com.zenlador.ui.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.callback.CallbackWrapper;
import com.zenlador.ui.network.model.api.RequestCallback;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.api.WeicoService;
import com.zenlador.ui.network.model.entities.SinaError;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.DialogUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.view.fragment.PhotoFragment;
import com.zenlador.ui.view.fragment.SearchUserWeiboFragment;
import com.zenlador.ui.view.fragment.UserFragment;
import com.zenlador.ui.widget.AvatarView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A user's profile: the user (by KEY_UID, KEY_SCREEN_NAME or a mention link
 * "mentions.welike.app://mentions/?screen_name=@name") with follow / unfollow, over the pages
 * of the user's statuses, photos and a search in the statuses; another user can be put into my
 * groups from the toolbar.
 */
public class UserActivity extends BaseActivity {
    public static final String KEY_UID = "key_uid";
    public static final String KEY_SCREEN_NAME = "key_screen_name";

    /**
     * Null until the request in loadUser succeeds; onCreateOptionsMenu checks for that before
     * offering the group item.
     */
    private User user;
    private AvatarView avatar;
    private TextView name;
    private TextView counts;
    private TextView follow;
    private EditText searchEdit;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Set in setupPages; until then the search box ignores input.
     */
    private SearchUserWeiboFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        initToolbar();
        setupColors();
        avatar = (AvatarView) findViewById(R.id.avatar);
        name = (TextView) findViewById(R.id.user_name);
        counts = (TextView) findViewById(R.id.user_counts);
        follow = (TextView) findViewById(R.id.follow);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        tabLayout.setSelectedTabIndicatorColor(ResourceUtils.getColor(R.color.tab_text_color_select));
        tabLayout.setTabTextColors(ResourceUtils.getColor(R.color.tab_text_color_normal),
                ResourceUtils.getColor(R.color.tab_text_color_select));
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = v.getText().toString().trim();
                // Other actions, blank text, or input before the pages exist return false, leaving
                // the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && keyword.length() > 0 && searchFragment != null) {
                    searchFragment.search(keyword);
                    return true;
                }
                return false;
            }
        });
        loadUser();
    }

    private void loadUser() {
        // 0 means no uid was passed, which selects the lookup by screen name below.
        long uid = getIntent().getLongExtra(KEY_UID, 0L);
        String screenName = getIntent().getStringExtra(KEY_SCREEN_NAME);
        Uri data = getIntent().getData();
        // A link's screen_name parameter overrides the extra; the leading '@' of a mention is cut
        // next, so "@name" becomes "name".
        if (data != null) {
            screenName = data.getQueryParameter("screen_name");
        }
        if (screenName != null && screenName.startsWith("@")) {
            screenName = screenName.substring(1);
        }
        if (!TextUtils.isEmpty(screenName)) {
            // Shows the name before the request returns; bindUser later replaces it with the
            // server's screen_name.
            setToolbarTitle(screenName);
        }
        WeicoService service = SinaRest.getInstance().getService();
        String token = SettingsManager.getInstance().getAccessToken();
        // When both are known, the uid is used and the screen name only serves as the early title.
        Observable<User> request = uid != 0
                ? service.getUidUserInfo(token, String.valueOf(uid))
                : service.getScreenNameUserInfo(token, screenName);
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the views are touched.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<User>(new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        user = (User) data;
                        bindUser();
                        // bindUser runs again after every follow change, but the pages are only
                        // built from here.
                        setupPages();
                    }

                    @Override
                    public void onError(int ret, String msg) {
                        // The error message goes to the error-code parser; the screen keeps
                        // whatever title it already shows.
                        SinaError.parseErrorCode(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private void bindUser() {
        setToolbarTitle(user.screen_name);
        name.setText(user.screen_name);
        String text = getString(R.string.user_counts, user.statuses_count, user.friends_count, user.followers_count);
        // the second and third parts open the followings (type 1) and the followers (type 2)
        SpannableString spans = new SpannableString(text);
        // The counts string is split on its middle dots: the type 1 span runs from just after the
        // first dot up to the second, the type 2 span from after the second to the end. For "10 ·
        // 20 · 30" the dots sit at 3 and 8, so start is 4, middle is 8, and the spans cover " 20 "
        // and " 30". The format must hold two such dots for these bounds to be valid.
        int start = text.indexOf('\u00b7') + 1;
        int middle = text.indexOf('\u00b7', start);
        spans.setSpan(countSpan(1), start, middle, 0);
        spans.setSpan(countSpan(2), middle + 1, text.length(), 0);
        counts.setText(spans);
        counts.setMovementMethod(LinkMovementMethod.getInstance());
        // avatar_large is preferred; profile_image_url is used when it is empty.
        AppUtils.loadAvatar(avatar, TextUtils.isEmpty(user.avatar_large) ? user.profile_image_url : user.avatar_large);
        // No following of oneself.
        follow.setVisibility(String.valueOf(user.id).equals(AppUtils.getUid()) ? View.GONE : View.VISIBLE);
        AppUtils.updateFollowButton(this, follow, user);
        // Rebuilds the options menu so the group item can appear now that the user is known.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The group item is left out while the user is unloaded and on one's own profile.
        if (user != null && !String.valueOf(user.id).equals(AppUtils.getUid())) {
            menu.add(Menu.NONE, R.id.add_to_group, Menu.NONE, R.string.add_to_group)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_to_group) {
            // The picker receives the user's id as a string.
            DialogUtils.showGroupPickerDialog(this, String.valueOf(user.id));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * type is fixed per span, 1 for the followings and 2 for the followers, while the user is read
     * when the span is clicked.
     */
    private ClickableSpan countSpan(final int type) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Navigator.openFriends(UserActivity.this, String.valueOf(user.id), type);
            }
        };
    }

    private void toggleFollow() {
        // The button stays disabled until the request succeeds or fails, so taps cannot send
        // overlapping requests.
        follow.setEnabled(false);
        // The current following flag goes with the request; the reply's follow fields are copied
        // back below.
        SinaRest.getInstance().followUser(user.following, user.id, user.screen_name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<User>(new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        User changed = (User) data;
                        // Only the follow flags and the follower count come from the reply; the
                        // rest of the loaded user is kept.
                        user.following = changed.following;
                        user.follow_me = changed.follow_me;
                        user.followers_count = changed.followers_count;
                        follow.setEnabled(true);
                        bindUser();
                    }

                    @Override
                    public void onError(int ret, String msg) {
                        follow.setEnabled(true);
                        SinaError.parseErrorCode(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /** The pages, once the uid is known; the search box stands in the toolbar on the search page. */
    private void setupPages() {
        // Keeps the pages from being built twice for the same activity.
        if (viewPager.getAdapter() != null) {
            return;
        }
        final String[] titles = getResources().getStringArray(R.array.user_tab_titles);
        searchFragment = SearchUserWeiboFragment.newInstance(user.id);
        // The order is fixed: the page listener treats index 2 as the search page, and the titles
        // array is read by the same index, so it needs at least three entries.
        final Fragment[] pages = {UserFragment.newInstance(user.id), PhotoFragment.newInstance(user.id), searchFragment};
        // The pages are created up front and returned by index; FragmentPagerAdapter only asks for
        // one when it holds no fragment for that position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The search box is shown only on the search page, where it also takes focus.
                searchEdit.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                if (position == 2) {
                    searchEdit.requestFocus();
                }
            }
        });
        // The tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
