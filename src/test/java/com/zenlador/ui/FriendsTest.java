/*
 * Robolectric tests of the following list and of friend groups, each run against a local microblog
 * server started anew for the test. The setup creates demo, alice and bob, has demo follow both,
 * gives alice one post and signs the app in as demo. Each test opens an activity, clicks through
 * the UI, and builds every follow-on FriendsActivity from the intent the previous activity
 * started. It then waits on a Server condition before checking the adapters, the server's REST
 * answers and StatusCache. The helpers userList and names are static and package-visible.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.FriendUser;
import com.zenlador.ui.network.model.entities.FriendsGroup;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.view.FriendsActivity;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.UserActivity;
import com.zenlador.ui.view.adapter.FriendsAdapter;

import microblog.server.MicroblogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Set up fresh by signIn before each test and stopped by stopServer after it, so no test sees
     * another's users, follows or groups.
     */
    private MicroblogServer server;
    /**
     * Server ids returned by addUser; me is "demo", the account the app is signed in as.
     */
    private long me;
    private long alice;
    private long bob;

    /** I follow alice and bob. */
    @Before
    public void signIn() throws Exception {
        server = Server.start();
        me = server.addUser("demo");
        alice = server.addUser("alice");
        bob = server.addUser("bob");
        server.follow(me, alice);
        server.follow(me, bob);
        server.post(alice, "Hi there");
        // Signing in comes last, after the server already holds the users, the follows and alice's
        // post that the tests read.
        Server.signIn(server, "demo");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theFollowingsCountOfAProfileOpensThePeopleFollowed() throws Exception {
        // The profile is demo's own, picked by putting me's id in the KEY_UID extra.
        final UserActivity profile = Robolectric.buildActivity(UserActivity.class,
                new Intent().putExtra(UserActivity.KEY_UID, me)).setup().get();
        final TextView counts = (TextView) profile.findViewById(R.id.user_counts);
        // The counts view is not Spanned until the profile has loaded, so this waits for that
        // before looking for clickable spans.
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return counts.getText() instanceof Spanned;
            }
        });
        Spanned text = (Spanned) counts.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Two clickable counts; the first, clicked here, starts the activity listing the people
        // demo follows.
        assertEquals(2, spans.length);
        spans[0].onClick(counts);

        // userList builds that started FriendsActivity and waits until it holds exactly the two
        // followed users.
        RecyclerView list = userList(profile, 2);
        // The RecyclerView's context is the FriendsActivity that holds it, which gives the test
        // its search view and toolbar.
        FriendsActivity friends = (FriendsActivity) list.getContext();
        assertEquals("[alice, bob]", names((FriendsAdapter) list.getAdapter()).toString());
        // Each friend row carries the user's status, and alice's one post is "Hi there".
        assertEquals("Hi there", ((FriendsAdapter) list.getAdapter()).getFriend(0).getStatus().text);
        // my own followings can be searched from the toolbar, beside the title
        assertEquals(View.VISIBLE, friends.mSearchView.getVisibility());
        assertEquals(friends.getString(R.string.following), shownTitle(friends));
        // Opening the search and then pressing back must bring the title back. shownTitle returns
        // "" while the title TextView has no width.
        friends.mSearchView.performClick();
        friends.onBackPressed(); // closes the search
        // Runs the queued main-thread work so the toolbar is laid out again before its title is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(friends.getString(R.string.following), shownTitle(friends));
    }

    @Test
    public void aRefusedFollowInAUserListClosesItsProgress() throws Exception {
        // A bare Activity serves only as the launcher; the intent openFriends starts is then read
        // from its shadow by userList.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openFriends(from, String.valueOf(alice), 2);
        RecyclerView list = userList(from, 1); // alice's followers: me, whom the service won't let me follow
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is demo, and tapping its relation button asks the server to follow, which it
        // refuses while a progress dialog shows.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.friends_relation).performClick();
        // one task at a time: the progress animates for as long as it shows
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            // Running one main-thread task per pass, instead of idle(), steps through the queued
            // work while the progress shows. 500 passes with 20 ms pauses cap the wait at about 10
            // seconds.
            shadowOf(Looper.getMainLooper()).runOneTask();
            // The pause gives the follow request real time to come back.
            Thread.sleep(20);
        }
        // The refusal must close the progress, not leave it spinning.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the queue is drained, a toast has been shown for the refused follow.
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aNewGroupShowsInTheGroupListOnTheServerAndInTheCacheAndUnderTheMainTitle() throws Exception {
        // Main opens first so its group popup exists before the group is created and can be
        // checked for the new entry later.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView popup = Server.groupPopup(main);
        FriendsActivity manager = openGroupManager();
        assertEquals(manager.getString(R.string.group_manager), shownTitle(manager));
        ListView list = (ListView) manager.findViewById(R.id.listview);
        // The setup creates no groups, so the manager starts empty.
        assertEquals(0, list.getAdapter().getCount());

        Navigator.createGroup(manager, "Close");
        // Waits until the manager's list shows the new group as its one row.
        Server.waitForCount(list, 1);
        assertEquals("Close", ((FriendsGroup) list.getAdapter().getItem(0)).title);
        // Asks the server directly, with a blocking read of the first answer, to prove the group
        // was created there and not only on screen.
        List<FriendsGroup> onServer = SinaRest.getInstance().getService().getFriendsGroup(null).blockingFirst().getLists();
        assertEquals(1, onServer.size());
        assertEquals("Close", onServer.get(0).title);
        // The cache must hold the server's gid, not some local id.
        assertEquals(onServer.get(0).gid, StatusCache.getFriendsGroups().get(0).gid);

        // The popup reaches two rows, its own first entry plus the new group.
        Server.waitForCount(popup, 2);
        // the group manager opened again lists it from the cache
        ListView again = (ListView) openGroupManager().findViewById(R.id.listview);
        // The new manager has made no server call of its own, so its one row comes from the cache
        // that creating the group filled.
        assertEquals(1, again.getAdapter().getCount());
    }

    @Test
    public void removingAMemberTakesThemOutOfTheGroupOnTheServer() throws Exception {
        // addGroup returns the new group's gid; alice and bob are its members.
        final String gid = server.addGroup(me, "Close", alice, bob);
        // The manager lists groups from the cache, so the server's group is also saved there by
        // hand, with the same gid, title and owner.
        FriendsGroup cached = new FriendsGroup();
        cached.gid = gid;
        cached.title = "Close";
        cached.uid = String.valueOf(me);
        cached.save();

        FriendsActivity manager = openGroupManager();
        ListView groups = (ListView) manager.findViewById(R.id.listview);
        // Clicking the first group starts its member list, which userList builds from the
        // manager's next started intent.
        groups.performItemClick(null, 0, 0);
        final RecyclerView list = userList(manager, 2);
        assertEquals("Close", shownTitle((FriendsActivity) list.getContext()));
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is alice, since the group lists alice before bob.
        View remove = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_member);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // The list drops alice at once, before the server has answered, which is why the server
        // check below has to wait.
        assertEquals("[bob]", names((FriendsAdapter) list.getAdapter()).toString());
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return members(gid).size() == 1;
            }
        });
        // Only bob is left in the group on the server.
        assertEquals("bob", members(gid).get(0).screen_name);
        // still followed: leaving a group is no unfollow
        assertTrue(SinaRest.getInstance().getService().getUidUserInfo(null, String.valueOf(alice)).blockingFirst().following);
    }

    @Test
    public void aUserAddedToAGroupFromTheProfileIsAmongItsMembers() throws Exception {
        // Creates a group through the manager first, because the profile's add-to-group picker
        // lists groups.
        FriendsActivity manager = openGroupManager();
        ListView groups = (ListView) manager.findViewById(R.id.listview);
        Navigator.createGroup(manager, "Close");
        Server.waitForCount(groups, 1);

        final UserActivity profile = Robolectric.buildActivity(UserActivity.class,
                new Intent().putExtra(UserActivity.KEY_UID, alice)).setup().get();
        // The profile fills its toolbar menu only after loading, so the add_to_group item can be
        // absent at first.
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return profile.getToolbar().getMenu().findItem(R.id.add_to_group) != null;
            }
        });
        profile.getToolbar().getMenu().performIdentifierAction(R.id.add_to_group, 0);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's ListView sits two levels inside the dialog's custom view, as the first
        // child of its first child.
        ListView choices = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        // Row 0 is the group just created, the only one there is. OK then adds alice to it.
        choices.performItemClick(null, 0, 0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The gid comes from the cache, where creating the group stored it.
        final String gid = StatusCache.getFriendsGroups().get(0).gid;
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return members(gid).size() == 1;
            }
        });

        // The manager started nothing since it was built, so userList(manager, 1) gets the member
        // list opened by this click.
        groups.performItemClick(null, 0, 0);
        assertEquals("[alice]", names((FriendsAdapter) userList(manager, 1).getAdapter()).toString());
    }

    /** The toolbar's title as it shows: "" where it has no room. */
    private static String shownTitle(FriendsActivity activity) {
        for (int i = 0; i < activity.getToolbar().getChildCount(); i++) {
            View child = activity.getToolbar().getChildAt(i);
            if (child instanceof TextView && child.getWidth() > 0) {
                return ((TextView) child).getText().toString();
            }
        }
        return "";
    }

    /** The main window's drawer entry for the groups. */
    private FriendsActivity openGroupManager() {
        // Server.fromDrawer gives the intent for the drawer's groups entry, and the activity is
        // built and brought up from it.
        return Robolectric.buildActivity(FriendsActivity.class, Server.fromDrawer(R.id.nav_groups)).setup().get();
    }

    /**
     * Reads page 1 of a group's members straight from the server, blocking until the first answer.
     */
    private List<FriendUser> members(String gid) {
        return SinaRest.getInstance().getService().getGroupMembers(gid, 1).blockingFirst().getUsers();
    }

    /** The user list that from started, once it holds count users. */
    static RecyclerView userList(Activity from, final int count) throws InterruptedException {
        // getNextStartedActivity takes the next intent the activity started, so repeated calls on
        // one activity return its launches in order.
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) friends.findViewById(R.id.base_listview);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // The count must match exactly, so a list that is still filling, or one holding
                // extra rows, keeps the wait going.
                return list.getAdapter() != null && ((FriendsAdapter) list.getAdapter()).countItems() == count;
            }
        });
        return list;
    }

    /**
     * Collects screen names for the first countItems() rows, giving a list such as "[alice, bob]"
     * to compare as a string.
     */
    static List<String> names(FriendsAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.countItems(); i++) {
            names.add(adapter.getFriend(i).screen_name);
        }
        return names;
    }
}
