/*
 * Robolectric tests of sign-in, account storage and token handling against a local microblog
 * server that is started before each test and stopped after it. They check four things: signing in
 * writes Account and AccountInfo rows plus the current uid and token into SettingsManager; the
 * drawer adds and switches accounts while home and inbox follow the active one; a refused code
 * shows the server's error; and an expired token sends the user back to OauthActivity. waitForHome
 * and waitForInbox turn adapter contents into list strings so they can be compared with expected
 * text.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.Account;
import com.zenlador.ui.network.model.entities.AccountInfo;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.DirectMessageUserModel;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.util.AccountUtils;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.OauthActivity;
import com.zenlador.ui.view.adapter.DirectMessageListAdapter;
import com.zenlador.ui.view.adapter.NavAccountListAdapter;
import com.zenlador.ui.view.adapter.StatusListAdapter;

import microblog.server.MicroblogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private MicroblogServer server;

    @Before
    public void startServer() throws Exception {
        server = Server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signInStoresTheAccountWhoseTokenTheNextRequestCarries() throws Exception {
        Server.signIn(server, "alice");
        // The uid SettingsManager holds after sign-in is the key for both stored rows. The stored
        // token must equal the one SettingsManager hands out.
        String uid = SettingsManager.getInstance().getUid();
        Account account = new Select().from(Account.class).where("uid = ?", uid).executeSingle();
        assertEquals(account.access_token, SettingsManager.getInstance().getAccessToken());
        AccountInfo info = new Select().from(AccountInfo.class).where("uid = ?", uid).executeSingle();
        assertEquals("alice", info.screen_name);

        // no token given: the request carries the stored one, which the server takes
        User me = SinaRest.getInstance().getService().getUidUserInfo(null, uid).blockingFirst();
        assertEquals("alice", me.screen_name);
    }

    @Test
    public void theDrawerAddsAnAccountWhoseHomeAndInboxShowAloneAndSwitchesBetweenThem() throws Exception {
        // Each user's data differs: demo wrote to bob and alice wrote to demo. So demo's inbox
        // should list bob, alice's inbox should list demo, and each home holds only that user's
        // own post.
        long demoId = server.addUser("demo"), aliceId = server.addUser("alice"), bob = server.addUser("bob");
        server.post(demoId, "By demo");
        server.post(aliceId, "By alice");
        server.message(demoId, bob, "To bob");
        server.message(aliceId, demoId, "To demo");
        Server.signIn(server, "demo");
        String demo = SettingsManager.getInstance().getUid();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final StatusListAdapter home = (StatusListAdapter) ((RecyclerView) main.findViewById(R.id.base_listview)).getAdapter();
        // Waiting for the exact strings, not just a non-empty list, confirms that only demo's data
        // is shown before the switch.
        waitForHome(home, "[By demo]");
        RecyclerView inbox = MessageTest.inbox(main);
        waitForInbox(inbox, "[bob]");
        ListView drawer = (ListView) main.findViewById(R.id.nav_account_list);
        // With only demo stored, position 1 is the row after the single account, and clicking it
        // must start OauthActivity to add another account.
        drawer.performItemClick(null, 1, 1);
        assertEquals(OauthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Signing alice in completes the add. The home adapter and inbox view captured earlier
        // must now show alice's post and her conversation with demo, so the open activity follows
        // the new account without being rebuilt.
        Server.signIn(server, "alice");
        waitForHome(home, "[By alice]");
        waitForInbox(inbox, "[demo]");

        NavAccountListAdapter accounts = (NavAccountListAdapter) drawer.getAdapter();
        // Three rows: the two stored accounts and one further row.
        assertEquals(3, accounts.getCount());
        // The order of the two accounts is not fixed here, so demo's position is looked up: 0 if
        // the first row holds demo's uid, otherwise 1.
        int position = demo.equals(accounts.getAccount(0).uid) ? 0 : 1;

        // Clicking demo's row must make demo current again, with the token from demo's own stored
        // Account, not alice's.
        drawer.performItemClick(null, position, position);
        assertEquals(demo, SettingsManager.getInstance().getUid());
        Account account = new Select().from(Account.class).where("uid = ?", demo).executeSingle();
        assertEquals(account.access_token, SettingsManager.getInstance().getAccessToken());
    }

    /** Waits until the inbox lists just the conversations with these users. */
    private static void waitForInbox(final RecyclerView inbox, final String names) throws InterruptedException {
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                List<String> shown = new ArrayList<>();
                DirectMessageListAdapter conversations = (DirectMessageListAdapter) inbox.getAdapter();
                // The adapter can still be null before the first load; the loop then adds nothing,
                // and an empty list only matches the expected string "[]".
                for (int i = 0; conversations != null && i < conversations.countItems(); i++) {
                    // Each item is a DirectMessageUserModel, and the name compared is that
                    // conversation user's screen name.
                    shown.add(((DirectMessageUserModel) conversations.getItemAt(i)).getUser().screen_name);
                }
                return names.equals(shown.toString());
            }
        });
    }

    /** Waits until the home page shows just these posts. */
    private static void waitForHome(final StatusListAdapter home, final String texts) throws InterruptedException {
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                List<String> shown = new ArrayList<>();
                for (BaseStatus status : home.statuses) {
                    // Only statuses of type 0 are cast to Status and collected; items of any other
                    // type are skipped, so only post texts are compared.
                    if (status.type == 0) {
                        shown.add(((Status) status).text);
                    }
                }
                return texts.equals(shown.toString());
            }
        });
    }

    @Test
    public void aRefusedSignInShowsTheServersError() throws Exception {
        OauthActivity activity = Robolectric.buildActivity(OauthActivity.class).setup().get();
        // The server does not know this code, and the test expects its error code invalid_grant to
        // appear as the latest toast.
        AccountUtils.signIn("no-such-code", activity);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return "invalid_grant".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("invalid_grant", ShadowToast.getTextOfLatestToast());
        // A refused sign-in must leave no Account row at all.
        assertNull(new Select().from(Account.class).executeSingle());
    }

    @Test
    public void anExpiredTokenAsksForANewSignInAndStopsTheRefreshButton() throws Exception {
        Server.signIn(server, "demo");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing may be started while the token is still valid. Robolectric's
        // getNextStartedActivity also removes what it returns, so the later check sees only the
        // activity started after expiry.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Expiring demo's current token on the server makes the next request from the app fail.
        server.expire(SettingsManager.getInstance().getAccessToken());

        final String expired = main.getString(R.string.expired_token);
        Server.Condition failedAndStopped = new Server.Condition() {
            @Override
            public boolean done() {
                // The condition needs both the expired-token toast and the refresh view's rotation
                // back at 0f, so it passes only after the failure has also reset the refresh
                // button.
                return expired.equals(ShadowToast.getTextOfLatestToast())
                        && main.getRefreshView().getRotation() == 0f;
            }
        };
        main.getRefreshView().performClick();
        Server.waitFor(failedAndStopped);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OauthActivity.class.getName(), next.getComponent().getClassName());

        // Resetting the toast keeps the second wait from passing on the first failure's toast. The
        // discover tab is then selected so the same expiry handling is checked from its refresh.
        ShadowToast.reset();
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(MainActivity.TAB_DISCOVER).performClick();
        main.getRefreshView().performClick();
        Server.waitFor(failedAndStopped);
    }
}
