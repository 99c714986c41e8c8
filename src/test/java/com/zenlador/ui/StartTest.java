/*
 * Starts the app with no account stored and checks that the main window appears with its toolbar,
 * three tabs and refresh button. It then checks that the sign-in screen is started exactly once,
 * and that after signing in the home timeline and the user's groups load. The activity is stopped
 * and restarted around signIn, standing for the sign-in screen covering the main window and then
 * going away.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.OauthActivity;
import com.zenlador.ui.view.adapter.StatusListAdapter;

import microblog.server.MicroblogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsIntoTheMainWindowAndAsksANewUserToSignInOnce() throws Exception {
        MicroblogServer server = Server.start();
        long demo = server.addUser("demo");
        server.post(demo, "Hello");
        server.addGroup(demo, "Close");
        assertTrue(RuntimeEnvironment.getApplication() instanceof WeLikeApp);
        assertSame(RuntimeEnvironment.getApplication(), WeLikeApp.getInstance());

        // setup() runs the activity through create, start and resume, so the checks below see a
        // laid-out window.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        assertNotNull(activity.getToolbar());
        assertTrue(activity.getToolbar().isShown());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertTrue(tabs.isShown());
        assertEquals(3, tabs.getTabCount());
        assertEquals(View.VISIBLE, activity.getRefreshView().getVisibility());

        // no account yet: the sign-in page covers the window; back from it, home loads
        controller.pause().stop();
        // Signing in while the main window is stopped mirrors the user being on the sign-in screen
        // at that moment.
        Server.signIn(server, "demo");
        // Coming back to the foreground is what should make the home timeline load for the new
        // account.
        controller.restart().resume();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.base_listview);
                return list != null && list.getAdapter() != null && !((StatusListAdapter) list.getAdapter()).statuses.isEmpty();
            }
        });
        // The one activity started while no account existed must be the sign-in screen.
        assertEquals(OauthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing else was started, so the sign-in page was asked for only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A valid new token must not trigger the expired-token message.
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.expired_token)));
        // the signed-in user's groups under the title
        Server.waitForCount(Server.groupPopup(activity), 2);
        server.stop();
    }
}
