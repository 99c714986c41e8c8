/*
 * Robolectric tests that sign into a local microblog server seeded with posts at given coordinates
 * and fake the device's last known GPS position through the shadow LocationManager. They check
 * that the nearby screen lists only the posts and people close to that position. signIn builds a
 * fresh server before each test and stopServer shuts it down. lastKnownAt has to run before the
 * activity is built or LocationFinder.locate() is called, so the lookup sees the intended
 * position.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlador.ui.util.LocationFinder;
import com.zenlador.ui.view.NearByActivity;
import com.zenlador.ui.view.adapter.FriendsAdapter;

import microblog.server.MicroblogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NearByTest {
    private MicroblogServer server;

    @Before
    public void signIn() throws Exception {
        server = Server.start();
        server.addUser("demo");
        long alice = server.addUser("alice");
        // Only this post, at 39.801,-89.651, lies within about 0.001 degrees of the faked position
        // 39.80,-89.65. The other two posts, near latitude 48.85, are about nine degrees of
        // latitude away and must stay out of the results.
        server.postAt(alice, "Far away", 48.85, 2.35);
        server.postAt(alice, "Coffee round the corner", 39.801, -89.651);
        server.postAt(server.addUser("bob"), "Museum day", 48.86, 2.34);
        // demo is the viewer and has no posts, so alice is the only nearby author, and bob, whose
        // only post is far off, must not appear.
        Server.signIn(server, "demo");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsThePostsAndThePeopleNearTheLastKnownLocation() throws Exception {
        // Both location permissions are granted on the shadow application before any lookup runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        lastKnownAt(39.80, -89.65);

        // The start intent comes from Server.fromDrawer with the nearby drawer item id, and
        // setup() drives the activity through its start-up lifecycle.
        NearByActivity activity = Robolectric.buildActivity(NearByActivity.class, Server.fromDrawer(R.id.nav_nearby))
                .setup().get();
        assertEquals(activity.getString(R.string.near_by_user), activity.getToolbar().getTitle().toString());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.base_listview);
        // The list fills from the server asynchronously, so the test waits until the adapter
        // exists and shows at least one text before checking the exact contents.
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return list.getAdapter() != null && TopicTest.texts(list).size() >= 1;
            }
        });
        // The exact string proves the two far posts are left out, not merely that the near one is
        // present.
        assertEquals("[Coffee round the corner]", TopicTest.texts(list).toString());

        // "More people": the full list of the people near, not bob far away
        activity.findViewById(R.id.title_more_hot_user_layout).performClick();
        // The FriendsTest helpers read the people list that the click opens; only alice, the
        // author of the near post, is expected.
        RecyclerView users = FriendsTest.userList(activity, 1);
        assertEquals("[alice]", FriendsTest.names((FriendsAdapter) users.getAdapter()).toString());
    }

    @Test
    public void peopleFoundOnALaterLookShowAfterNoneWereNear() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        lastKnownAt(10.0, 10.0);
        // The point 10,10 is about 30 degrees of latitude from the nearest seeded post, so the
        // first answers find nobody.
        new LocationFinder().locate(); // in place of the position an earlier test left
        final NearByActivity activity = Robolectric.buildActivity(NearByActivity.class, Server.fromDrawer(R.id.nav_nearby))
                .setup().get();
        // settled is a fixed deadline one second ahead, taken once, so every poll of the condition
        // compares against the same time.
        final long settled = System.currentTimeMillis() + 1000;
        // a moment for the first answers: nobody is near
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return System.currentTimeMillis() > settled;
            }
        });

        // The position is moved onto the coffee post and looked up again while the same activity
        // stays open, so the people must appear without rebuilding the screen.
        lastKnownAt(39.80, -89.65);
        new LocationFinder().locate();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // findViewById can return null until the hot-user pager exists, so the condition
                // checks for null before casting and reading its adapter.
                View users = activity.findViewById(R.id.hot_user_pager);
                return users != null && ((ViewPager) users).getAdapter() != null;
            }
        });
        // isShown is true only when the view and all its ancestors are visible, so this confirms
        // the pager became visible after an empty first answer, not just that it was filled.
        assertTrue(activity.findViewById(R.id.hot_user_pager).isShown());
    }

    /**
     * Makes the shadow LocationManager report a GPS fix at the given coordinates as its last known
     * location and enables the GPS provider. The fix is stamped with the current time, so it is
     * fresh when read.
     */
    private static void lastKnownAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}
