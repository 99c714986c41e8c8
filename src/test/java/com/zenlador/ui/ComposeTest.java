/*
 * Robolectric tests that drive the compose screen in its modes (new post, repost, comment reply,
 * draft, picture, shared picture, friends-only) and check what reaches a local microblog server.
 * Setup starts the server, signs in, opens the main screen and waits for alice's post on the home
 * timeline. A test fills the compose screen, clicks send, and runs the PostService request the
 * screen started through send, because Robolectric does not run started services itself. Results
 * are then read back from the server through the app's own REST client.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Draft;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.StatusComment;
import com.zenlador.ui.server.PostService;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.view.DetailActivity;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.PostWeiboActivity;
import com.zenlador.ui.view.SettingActivity;
import com.zenlador.ui.view.adapter.StatusCommentAdapter;
import com.zenlador.ui.view.adapter.StatusListAdapter;

import microblog.server.MicroblogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
    private MicroblogServer server;
    private long me;
    private long alice;
    /**
     * The id of alice's "Hello" post, which the detail, repost and draft tests open.
     */
    private long hello;
    private MainActivity main;
    private RecyclerView home;

    /** I follow alice, who posted "Hello" with a comment of bob's; the home timeline is open. */
    @Before
    public void signInAndOpenHome() throws Exception {
        server = Server.start();
        me = server.addUser("demo");
        alice = server.addUser("alice");
        long bob = server.addUser("bob");
        server.follow(me, alice);
        hello = server.post(alice, "Hello");
        server.comment(bob, hello, "first!");
        Server.signIn(server, "demo");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (RecyclerView) main.findViewById(R.id.base_listview);
        // Blocks until the home list's first status is alice's post, so every test starts from a
        // loaded timeline.
        waitForHome("Hello");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewPostReachesTheServerAndTopsTheHomeTimeline() throws Exception {
        main.findViewById(R.id.compose).performClick();
        PostWeiboActivity compose = open(shadowOf(main).getNextStartedActivity());
        content(compose).setText("Written on the compose screen");
        // 29 half-width characters count as 15
        assertEquals(String.valueOf(140 - 15), ((TextView) compose.findViewById(R.id.text_limit)).getText().toString());
        click(compose, R.id.compose_send);
        send(compose);
        waitForHome("Written on the compose screen");
        assertEquals("Written on the compose screen", serverTimeline().get(0).text);
        // The compose screen finishes only after some main-looper time passes, so 300 ms of it are
        // run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertTrue(compose.isFinishing());
    }

    @Test
    public void aRepostWithACommentFromTheDetailScreenReachesTheServer() throws Exception {
        DetailActivity detail = openDetail();
        detail.findViewById(R.id.detail_repost).performClick();
        PostWeiboActivity compose = open(shadowOf(detail).getNextStartedActivity());
        assertEquals("@alice:Hello", ((TextView) compose.findViewById(R.id.repost_status)).getText().toString());
        content(compose).setText("Me too");
        ((CheckBox) compose.findViewById(R.id.checkbox)).setChecked(true);
        click(compose, R.id.compose_send);
        send(compose);
        send(compose);
        Status status = SinaRest.getInstance().getLongWeibo(hello).blockingFirst();
        // Counts come back from the server as strings.
        assertEquals("1", status.reposts_count);
        assertEquals("2", status.comments_count);
        Status repost = serverTimeline().get(0);
        assertEquals("Me too", repost.text);
        assertEquals(hello, repost.retweeted_status.id);
    }

    @Test
    public void aReplyToACommentReachesTheServerAsItsReply() throws Exception {
        DetailActivity detail = openDetail();
        // This is the tag the support pager adapter gives the fragment of page 0, the comments
        // tab.
        Fragment tab = detail.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        final RecyclerView comments = (RecyclerView) tab.getView().findViewById(R.id.base_listview);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return comments.getAdapter() != null && ((StatusCommentAdapter) comments.getAdapter()).countItems() == 1;
            }
        });
        idle();
        // The comment's row is at adapter position 1, after the item at position 0.
        comments.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        ListView options = (ListView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_listview);
        // The first option in the comment's dialog opens the compose screen as a reply.
        options.performItemClick(null, 0, 0);
        PostWeiboActivity compose = open(shadowOf(detail).getNextStartedActivity());
        content(compose).setText("Thanks");
        click(compose, R.id.compose_send);
        send(compose);
        StatusComment reply = SinaRest.getInstance().getService()
                .getFloorComment(50, ((StatusCommentAdapter) comments.getAdapter()).getComment(0).id, 0, 1, 1, null, 0)
                .blockingFirst().getComments().get(0);
        assertEquals("Thanks", reply.text);
        assertEquals("first!", reply.reply_comment.text);
    }

    @Test
    public void anEmotionFromThePanelIsSentAsItsCodeAndDeletesWhole() throws Exception {
        PostWeiboActivity compose = open(new Intent(main, PostWeiboActivity.class).putExtra("key_post_type", 1));
        Fragment page = compose.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.emotion_viewpager + ":0");
        GridView emotions = (GridView) page.getView().findViewById(R.id.emotion_gridview);
        int index = 0;
        // Scans for the first panel item that is an emotion code, recognised by its leading
        // bracket.
        while (!((String) emotions.getAdapter().getItem(index)).startsWith("[")) {
            index++;
        }
        String code = (String) emotions.getAdapter().getItem(index);
        content(compose).setText("Hi ");
        // Puts the cursor after "Hi " so the codes are inserted at the end.
        content(compose).setSelection(3);
        emotions.performItemClick(null, index, 0);
        emotions.performItemClick(null, index, 0);
        assertEquals("Hi " + code + code, content(compose).getText().toString());
        // The panel's last item deletes; one press removes the whole last code, not just its final
        // character.
        emotions.performItemClick(null, emotions.getAdapter().getCount() - 1, 0); // the delete key
        assertEquals("Hi " + code, content(compose).getText().toString());
        click(compose, R.id.compose_send);
        send(compose);
        assertEquals("Hi " + code, serverTimeline().get(0).text);
    }

    @Test
    public void aRepostLeftWithBackIsKeptAsADraftThatRepostsThePost() throws Exception {
        DetailActivity detail = openDetail();
        detail.findViewById(R.id.detail_repost).performClick();
        PostWeiboActivity compose = open(shadowOf(detail).getNextStartedActivity());
        content(compose).setText("Not finished yet");
        compose.onBackPressed();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_submit).performClick();
        List<Draft> drafts = StatusCache.getDrafts();
        assertEquals(1, drafts.size());
        assertEquals("Not finished yet", drafts.get(0).content);

        PostWeiboActivity again = open(new Intent(main, PostWeiboActivity.class)
                .putExtra("key_post_type", 8).putExtra("key_draft", drafts.get(0)));
        assertEquals("Not finished yet", content(again).getText().toString());
        click(again, R.id.compose_send);
        send(again);
        assertEquals(hello, serverTimeline().get(0).retweeted_status.id);
    }

    @Test
    public void aPostWithAPictureCarriesItsPictureUrlAtTheUploadQualitysSize() throws Exception {
        File picture = picture();
        chooseUploadQuality(0); // Small: at most 720 pixels

        PostWeiboActivity compose = open(new Intent(main, PostWeiboActivity.class).putExtra("key_post_type", 1));
        // the add tile opens the picker; it answers with the picture
        ((ViewGroup) ((ViewGroup) compose.findViewById(R.id.multi_image_layout)).getChildAt(0)).getChildAt(0).performClick();
        Intent picker = shadowOf(compose).getNextStartedActivityForResult().intent;
        // Answers the picker as if the generated file had been chosen.
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        click(compose, R.id.compose_send);
        send(compose);

        Status post = serverTimeline().get(0);
        // With no text typed, the post is sent with this default text.
        assertEquals("Shared a picture", post.text);
        assertEquals(1, post.pic_urls.size());
        String url = post.pic_urls.get(0).thumbnail_pic;
        assertTrue(url, url.startsWith(server.url()));
        BufferedImage served = ImageIO.read(new URL(url));
        assertEquals(720, served.getWidth());
        // Scaled to fit 720 pixels on the long side while keeping the ratio: 1800 * 720 / 3000 =
        // 432.
        assertEquals(432, served.getHeight());
    }

    @Test
    public void aFriendsCirclePostIsHiddenFromFollowersWhoAreNotFriends() throws Exception {
        long carol = server.addUser("carol");
        server.follow(carol, me);
        server.follow(alice, me);
        PostWeiboActivity compose = open(new Intent(main, PostWeiboActivity.class).putExtra("key_post_type", 1));
        content(compose).setText("Friends only");
        click(compose, R.id.group_limit);
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_list);
        // Row 1 of the visibility popup is the friends circle choice.
        choices.performItemClick(null, 1, 1);
        assertEquals(main.getString(R.string.friends_circle),
                ((TextView) compose.findViewById(R.id.group_limit)).getText().toString());
        click(compose, R.id.compose_send);
        send(compose);
        waitForHome("Friends only");

        assertEquals("Friends only", timelineOf("alice").get(0));
        // A friends-only post must not appear on the timeline of a follower who is not followed
        // back.
        assertTrue(timelineOf("carol").isEmpty());
    }

    @Test
    public void aPictureSharedFromAnotherAppIsPostedWithoutTextAtOriginalSize() throws Exception {
        chooseUploadQuality(3);
        PostWeiboActivity compose = open(new Intent(Intent.ACTION_SEND).setClass(main, PostWeiboActivity.class)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture())));
        click(compose, R.id.compose_send);
        send(compose);
        Status post = serverTimeline().get(0);
        assertEquals(1, post.pic_urls.size());
        // Upload quality 3 sends the picture unscaled, so the 3000-pixel width survives.
        assertEquals(3000, ImageIO.read(new URL(post.pic_urls.get(0).thumbnail_pic)).getWidth());
    }

    /** A 3000 by 1800 picture file in the app's cache. */
    private File picture() throws Exception {
        File picture = new File(main.getCacheDir(), "picked.png");
        // An all-black RGB image is enough; only its size matters to the checks.
        ImageIO.write(new BufferedImage(3000, 1800, BufferedImage.TYPE_INT_RGB), "png", picture);
        return picture;
    }

    /** Picks the row of Settings › Display › Upload quality. */
    private void chooseUploadQuality(int position) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                Server.fromDrawer(R.id.nav_settings)).setup().get();
        ((ListView) settings.findViewById(R.id.setting_list)).performItemClick(null, 3, 3);
        idle();
        settings.findViewById(R.id.upload_pic_qua_layout).performClick();
        idle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview)).performItemClick(null, position, position);
    }

    private PostWeiboActivity open(Intent intent) {
        // Fails early with a clear message if a click opened some other screen.
        assertEquals(PostWeiboActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PostWeiboActivity.class, intent).setup().get();
    }

    /** A tap; the looper then runs, as between a person's taps (ButterKnife's clicks wait for it). */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private EditText content(PostWeiboActivity compose) {
        return (EditText) compose.findViewById(R.id.content);
    }

    /** Runs the next PostService request the screen started, as the system would, until it is answered. */
    private void send(PostWeiboActivity compose) throws Exception {
        Intent intent = shadowOf(compose).getNextStartedService();
        assertNotNull(intent);
        assertEquals(PostService.class.getName(), intent.getComponent().getClassName());
        // Only create runs through the controller; onStartCommand is called directly with the
        // started intent and start id 1.
        final PostService service = Robolectric.buildService(PostService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        // Typed as Service so shadowOf is called with the Service overload, whose shadow can tell
        // whether the service stopped itself.
        final android.app.Service shadowed = service;
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // The service stops itself once the server has answered, which marks the request
                // as done.
                return shadowOf(shadowed).isStoppedBySelf();
            }
        });
    }

    private DetailActivity openDetail() throws Exception {
        Navigator.openStatus(main, hello, false);
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // A listener on the repost button shows the screen has finished setting up its
                // actions, so clicks made afterwards have an effect.
                return detail.findViewById(R.id.detail_repost).hasOnClickListeners();
            }
        });
        idle();
        return detail;
    }

    private List<Status> serverTimeline() {
        // Passes no token and asks for up to 20 statuses, the newest first as the tests read index
        // 0.
        return SinaRest.getInstance().getService().getAllGroupTimeline(null, 0, 0, 20).blockingFirst().getStatuses();
    }

    /** The texts of the home timeline of another user, signed in on the server only. */
    private List<String> timelineOf(String name) throws Exception {
        // Logs in as the named user on the server only, so the app stays signed in as "demo".
        String token = server.login(server.addUser(name));
        List<String> texts = new ArrayList<>();
        for (Status status : SinaRest.getInstance().getService().getAllGroupTimeline(token, 0, 0, 20).blockingFirst().getStatuses()) {
            // Keeps only statuses written by "demo", so other users' posts in that timeline are
            // ignored.
            if (status.user.id == me) {
                texts.add(status.text);
            }
        }
        return texts;
    }

    private void waitForHome(final String text) throws InterruptedException {
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                StatusListAdapter adapter = (StatusListAdapter) home.getAdapter();
                // Keeps polling while the list has no adapter or no statuses yet.
                if (adapter == null || adapter.statuses.isEmpty()) {
                    return false;
                }
                BaseStatus first = adapter.statuses.get(0);
                // Only the newest status is compared, so the wait ends once the given text tops
                // the timeline.
                return text.equals(((Status) first).text);
            }
        });
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
