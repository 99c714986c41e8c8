/*
 * Tests of topic links and hot statuses against a server holding demo, alice and bob, where demo
 * follows only alice. Bob's topic post stays off demo's home timeline, so it can only appear
 * through the topic timeline. Each test builds real activities, waits with Server.waitFor until
 * the status lists hold enough rows, and reads their texts from the StatusListAdapter. The helpers
 * find fragments in an activity's fragment manager or in the child fragment managers of its
 * fragments, and send taps as raw touch events.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.view.HotStatusActivity;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.TopicActivity;
import com.zenlador.ui.view.adapter.StatusListAdapter;
import com.zenlador.ui.view.fragment.DiscoverFragment;
import com.zenlador.ui.view.fragment.HotStatusFragment;
import com.zenlador.ui.view.fragment.TopicFragment;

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
public class TopicTest {
    private MicroblogServer server;

    @Before
    public void signIn() throws Exception {
        server = Server.start();
        // Demo follows alice only, so demo's home holds alice's two posts and not bob's.
        long me = server.addUser("demo"), alice = server.addUser("alice"), bob = server.addUser("bob");
        server.follow(me, alice);
        server.post(bob, "Storm at sea #weather#");
        server.post(alice, "Lunch time");
        // Posted last, so it is the newest post; with newest first it heads both home and the
        // topic list and begins with the topic link.
        server.post(alice, "#weather# is sunny");
        Server.signIn(server, "demo");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aTopicLinkInAHomePostOpensTheTopicsTimeline() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.base_listview);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return home.getAdapter() != null && texts(home).size() >= 2;
            }
        });
        idle();
        // The first real status sits after any header rows, so its position is the adapter's
        // header count.
        View content = home.findViewHolderForAdapterPosition(((StatusListAdapter) home.getAdapter()).getHeaderCount())
                .itemView.findViewById(R.id.content);
        // Tapping 3 pixels inside the padding hits the first characters of the text, which is the
        // "#weather#" link of the newest post.
        tap(content, content.getPaddingLeft() + 3, content.getPaddingTop() + 3);

        Intent link = shadowOf(main).getNextStartedActivity();
        // The link's intent is resolved through the package manager, since it is matched by its
        // content and not by a named activity class.
        assertEquals(TopicActivity.class.getName(),
                main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Given an explicit class so Robolectric builds TopicActivity from the same intent with
        // its data intact.
        link.setClassName(main, TopicActivity.class.getName());
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, link).setup().get();
        assertEquals("#weather#", topic.getToolbar().getTitle().toString());
        final RecyclerView list = (RecyclerView) fragmentOf(topic, TopicFragment.class).getView()
                .findViewById(R.id.base_listview);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return list.getAdapter() != null && texts(list).size() >= 2;
            }
        });
        // Both topic posts show, alice's from a followed user and bob's from one not followed,
        // newest first.
        assertEquals("[#weather# is sunny, Storm at sea #weather#]", texts(list).toString());
    }

    @Test
    public void discoversMoreHotStatusesOpensTheHottestByChannel() throws Exception {
        long bob = server.addUser("carol");
        long hot = server.post(bob, "Hot one");
        // A like, a comment and a repost give "Hot one" more activity than any other post.
        server.like(bob, hot);
        server.comment(bob, hot, "yes");
        server.repost(bob, hot, "Again");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(MainActivity.TAB_DISCOVER).performClick();
        final View discover = fragmentOf(main, DiscoverFragment.class).getView();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // Idling on each check lets the discover page lay out its sections as the server's
                // replies arrive.
                idle();
                return discover.findViewById(R.id.title_more_hot_status_layout) != null;
            }
        });
        discover.findViewById(R.id.title_more_hot_status_layout).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HotStatusActivity.class.getName(), intent.getComponent().getClassName());
        HotStatusActivity hotList = Robolectric.buildActivity(HotStatusActivity.class, intent).setup().get();
        assertEquals(hotList.getString(R.string.hot_status_title), hotList.getToolbar().getTitle().toString());
        final RecyclerView all = (RecyclerView) pageList(hotList, 0);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // Five statuses exist in all: the three from setup, "Hot one" and the repost
                // "Again".
                return all.getAdapter() != null && texts(all).size() >= 5;
            }
        });
        assertEquals("Hot one", texts(all).get(0));
        assertTrue(texts(all).contains("Again"));

        ((ViewPager) hotList.findViewById(R.id.tab_fragment_pager)).setCurrentItem(1);
        // Lets the pager create and attach page 1 before pageList looks for it.
        idle();
        final RecyclerView original = (RecyclerView) pageList(hotList, 1);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // The original-only list counts four, the five statuses less the repost "Again".
                return original.getAdapter() != null && texts(original).size() >= 4;
            }
        });
        assertEquals("Hot one", texts(original).get(0));
        assertFalse(texts(original).contains("Again"));
    }

    private static View pageList(Activity activity, int index) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                // Pages are told apart by the index stored in their arguments under
                // "key_fragment_index".
                if (page instanceof HotStatusFragment && page.getArguments().getInt("key_fragment_index") == index) {
                    return page.getView().findViewById(R.id.base_listview);
                }
            }
        }
        // Fails the test if the page's fragment is not yet attached anywhere.
        throw new AssertionError("no page " + index);
    }

    /**
     * Returns the first top-level fragment of the type; fragments nested in child managers are not
     * searched.
     */
    static <T> T fragmentOf(Activity activity, Class<T> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (BaseStatus status : ((StatusListAdapter) list.getAdapter()).statuses) {
            // Every entry is cast to Status, so a list holding another BaseStatus kind would throw
            // here.
            texts.add(((Status) status).text);
        }
        return texts;
    }

    static void tap(View view, float x, float y) {
        // Down and up share one down time and come 50 ms apart, well under the long-press delay,
        // so the view sees a plain click at that point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Static so the anonymous wait conditions can run the main looper on each check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
