/*
 * Robolectric tests of the user profile screen against a local microblog server that is seeded
 * before each test and stopped after. They check four things: a mention link in a home post opens
 * that user's profile; the follow button changes the follow state on the server; the original-only
 * filter drops reposts; and the photos tab opens the viewer. Helpers find the profile's pager
 * pages by the "android:switcher:<pager id>:<position>" tags and read their lists. The profile
 * field holds whichever UserActivity the current test opened.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.richtext.UrlClickSpan;
import com.zenlador.ui.view.ImageViewActivity;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.UserActivity;
import com.zenlador.ui.view.adapter.StatusListAdapter;

import microblog.server.MicroblogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private MicroblogServer server;
    private long me;
    private long alice;
    private long bob;
    /**
     * Set by open or by the mention test; postList and posts read from it, so it must be assigned
     * before they are called.
     */
    private UserActivity profile;

    /** I follow alice, who mentions bob; bob has an original post and a repost of alice's. */
    @Before
    public void signIn() throws Exception {
        server = Server.start();
        me = server.addUser("demo");
        alice = server.addUser("alice");
        bob = server.addUser("bob");
        server.follow(me, alice);
        long hello = server.post(alice, "Hello @bob");
        server.post(bob, "Mine");
        // bob's repost of alice's post is created after his own post, and the expected profile
        // order "[Look, Mine]" puts it first.
        server.repost(bob, hello, "Look");
        Server.signIn(server, "demo");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tappingAMentionOpensThatUsersProfileWithTheirPosts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.base_listview);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return home.getAdapter() != null && ((StatusListAdapter) home.getAdapter()).countItems() > 0;
            }
        });
        idle();
        // Position 1, not 0: the home list has a row ahead of the first post, which is statuses
        // index 0.
        RecyclerView.ViewHolder row = home.findViewHolderForAdapterPosition(1);
        Status status = (Status) ((StatusListAdapter) home.getAdapter()).statuses.get(0);
        // The spans are read from the status's prepared staticLayout text; exactly one
        // UrlClickSpan, the @bob mention, is expected.
        Spanned text = (Spanned) status.staticLayout.getText();
        UrlClickSpan[] links = text.getSpans(0, text.length(), UrlClickSpan.class);
        assertEquals(1, links.length);
        // onClick is called directly with the row's content view rather than through a simulated
        // touch.
        links[0].onClick(row.itemView.findViewById(R.id.content));

        Intent intent = shadowOf(main).getNextStartedActivity();
        // Resolving through the package manager checks which activity the intent reaches, so the
        // check also covers an intent without an explicit component.
        assertEquals(UserActivity.class.getName(),
                main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        profile = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        // Both of bob's posts, his original and his repost, must load before the list is read.
        waitForPosts(2);
        assertEquals("bob", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
        assertEquals("[Look, Mine]", posts().toString());
    }

    @Test
    public void followAndUnfollowReachTheServerAndTheButtonFollows() throws Exception {
        open(alice);
        final TextView follow = (TextView) profile.findViewById(R.id.follow);
        // demo follows alice from setup, so the button starts as "Following".
        assertEquals("Following", follow.getText().toString());

        follow.performClick();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return "Follow".equals(follow.getText().toString());
            }
        });
        // following queries the server, so this confirms the change reached the server and not
        // just the label.
        assertFalse(following(alice));

        follow.performClick();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return "Following".equals(follow.getText().toString());
            }
        });
        assertTrue(following(alice));
    }

    @Test
    public void theOriginalOnlyFilterLeavesRepostsOut() throws Exception {
        open(bob);
        waitForPosts(2);
        // The filter control is on the row at position 0 of the post list. Clicking it opens a
        // dialog, whose list is found by walking the dialog's view tree.
        postList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.choose_type).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = findList(dialog.getWindow().getDecorView());
        // Item 1 of the dialog list is the original-only choice; afterwards only "Mine" should
        // remain.
        items.performItemClick(null, 1, 1);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return posts().size() == 1;
            }
        });
        assertEquals("[Mine]", posts().toString());
        TextView title = (TextView) postList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hot_title);
        // The title shows the filter name with the count of posts kept, 1 here.
        assertEquals("Original posts (1)", title.getText().toString());
    }

    @Test
    public void thePhotosTabShowsTheUsersPicturesAndATapOpensTheViewer() throws Exception {
        // The picture is posted before open, so it is already on the server when the profile
        // loads.
        server.postPicture(bob, "A picture", new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0});
        open(bob);
        ((android.support.v4.view.ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        // The photos page is found by the same switcher tag pattern, with position 1.
        Fragment page = profile.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        final RecyclerView grid = (RecyclerView) page.getView().findViewById(R.id.load_mor_gridview);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
            }
        });
        idle();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_picture).performClick();
        assertEquals(ImageViewActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Starts the profile for uid through the KEY_UID extra and waits for at least one post; every
     * user opened here has one.
     */
    private void open(long uid) throws Exception {
        Intent intent = new Intent().putExtra(UserActivity.KEY_UID, uid);
        profile = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        waitForPosts(1);
    }

    private boolean following(long uid) {
        // The token is passed as null so the request uses the stored one. The answer is the
        // server's current follow flag for uid.
        return SinaRest.getInstance().getService().getUidUserInfo(null, String.valueOf(uid)).blockingFirst().following;
    }

    private RecyclerView postList() {
        Fragment page = profile.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        // Returns null while the page fragment or its view is not yet created, so polling through
        // posts() gets an empty list instead of an exception.
        return page == null || page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.base_listview);
    }

    private List<String> posts() {
        List<String> texts = new ArrayList<>();
        RecyclerView list = postList();
        if (list != null && list.getAdapter() != null) {
            for (BaseStatus status : ((StatusListAdapter) list.getAdapter()).statuses) {
                // Every item in statuses is cast to Status to read its text.
                texts.add(((Status) status).text);
            }
        }
        return texts;
    }

    private void waitForPosts(final int count) throws InterruptedException {
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // At least count posts, not exactly count, so a list that loads further posts
                // still ends the wait; idle() then lays out the rows for view-holder lookups.
                return posts().size() >= count;
            }
        });
        idle();
    }

    /**
     * Depth-first search that returns the first ListView at or under view, or null if there is
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
