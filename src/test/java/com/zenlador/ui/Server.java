package com.zenlador.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.AccountInfo;
import com.zenlador.ui.network.model.entities.Oauth;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.OauthActivity;

import io.reactivex.schedulers.Schedulers;

import microblog.server.MicroblogServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** The stand-in server for tests and the start, and sign-in through the app's own screen. */
public class Server {
    /** Starts the server on a free port and points the app at it. */
    public static MicroblogServer start() throws Exception {
        // work an earlier test left on the io threads must not reach this test's database
        Schedulers.shutdown();
        // Restarted so this test still has io schedulers after the shutdown.
        Schedulers.start();
        // nor may the windows it left open hear this test's events
        ((Map<?, ?>) ReflectionHelpers.getField(BusProvider.getBus(), "handlersByType")).clear();
        // Port 0 lets the system choose a free port, and the URL is read back from the server.
        MicroblogServer server = MicroblogServer.start(0);
        // Set before any activity is built, so the app's requests go to this server.
        System.setProperty("welike.server", server.url());
        return server;
    }

    /** Signs in as the named user the way a person does: the sign-in page, then its redirect. */
    public static void signIn(MicroblogServer server, final String name) throws Exception {
        OauthActivity activity = Robolectric.buildActivity(OauthActivity.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The redirect_uri is taken from the app's own Oauth, so the redirect is one its web view
        // client acts on.
        String page = server.url() + "oauth2/authorize?redirect_uri="
                + URLEncoder.encode(new Oauth(null).redirect_uri, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        // The redirect is not followed, so the Location header can be handed to the app as the
        // sign-in page would hand it.
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        connection.disconnect();
        // The app's own WebViewClient takes the redirect, driving the same sign-in path a person
        // would.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        waitFor(new Condition() {
            @Override
            public boolean done() {
                // the profile is stored on an io thread after the name is set
                return name.equals(SettingsManager.getInstance().getLoginName())
                        && new Select().from(AccountInfo.class).where("screen_name = ?", name).executeSingle() != null;
            }
        });
    }

    /** The friend groups under the main window's title, opened with a tap on it. */
    public static ListView groupPopup(MainActivity main) {
        main.getToolbar().performClick();
        // The popup opens before its groups load; callers wait with waitForCount.
        return ShadowListPopupWindow.getLatestListPopupWindow().getListView();
    }

    /** Waits until the list holds this many rows. */
    public static void waitForCount(final ListView list, final int count) throws InterruptedException {
        waitFor(new Condition() {
            @Override
            public boolean done() {
                // Waits for the exact count, so a list that grows past it times out.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    /** A tap on an entry of the main window's drawer: the intent of the screen it opens. */
    public static Intent fromDrawer(int entryId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entryId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    public interface Condition {
        boolean done();
    }

    /** Runs the main looper until the condition holds (work on io threads comes back through it). */
    public static void waitFor(Condition condition) throws InterruptedException {
        // After 10 seconds the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Idling delivers results posted back from io threads, and the sleep gives those
            // threads time to run.
            Thread.sleep(20);
        }
    }
}
