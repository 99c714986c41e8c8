/*
 * Robolectric tests of MainActivity's home timeline against a local microblog server. The setup
 * gives demo four posts, "old 1" to "old 4", and one group. It sets the refresh count to 3 before
 * main opens, so the first load shows only the three newest. Tests add posts on the server, then
 * refresh, drag to the end or tap the gap row. They compare texts(), which lists the shown posts
 * newest first and skips the gap row, a Status of type 1. Adapter positions include header rows,
 * so row lookups add getHeaderCount().
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.FavoriteResponse;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.server.PostService;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.adapter.GroupAdapter;
import com.zenlador.ui.view.adapter.StatusListAdapter;
import com.zenlador.ui.widget.StatusOptionDialog;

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
public class HomeTest {
    private MicroblogServer server;
    private long me;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void signInAndOpenHome() throws Exception {
        server = Server.start();
        me = server.addUser("demo");
        for (int i = 1; i <= 4; i++) {
            server.post(me, "old " + i);
        }
        server.addGroup(me, "Close");
        Server.signIn(server, "demo");
        // Set before main is built, so the first page holds old 4, old 3 and old 2 and leaves old
        // 1 to be loaded at the end.
        SettingsManager.getInstance().setRefreshCount(3);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) main.findViewById(R.id.base_listview);
        // Waits for the three first posts and then idles, so the rows are laid out for the tests.
        waitForTexts(3);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTimelineShowsTheServersPostsRefreshesOnTopAndLoadsOlderAtTheEnd() throws Exception {
        assertEquals("[old 4, old 3, old 2]", texts().toString());

        server.post(me, "new 1");
        main.getRefreshView().performClick();
        // Four texts: new 1 on top of the three already shown.
        waitForTexts(4);
        assertEquals("new 1", texts().get(0));

        // Dragging to the end loads the next older page, which holds only old 1, bringing the
        // total to five.
        dragUp();
        waitForTexts(5);
        assertEquals("[new 1, old 4, old 3, old 2, old 1]", texts().toString());
    }

    @Test
    public void theGapRowLoadsWhatLiesBetween() throws Exception {
        // Four new posts against a refresh count of 3: the refresh fetches new 4, new 3 and new 2
        // and leaves new 1 out. A gap row then marks what lies between.
        for (int i = 1; i <= 4; i++) {
            server.post(me, "new " + i);
        }
        main.getRefreshView().performClick();
        // Six texts, since texts() skips the gap row.
        waitForTexts(6);
        // three new ones, the gap, then what was shown
        assertEquals("[new 4, new 3, new 2, old 4, old 3, old 2]", texts().toString());
        // Index 3 in statuses, which has no header rows: the three new posts come first.
        int gap = 3;
        // Type 1 marks the gap row. Ordinary posts are type 0.
        assertEquals(1, ((Status) adapter().statuses.get(gap)).type);

        // the gap's page reaches posts already shown: new 2 (again), new 1, old 4, old 3
        SettingsManager.getInstance().setRefreshCount(4);
        tapGap(gap);
        // Seven texts: only new 1 is added. Posts the page shares with those already shown appear
        // just once.
        waitForTexts(7);
        assertEquals("[new 4, new 3, new 2, new 1, old 4, old 3, old 2]", texts().toString());
    }

    @Test
    public void aGapPageEndingOnThePostBelowTheGapClosesIt() throws Exception {
        for (int i = 1; i <= 4; i++) {
            server.post(me, "new " + i);
        }
        main.getRefreshView().performClick();
        waitForTexts(6);
        // the gap's page: new 2 (again), new 1, old 4
        tapGap(3);
        waitForTexts(7);
        assertEquals("[new 4, new 3, new 2, new 1, old 4, old 3, old 2]", texts().toString());
    }

    private void tapGap(int gap) {
        // Scrolls first so the gap row has a view holder, then idles so it is laid out before
        // being looked up.
        list.scrollToPosition(adapter().getHeaderCount() + gap);
        idle();
        list.findViewHolderForAdapterPosition(adapter().getHeaderCount() + gap).itemView
                .findViewById(R.id.comment_to_me_divider).performClick();
    }

    @Test
    public void theActionSheetFavoritesAndDeletes() throws Exception {
        // The favorite option works on the first post, old 4, the same Status object read below.
        StatusOptionDialog sheet = openSheetOfFirstRow();
        sheet.findViewById(R.id.option_favorite).performClick();
        final Status first = (Status) adapter().statuses.get(0);
        // Waits until the favorite flag is set on the adapter's own Status object.
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return first.favorited;
            }
        });
        // Choosing an option closes the sheet.
        assertFalse(sheet.isShowing());
        // The server's first favorites page, 20 per page, must start with that post.
        FavoriteResponse favorites = SinaRest.getInstance().getService()
                .getFavoriteStatus(null, 20, 1).blockingFirst();
        assertEquals(first.id, favorites.getFavorites().get(0).getStatus().id);

        openSheetOfFirstRow().findViewById(R.id.option_delete).performClick();
        // Delete hands its work to PostService by starting it. Robolectric records the intent
        // without running the service, so the test builds the service and runs startCommand
        // itself.
        Intent intent = shadowOf(main).getNextStartedService();
        Robolectric.buildService(PostService.class, intent).create().startCommand(0, 1);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return !texts().contains("old 4");
            }
        });
        // Only old 3 and old 2 remain: old 4 is deleted and old 1 was never loaded.
        assertEquals("[old 3, old 2]", texts().toString());
    }

    @Test
    public void theTitleOpensTheServersGroups() throws Exception {
        ListView groups = Server.groupPopup(main);
        // Two rows: the popup's own first entry and the server's group "Close", which is at index
        // 1.
        Server.waitForCount(groups, 2);
        assertEquals("Close", ((GroupAdapter) groups.getAdapter()).getGroup(1).title);
    }

    @Test
    public void withNewestFirstARefreshGoesToTheTop() throws Exception {
        // Read sequence 1 is the newest-first order. Eight new posts with a refresh count of 8
        // make 11 texts with the three already shown.
        SettingsManager.getInstance().setReadSequence(1);
        SettingsManager.getInstance().setRefreshCount(8);
        for (int i = 1; i <= 8; i++) {
            server.post(me, "new " + i);
        }
        main.getRefreshView().performClick();
        waitForTexts(11);
        // The list must be scrolled back to its first position after the refresh.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aGridOfFivePicturesIsOneRowWide() throws Exception {
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0};
        // Five pictures on one post; the refresh below brings it in as a fourth text.
        server.postPicture(me, "five", jpeg, jpeg, jpeg, jpeg, jpeg);
        main.getRefreshView().performClick();
        waitForTexts(4);
        // The first row after the headers is the new picture post.
        View row = list.findViewHolderForAdapterPosition(adapter().getHeaderCount()).itemView;
        View grid = row.findViewById(R.id.status_multi_image);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The picture grid is laid out narrower than its row.
        assertTrue(grid.getWidth() < row.getWidth());
    }

    private StatusOptionDialog openSheetOfFirstRow() {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(adapter().getHeaderCount());
        // The row's more button opens the StatusOptionDialog; idling lets it show before it is
        // read back as the latest dialog.
        row.itemView.findViewById(R.id.more).performClick();
        idle();
        return (StatusOptionDialog) ShadowDialog.getLatestDialog();
    }

    private StatusListAdapter adapter() {
        return (StatusListAdapter) list.getAdapter();
    }

    /** The texts of the posts in the list, without the gap row. */
    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (BaseStatus status : adapter().statuses) {
            if (((Status) status).type == 0) {
                texts.add(((Status) status).text);
            }
        }
        return texts;
    }

    /**
     * Waits for at least count texts, not exactly count, then idles so pending layout runs before
     * rows are looked up.
     */
    private void waitForTexts(final int count) throws InterruptedException {
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return list.getAdapter() != null && texts().size() >= count;
            }
        });
        idle();
    }

    private void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A finger drawn up the list, as a person reaches its end. */
    private void dragUp() {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int y = 280; y >= 100; y -= 20) {
            // Move times rise with the distance dragged, for example y 280 at t + 20 and y 100 at
            // t + 200. The up then comes at t + 1000.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 100, 0));
        idle();
    }
}
