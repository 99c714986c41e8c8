/*
 * Drives the post detail screen end to end against a local microblog server under Robolectric.
 * Each test starts from the same fixture built in openAPostFromHome: a post by alice with one
 * like, one repost and two comments. The post is opened by tapping it in the home list, and setup
 * then waits until both comments are in the first tab's list. Tests act on views, run by hand any
 * service the screen started, and wait on Server.waitFor until the server or the adapter shows the
 * change. The helpers find the comment tab's fragment by its pager tag and read comment texts from
 * its adapter.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.StatusComment;
import com.zenlador.ui.server.CommonService;
import com.zenlador.ui.server.PostService;
import com.zenlador.ui.view.DetailActivity;
import com.zenlador.ui.view.FloorCommentActivity;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.PostWeiboActivity;
import com.zenlador.ui.view.adapter.StatusCommentAdapter;
import com.zenlador.ui.view.adapter.StatusListAdapter;
import com.zenlador.ui.view.fragment.DetailFragment;

import microblog.server.MicroblogServer;

import okhttp3.FormBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * A fresh server for each test; started in openAPostFromHome and stopped in stopServer, so no
     * server state carries over between tests.
     */
    private MicroblogServer server;
    private long me;
    /**
     * Id of alice's post; serverComment and the reply test query the server's comments by it.
     */
    private long post;
    /**
     * Detail screen built from the intent the home list started; every helper reads its views from
     * here.
     */
    private DetailActivity detail;

    /** alice's post, liked and reposted by bob, with a comment of bob's that I like and one of mine, opened from home. */
    @Before
    public void openAPostFromHome() throws Exception {
        server = Server.start();
        me = server.addUser("demo");
        long alice = server.addUser("alice"), bob = server.addUser("bob");
        server.follow(me, alice);
        post = server.post(alice, "Hello");
        server.like(bob, post);
        server.repost(bob, post, "Look");
        server.comment(me, post, "mine");
        server.comment(bob, post, "first!");
        Server.signIn(server, "demo");
        // Liked through the app's own API after signing in as demo, so bob's comment starts with
        // one like from me; the first test expects it to be listed ahead of mine.
        SinaRest.getInstance().getService().likeComment(commentId("first!"), "comment", null).blockingFirst();

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView home = (RecyclerView) main.findViewById(R.id.base_listview);
        // The home feed loads asynchronously, so this waits until its adapter holds at least one
        // item before any row is clicked.
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return home.getAdapter() != null && ((StatusListAdapter) home.getAdapter()).countItems() > 0;
            }
        });
        idle();
        // Robolectric records started activities instead of launching them, so the detail screen
        // is built from the recorded intent; the test relies on alice's post sitting at adapter
        // position 1.
        home.findViewHolderForAdapterPosition(1).itemView.performClick();
        detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Two comments from the fixture: mine and bob's.
        waitForComments(2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPostShowsItsCommentsHottestFirstAndItsCounts() throws Exception {
        assertEquals("[first!, mine]", texts().toString());
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tab_layout);
        assertEquals("Comments 2", tabText(tabs, 0));
        assertEquals("Reposts 1", tabText(tabs, 1));
        assertEquals("Likes 1", tabText(tabs, 2));
    }

    @Test
    public void aCommentFromTheQuickBarShowsInTheListWithItsCount() throws Exception {
        EditText edit = (EditText) detail.findViewById(R.id.comment_edit_text);
        edit.setText("Nice post[smile]!");
        edit.setSelection(edit.length());
        detail.deleteEmotion(); // the emotion panel's delete key: a character, then a whole code
        detail.deleteEmotion();
        assertEquals("Nice post", edit.getText().toString());
        // Sending only starts PostService; run builds and starts it so the comment reaches the
        // server, and the list grows to three: the fixture's two plus this one.
        detail.findViewById(R.id.detail_send).performClick();
        run(PostService.class);
        waitForComments(3);
        assertTrue(texts().contains("Nice post"));
        assertEquals("Comments 3", tabText((TabLayout) detail.findViewById(R.id.tab_layout), 0));
    }

    @Test
    public void deletingMyCommentRemovesIt() throws Exception {
        // Comment index 1 is mine, since the list reads [first!, mine].
        row(1).performClick();
        idle();
        ListView options = (ListView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_listview);
        assertEquals(3, options.getCount()); // reply, copy, delete: the comment is mine
        // Item 2 is delete; it starts CommonService, which run then executes.
        options.performItemClick(null, 2, 0);
        run(CommonService.class);
        // Waits for the list to shrink from two comments to one.
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return texts().size() == 1;
            }
        });
        assertEquals("[first!]", texts().toString());
        assertEquals("Comments 1", tabText((TabLayout) detail.findViewById(R.id.tab_layout), 0));
    }

    @Test
    public void likingACommentCountsOnTheServer() throws Exception {
        // Row 1 is my comment; its like count shows empty text while it has no likes.
        TextView like = (TextView) row(1).findViewById(R.id.like_count);
        assertEquals("", like.getText().toString());
        like.performClick();
        // The count reads 1 on screen right after the click, before the server is asked; the wait
        // below then checks that the server also marks it liked with one like.
        assertEquals("1", like.getText().toString());
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                StatusComment mine = serverComment("mine");
                return mine.isLike && mine.like_counts == 1;
            }
        });
    }

    /** Three replies of mine to bob's comment: two on its floors, all on the replies screen, where one is deleted; a floor's reply joins them. */
    @Test
    public void aCommentsRepliesShowOnItsFloorsAndOnTheirOwnScreen() throws Exception {
        final long first = commentId("first!");
        // Posted through the API, so the screen only sees these replies after the comment tab
        // refreshes.
        for (String text : new String[]{"one", "two", "three"}) {
            SinaRest.getInstance().getService().replyComment(new FormBody.Builder().add("id", String.valueOf(post))
                    .add("cid", String.valueOf(first)).add("comment", text).build()).blockingFirst();
        }
        ((DetailFragment) detail.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0")).onRefresh();
        // Waits for the refresh to bring floor data onto bob's comment, which is first in the
        // list.
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return ((StatusCommentAdapter) commentList().getAdapter()).getComment(0).getMore_info() != null;
            }
        });
        assertEquals("[first!, mine]", texts().toString());
        StatusComment comment = ((StatusCommentAdapter) commentList().getAdapter()).getComment(0);
        assertEquals("one", comment.firstFloorComment.text);
        assertEquals("two", comment.secondFloorComment.text);
        TextView more = (TextView) row(0).findViewById(R.id.more_floor);
        // Only the first two replies show on floors; the count covers all three.
        assertEquals("3 replies", more.getText().toString());

        // The replies screen is built from its recorded intent like the other screens; its title
        // repeats the count.
        more.performClick();
        FloorCommentActivity floors = Robolectric.buildActivity(FloorCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("3 replies", ((Toolbar) floors.findViewById(R.id.toolbar)).getTitle().toString());
        final StatusCommentAdapter replies = (StatusCommentAdapter) ((RecyclerView) floors.findViewById(R.id.base_listview)).getAdapter();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return replies.countItems() == 3;
            }
        });
        assertEquals("one two three", replies.getComment(0).text + " " + replies.getComment(1).text + " " + replies.getComment(2).text);
        // a reply deleted on that screen leaves it
        idle();
        ((RecyclerView) floors.findViewById(R.id.base_listview)).findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        ((ListView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_listview)).performItemClick(null, 2, 0);
        // The delete option is item 2 in this dialog as well; the service is run from the replies
        // screen's recorded intent, because run only reads the detail screen's.
        Robolectric.buildService(CommonService.class, shadowOf(floors).getNextStartedService()).create().startCommand(0, 1);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // Three replies with one deleted leaves two.
                return replies.countItems() == 2;
            }
        });

        // Tapping the first floor opens the same option dialog; item 0 is reply, and it starts the
        // compose screen from the detail screen.
        row(0).findViewById(R.id.first_floor).performClick();
        idle();
        ((ListView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_listview)).performItemClick(null, 0, 0);
        Intent reply = shadowOf(detail).getNextStartedActivity();
        // The compose screen gets 11 as its post type extra and shows the reply-comment title.
        assertEquals(11, reply.getIntExtra("key_post_type", 0));
        PostWeiboActivity compose = Robolectric.buildActivity(PostWeiboActivity.class, reply).setup().get();
        assertEquals(compose.getString(R.string.replay_comment), ((TextView) compose.findViewById(R.id.toolbar_title)).getText().toString());
        ((EditText) compose.findViewById(R.id.content)).setText("four");
        compose.findViewById(R.id.compose_send).performClick();
        idle();
        // PostService is started by the compose screen, so it is run from that screen's recorded
        // intent.
        Robolectric.buildService(PostService.class, shadowOf(compose).getNextStartedService()).create().startCommand(0, 1);
        // Two remaining replies plus "four" makes three again, so the server's count reads 3
        // replies once the new one is saved.
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                StatusComment.MoreInfo more = serverComment("first!").getMore_info();
                return more != null && more.getText().equals("3 replies");
            }
        });
        // The third entry of the floor list, after "one" and "two", is the new reply.
        assertEquals("four", SinaRest.getInstance().getService().getFloorComment(50, first, 0, 1, 1, null, 0)
                .blockingFirst().getComments().get(2).text);
    }

    /** The menu's share entry opens the share sheet; "More" hands the post's text to the system share sheet. */
    @Test
    public void sharingThePostHandsItsTextToTheSystemShareSheet() throws Exception {
        // The right toolbar icon opens a popup list whose first entry shows the share sheet as a
        // grid dialog.
        detail.findViewById(R.id.right_icon).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_list)).performItemClick(null, 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((GridView) sheet.findViewById(R.id.gridView)).performItemClick(null, 3, 3);
        // Grid item 3 closes the sheet and starts a chooser that wraps a send intent carrying the
        // post's text.
        assertFalse(sheet.isShowing());
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private String tabText(TabLayout tabs, int index) {
        // Reads a tab's label as the tab strip's child view at that index.
        return ((TextView) tabs.getChildAt(index)).getText().toString();
    }

    private RecyclerView commentList() {
        // FragmentPagerAdapter tags each fragment as android:switcher:<pager id>:<position>, so
        // position 0 is the comments tab.
        Fragment tab = detail.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        return (RecyclerView) tab.getView().findViewById(R.id.base_listview);
    }

    /** The view of the comment at index (below the sort header). */
    private android.view.View row(int index) {
        // Idles first so the recycler has laid out its rows; comment 1 therefore sits at adapter
        // position 2.
        idle();
        return commentList().findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private List<String> texts() {
        // Texts come from the adapter by comment index, so the sort header is not among them and
        // the order matches the list.
        StatusCommentAdapter adapter = (StatusCommentAdapter) commentList().getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.countItems(); i++) {
            texts.add(adapter.getComment(i).text);
        }
        return texts;
    }

    private void waitForComments(final int count) throws InterruptedException {
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                Fragment tab = detail.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
                // The fragment and its view are checked first because commentList dereferences
                // both without checks; the count is a lower bound, so extra comments still end the
                // wait.
                return tab != null && tab.getView() != null && commentList().getAdapter() != null && texts().size() >= count;
            }
        });
        idle();
    }

    private StatusComment serverComment(String text) {
        // Reads comments from the server through the API rather than from the screen, and returns
        // the first whose text matches; a missing text fails the test with an AssertionError.
        for (StatusComment comment : SinaRest.getInstance().getService()
                .getStatusComment(50, post, 0, 1, 0, null, 0).blockingFirst().getComments()) {
            if (comment.text.equals(text)) {
                return comment;
            }
        }
        throw new AssertionError("no comment " + text);
    }

    private long commentId(String text) {
        return serverComment(text).id;
    }

    /** Runs the service the screen started, as the system would. */
    private void run(Class<? extends Service> service) {
        // Takes the next service intent the detail screen recorded, checks it targets the expected
        // class, then runs create and startCommand with flags 0 and start id 1.
        Intent intent = shadowOf((Activity) detail).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    private void idle() {
        // Runs the main looper's queued tasks, so posted UI work such as adapter updates and
        // layout is done before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
