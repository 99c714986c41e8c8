/*
 * Robolectric tests of the message centre, CommentActivity, and of the favorites screen against a
 * local microblog server. The setup creates demo, alice and bob, gives demo one post, keeps its id
 * in mine, and signs in as demo. The tests use the centre's tabs by index: 0 for comments to me, 1
 * for posts that mention me, 2 for comments that mention me, and 3 for likes. list() moves the
 * pager to a tab and returns that page's list, and waitForItems waits until an adapter holds at
 * least n items before the tests assert.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.Attitude;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Comment;
import com.zenlador.ui.network.model.entities.Favorite;
import com.zenlador.ui.view.CommentActivity;
import com.zenlador.ui.view.FavoriteActivity;
import com.zenlador.ui.view.adapter.CommentListAdapter;
import com.zenlador.ui.view.adapter.CommentPagerAdapter;
import com.zenlador.ui.view.adapter.LikeToMeListAdapter;
import com.zenlador.ui.view.adapter.StatusListAdapter;

import microblog.server.MicroblogServer;

import okhttp3.FormBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private MicroblogServer server;
    private long me, alice, bob, mine;

    @Before
    public void world() throws Exception {
        server = Server.start();
        me = server.addUser("demo");
        alice = server.addUser("alice");
        bob = server.addUser("bob");
        // mine is the id post() returns, which later tests compare against the status ids the
        // adapters hold.
        mine = server.post(me, "My post");
        Server.signIn(server, "demo");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCommentOnMyPostShowsInCommentsToMe() throws Exception {
        server.comment(bob, mine, "Nice post");
        // demo's own comment "Thanks" gets a reply from bob, "Welcome". comment() returns the
        // comment id that reply() needs.
        server.reply(bob, server.comment(me, mine, "Thanks"), "Welcome");
        CommentListAdapter toMe = (CommentListAdapter) list(open(), 0).getAdapter();
        waitForItems(toMe, 2);
        // Two entries, bob's comment and bob's reply, and not demo's own "Thanks".
        assertEquals(2, toMe.countItems());
        // The reply, as the newest, comes first. Its reply_comment gives the text it answers,
        // prefixed with the author as "@demo:".
        assertEquals("@demo:Thanks", toMe.getComment(0).reply_comment.getText());
        // Row 1 is bob's older comment, and it carries the post it was made on.
        assertEquals("Nice post", toMe.getComment(1).text);
        assertEquals(mine, toMe.getComment(1).status.id);
    }

    @Test
    public void mentionsShowInTheMentionTabs() throws Exception {
        long post = server.post(alice, "Hello @demo");
        // "@demonstrator's" only begins like a mention of demo, and neither it nor the unaddressed
        // comment below should be listed.
        server.post(alice, "Hello @demonstrator's friend");
        server.comment(bob, post, "@demo look");
        server.comment(bob, post, "nobody named");
        CommentActivity centre = open();
        StatusListAdapter statuses = (StatusListAdapter) list(centre, 1).getAdapter();
        CommentListAdapter comments = (CommentListAdapter) list(centre, 2).getAdapter();
        waitForItems(statuses, 1);
        waitForItems(comments, 1);
        assertEquals(post, statuses.getStatusAt(0).id);
        assertEquals("@demo look", comments.getComment(0).text);
        // Exactly one comment mentions demo.
        assertEquals(1, comments.countItems());
    }

    @Test
    public void likesOnMyPostAndCommentShowInLikes() throws Exception {
        server.like(bob, mine);
        // demo likes its own post too. Only bob's like shows, so the tab leaves out demo's own
        // like.
        server.like(me, mine);
        LikeToMeListAdapter likes = (LikeToMeListAdapter) list(open(), 3).getAdapter();
        waitForItems(likes, 1);
        assertEquals(1, likes.countItems());
        Attitude like = likes.getAttitude(0);
        assertEquals("bob", like.getUser().screen_name);
        assertEquals(mine, like.getStatus().id);
    }

    @Test
    public void aFavoriteShowsAndUnfavoritingRemovesIt() throws Exception {
        long post = server.post(alice, "Keep this");
        // The favorite is added with a blocking REST call, form field "id", before the favorites
        // screen opens.
        SinaRest.getInstance().getService()
                .addFavorite(new FormBody.Builder().add("id", String.valueOf(post)).build()).blockingFirst();
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class,
                Server.fromDrawer(R.id.nav_favorites)).setup().get();
        assertEquals(activity.getString(R.string.my_favorites), activity.getToolbar().getTitle().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.base_listview);
        final StatusListAdapter favorites = (StatusListAdapter) list.getAdapter();
        waitForItems(favorites, 1);
        BaseStatus row = favorites.getStatusAt(0);
        // Rows on the favorites screen are Favorite entries that wrap the post.
        assertTrue(row instanceof Favorite);
        assertEquals(post, ((Favorite) row).getStatus().id);

        idle();
        // Measuring and laying the list out at 480 by 800 gives it rows, so the view holder lookup
        // below finds one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(favorites.getHeaderCount());
        // On a favorite row, the more button takes the favorite off. The list empties first, and
        // then the server's total is checked.
        holder.itemView.findViewById(R.id.more).performClick();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return favorites.countItems() == 0;
            }
        });
        assertEquals(0, SinaRest.getInstance().getService().getWeicoFavoriteStatus(20, 1, null)
                .blockingFirst().getTotal_number());
    }

    private CommentActivity open() {
        // Built from the intent for the drawer's messages entry; the title check confirms the
        // centre opened.
        CommentActivity centre = Robolectric.buildActivity(CommentActivity.class, Server.fromDrawer(R.id.nav_messages)).setup().get();
        assertEquals(centre.getString(R.string.message_centre), centre.getToolbar().getTitle().toString());
        return centre;
    }

    /** The list of the centre's tab at index. */
    private RecyclerView list(CommentActivity centre, int index) throws Exception {
        ViewPager pager = (ViewPager) centre.findViewById(R.id.viewpager);
        // Moving the pager and idling lets the tab's fragment create its view. A tab whose view is
        // still null fails the assertion.
        pager.setCurrentItem(index);
        idle();
        View page = ((CommentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        assertFalse(page == null);
        return (RecyclerView) page.findViewById(R.id.base_listview);
    }

    /**
     * Holds at least n, not exactly n, so a count above n still ends the wait. The tests check
     * exact counts afterwards.
     */
    private static void waitForItems(final com.zenlador.ui.view.adapter.BaseListAdapter adapter, final int n)
            throws InterruptedException {
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return adapter.countItems() >= n;
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
