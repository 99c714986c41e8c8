/*
 * Checks the discover tab against a local microblog server of five posts by three users, two
 * tagged #weather# and one #music#, some with likes and a comment. Setup signs in, caps a page at
 * three posts, opens the tab and waits for the first page. Tests read post texts from the list's
 * adapter. They load more by scrolling with synthetic touches and refresh by posting
 * RefreshDiscoverEvent on the bus. They also step the main looper to check that the ad block
 * settles hidden.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.ui.event.RefreshDiscoverEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.adapter.StatusListAdapter;
import com.zenlador.ui.view.fragment.DiscoverFragment;

import microblog.server.MicroblogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    private MicroblogServer server;
    /**
     * Root view of the discover fragment; the topic, search and ad views are looked up under it.
     */
    private View page;
    private RecyclerView list;

    @Before
    public void signInAndOpenDiscover() throws Exception {
        server = Server.start();
        long me = server.addUser("demo"), alice = server.addUser("alice"), bob = server.addUser("bob");
        server.post(alice, "Rain again #weather#");
        server.post(bob, "Lunch time");
        // sunny gets two likes and a comment, music one like; the first test expects them first
        // and second.
        long sunny = server.post(alice, "Sunny #weather# at last");
        server.like(bob, sunny);
        server.like(me, sunny);
        server.comment(bob, sunny, "Nice");
        long music = server.post(bob, "New #music# out");
        server.like(alice, music);
        server.post(me, "A quiet post");
        Server.signIn(server, "demo");
        // Three posts per page: the first load shows three of the five, and one load more brings
        // the other two.
        SettingsManager.getInstance().setRefreshCount(3);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(MainActivity.TAB_DISCOVER).performClick();
        // Takes the DiscoverFragment from the fragment manager once the tab click has added it; if
        // more than one matched, the last would win.
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof DiscoverFragment) {
                page = fragment.getView();
            }
        }
        list = (RecyclerView) page.findViewById(R.id.base_listview);
        waitForTexts(3);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void thePageShowsTheHottestPostsTopicsAndSearchWord() throws Exception {
        assertEquals("[Sunny #weather# at last, New #music# out, A quiet post]", texts().toString());
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return page.findViewById(R.id.hot_topic).getVisibility() == View.VISIBLE;
            }
        });
        ViewGroup topics = (ViewGroup) page.findViewById(R.id.hot_topic);
        assertEquals("#weather#", text(topics.getChildAt(0), R.id.hot_topic_text));
        // #weather# appears in two posts: "Rain again" and "Sunny".
        assertEquals("2 posts", text(topics.getChildAt(0), R.id.hot_topic_des));
        assertEquals("#music#", text(topics.getChildAt(1), R.id.hot_topic_text));
        // The search text fills in apart from the topics, so it gets its own wait.
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return text(page, R.id.search_text).equals("Everyone is searching: weather");
            }
        });
    }

    @Test
    public void loadMoreAppendsTheNextPageAndGoesOnFromPageTwoAfterARefresh() throws Exception {
        // Page two holds the remaining two posts, making five.
        scrollToEnd();
        waitForTexts(5);
        assertEquals("[Sunny #weather# at last, New #music# out, A quiet post, Lunch time, Rain again #weather#]",
                texts().toString());

        // The refresh resets the list to the first three posts; the next load more must fetch page
        // two again, giving the same five.
        BusProvider.getBus().post(new RefreshDiscoverEvent());
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return texts().size() == 3;
            }
        });
        scrollToEnd();
        waitForTexts(5);
        assertEquals("[Sunny #weather# at last, New #music# out, A quiet post, Lunch time, Rain again #weather#]",
                texts().toString());
    }

    @Test
    public void withNoAdFilledTheAdBlockStaysHiddenAndTheSourcesStopAsking() throws Exception {
        BusProvider.getBus().post(new RefreshDiscoverEvent());
        // GDT has no ad, then Baidu has none; neither may send the page back to the other for ever.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Tasks run one at a time, up to 50; if the two ad sources kept passing the request back
        // and forth, the queue would never empty and the idle check below would fail.
        for (int i = 0; i < 50 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        assertEquals(View.GONE, page.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ad_divider).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.baiduADContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.nativeADLayout).getVisibility());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        // Every item in the discover list is cast to Status to read its text.
        for (BaseStatus status : ((StatusListAdapter) list.getAdapter()).statuses) {
            texts.add(((Status) status).text);
        }
        return texts;
    }

    private void waitForTexts(final int count) throws InterruptedException {
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // The count is a lower bound, so the wait ends as soon as at least that many posts
                // are present.
                return list.getAdapter() != null && texts().size() >= count;
            }
        });
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list at its last row, and a finger drawn up it, as a person reaches its end. */
    private void scrollToEnd() {
        // Scrolls to the last row, then drags a finger at the horizontal centre: down at y 300,
        // ten moves from 280 up to 100 in steps of 20 at times t+20 to t+200, and up at y 100 at
        // t+1000.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int y = 280; y >= 100; y -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 100, 0));
        idle();
    }
}
