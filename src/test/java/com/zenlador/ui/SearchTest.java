/*
 * Robolectric tests of search against a local microblog server. Before each test it is seeded with
 * users, one follow and three posts, two of which contain "coffee". A word is typed into the
 * search field and submitted with the IME search action. Results appear in a pager inside the
 * "result" fragment, whose pages are found by switcher tags through that fragment's child fragment
 * manager; the history list is the "search" fragment. Page 0 holds posts and a hot-user pager,
 * pages 2 and 3 hold user lists, and the local waitFor idles the main looper after each condition.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.SearchHistory;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.SearchActivity;
import com.zenlador.ui.view.UserActivity;
import com.zenlador.ui.view.adapter.SearchUserAdapter;
import com.zenlador.ui.view.adapter.SearchUserAvatarAdapter;
import com.zenlador.ui.view.adapter.StatusListAdapter;

import microblog.server.MicroblogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MicroblogServer server;
    private SearchActivity search;

    /** I follow alice; coffee comes up in two posts and in one user's name. */
    @Before
    public void signIn() throws Exception {
        server = Server.start();
        long me = server.addUser("demo");
        long alice = server.addUser("alice");
        long bob = server.addUser("bob");
        // coffeeshop is the only user name containing "coffee". Both alice and alina contain
        // "ali", but only alice is followed, so the two user pages give different answers.
        server.addUser("coffeeshop");
        server.addUser("alina");
        server.follow(me, alice);
        // Two posts match "coffee" and only "Tea only" matches "tea", so the post count tells the
        // two searches apart.
        server.post(alice, "Fresh #coffee# today");
        server.post(bob, "No coffee for me");
        server.post(bob, "Tea only");
        Server.signIn(server, "demo");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theHomeSearchHeaderOpensSearchAndAWordFindsPostsAndUsers() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.base_listview);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return home.getAdapter() != null && ((StatusListAdapter) home.getAdapter()).countItems() > 0;
            }
        });
        idle();
        // Row 0 of the home list is the search header, and tapping it must start SearchActivity.
        home.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        search("coffee");
        waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return posts(0).size() == 2;
            }
        });
        // Both coffee posts are expected, with bob's later post listed before alice's.
        assertEquals("[No coffee for me, Fresh #coffee# today]", posts(0).toString());
        ViewPager hotUsers = (ViewPager) page(0).getView().findViewById(R.id.hot_user_pager);
        // The hot-user pager's first child is a GridView of avatars, and its first user must be
        // coffeeshop.
        GridView grid = (GridView) hotUsers.getChildAt(0);
        assertEquals("coffeeshop", ((SearchUserAvatarAdapter) grid.getAdapter()).getUser(0).getScreen_name());

        // Page 2 lists every user whose name matches, here only coffeeshop.
        assertEquals("[coffeeshop]", users(2).toString());
    }

    @Test
    public void aSearchIsKeptInTheHistoryOnceNewestFirst() throws Exception {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The searches run tea, coffee, then tea again. The expected "[coffee, tea]" shows the
        // repeat adds no second entry and does not move tea up.
        search("tea");
        search.onBackPressed();
        search("coffee");
        search.onBackPressed();
        search("tea");
        search.onBackPressed();
        idle();
        assertEquals("[coffee, tea]", history().toString());

        // A fresh activity shows the same list, so the history outlives the activity that recorded
        // it.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("[coffee, tea]", history().toString());
    }

    @Test
    public void aSecondSearchShowsItsOwnResults() throws Exception {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search("tea");
        search.onBackPressed();
        search("coffee");
        // tea finds one post and coffee two, so a count of two shows that page 0 now holds the
        // second search's results.
        waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return posts(0).size() == 2;
            }
        });
    }

    @Test
    public void tappingAUserResultOpensTheProfile() throws Exception {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search("coffee");
        // Called only to select page 2 and wait until its user list has loaded.
        users(2);
        RecyclerView list = (RecyclerView) page(2).getView().findViewById(R.id.base_listview);
        // The click target is the peopleLayout inside the first user row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.peopleLayout).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        final UserActivity profile = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return "coffeeshop".equals(((TextView) profile.findViewById(R.id.user_name)).getText().toString());
            }
        });
    }

    @Test
    public void tappingAHotWordSearchesIt() throws Exception {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final GridView hot = (GridView) search.findViewById(R.id.hot_search);
        waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // The hot-word grid fills asynchronously, so the test waits for at least one
                // entry.
                return hot.getAdapter() != null && hot.getAdapter().getCount() > 0;
            }
        });
        // The view passed is the adapter's own view for item 0. The first hot word must be copied
        // into the search field as "coffee" and searched, which yields two posts.
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        idle();
        assertEquals("coffee", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return posts(0).size() == 2;
            }
        });
    }

    @Test
    public void theFollowingTabFindsOnlyThoseIFollow() throws Exception {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search("ali");
        // Page 2 lists every user matching "ali" and page 3 only those demo follows, so alina
        // drops out there.
        assertEquals("[alice, alina]", users(2).toString());
        assertEquals("[alice]", users(3).toString());
    }

    /**
     * Sets the text and fires IME_ACTION_SEARCH as the keyboard's search key would, then idles so
     * the result fragment is attached.
     */
    private void search(String word) {
        EditText edit = (EditText) search.findViewById(R.id.search_edit);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private Fragment page(int position) {
        // The "result" fragment exists only once a search has run; called earlier, this lookup
        // throws a NullPointerException.
        return search.getFragmentManager().findFragmentByTag("result").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tab_fragment_pager + ":" + position);
    }

    private List<String> posts(int position) {
        List<String> texts = new ArrayList<>();
        // The page's view must already exist; posts are read only while the adapter is set,
        // otherwise the list stays empty.
        RecyclerView list = (RecyclerView) page(position).getView().findViewById(R.id.base_listview);
        if (list.getAdapter() != null) {
            for (BaseStatus status : ((StatusListAdapter) list.getAdapter()).statuses) {
                texts.add(((Status) status).text);
            }
        }
        return texts;
    }

    /** The users on the result page at position, once it is selected and has loaded. */
    private List<String> users(final int position) throws InterruptedException {
        ((ViewPager) search.findViewById(R.id.tab_fragment_pager)).setCurrentItem(position);
        // Selecting the page first makes it load. The shared list is refilled on every poll, so
        // the list returned is the first non-empty snapshot.
        final List<String> names = new ArrayList<>();
        waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                RecyclerView list = (RecyclerView) page(position).getView().findViewById(R.id.base_listview);
                SearchUserAdapter adapter = (SearchUserAdapter) list.getAdapter();
                names.clear();
                for (int i = 0; i < adapter.countItems(); i++) {
                    names.add(adapter.getUser(i).getScreen_name());
                }
                return !names.isEmpty();
            }
        });
        return names;
    }

    private List<String> history() {
        // The "search" fragment's root view is the ListView. Items start after its header views,
        // and each is a SearchHistory whose getQ is the searched word.
        ListView list = (ListView) search.getFragmentManager().findFragmentByTag("search").getView();
        List<String> words = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            words.add(((SearchHistory) list.getAdapter().getItem(i)).getQ());
        }
        return words;
    }

    private static void waitFor(Server.Condition condition) throws InterruptedException {
        // Idling after the condition lays out any rows the results produced, so callers can look
        // up view holders at once.
        Server.waitFor(condition);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
