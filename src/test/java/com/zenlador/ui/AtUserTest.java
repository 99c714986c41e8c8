/*
 * Robolectric tests that the compose screen's mention and topic buttons open pickers whose choices
 * come back as text in the compose box. The setup starts a local microblog server, adds users, two
 * of whom are followed, and a post by alice with a topic, then signs in and opens the compose
 * screen. Each test takes the intent the compose screen started for a result, builds the picker
 * from it, makes choices, and hands the picker's result back through receiveResult, since
 * Robolectric does not return results between activities on its own. Server.waitFor polls until
 * the asynchronously loaded list shows the expected rows.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlador.ui.view.AtUserActivity;
import com.zenlador.ui.view.PostWeiboActivity;
import com.zenlador.ui.view.TopicActivity;
import com.zenlador.ui.view.fragment.HotTopicFragment;

import microblog.server.MicroblogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AtUserTest {
    private MicroblogServer server;
    private PostWeiboActivity compose;

    @Before
    public void signInAndCompose() throws Exception {
        // A new server per test, so the users and posts below are all the data that exists.
        server = Server.start();
        long me = server.addUser("demo"), alice = server.addUser("alice"), bob = server.addUser("bob");
        // A second name starting with "ali" makes the search for "ali" return more than one row,
        // so the pick must match the whole name.
        server.addUser("alina");
        server.follow(me, alice);
        server.follow(me, bob);
        server.post(alice, "Rain #weather#");
        Server.signIn(server, "demo");
        compose = Robolectric.buildActivity(PostWeiboActivity.class,
                new Intent(Intent.ACTION_MAIN).setClassName("com.zenlador.ui", PostWeiboActivity.class.getName())
                        .putExtra("key_post_type", 1)).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pickedUsersGoBackToTheComposeScreen() throws Exception {
        compose.findViewById(R.id.compose_and).performClick();
        // The click's handling is posted to the main looper, which must run before the started
        // activity can be read.
        idle();
        ShadowActivity.IntentForResult started = shadowOf(compose).getNextStartedActivityForResult();
        AtUserActivity picker = Robolectric.buildActivity(AtUserActivity.class, started.intent).setup().get();
        final RecyclerView list = (RecyclerView) picker.findViewById(R.id.base_listview);

        pick(picker, list, "ali", "alice");
        pick(picker, list, "bo", "bob");
        picker.findViewById(R.id.at_user_done).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Names come back in the order picked, each as an at-sign, the name and a space.
        assertEquals("@alice @bob ", shadow.getResultIntent().getStringExtra("key_at_user"));
        shadowOf(compose).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("@alice @bob ", ((EditText) compose.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aHotTopicPickedGoesBackToTheComposeScreen() throws Exception {
        compose.findViewById(R.id.compose_topic).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(compose).getNextStartedActivityForResult();
        ActivityController<TopicActivity> controller = Robolectric.buildActivity(TopicActivity.class, started.intent);
        // started for a result: the list knows its caller
        shadowOf(controller.get()).setCallingActivity(compose.getComponentName());
        TopicActivity topics = controller.setup().get();
        // The hot topic list is the fragment's root view, looked up through a helper of the topic
        // tests.
        final RecyclerView list = (RecyclerView) TopicTest.fragmentOf(topics, HotTopicFragment.class).getView();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // Waiting for both the item count and a laid-out child: the count can be 1 before
                // the row view exists to be clicked.
                return list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1;
            }
        });
        list.getChildAt(0).performClick();

        ShadowActivity shadow = shadowOf(topics);
        shadowOf(compose).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        // One topic post on the server gives one hot topic, which returns as "#weather# " with its
        // trailing space.
        assertEquals("#weather# ", ((EditText) compose.findViewById(R.id.content)).getText().toString());
    }

    /** The words searched, then a tap on the row of the name. */
    private void pick(AtUserActivity picker, final RecyclerView list, String words, final String name)
            throws InterruptedException {
        EditText search = (EditText) picker.findViewById(R.id.at_user_search);
        search.setText(words);
        // Sending the search action is what starts the server query; setting the text alone does
        // not run it here.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // Rows load asynchronously, so this keeps polling until a row with exactly this
                // name is on screen.
                return row(list, name) != null;
            }
        });
        row(list, name).performClick();
    }

    private static View row(RecyclerView list, String name) {
        // Only children currently attached to the list are checked, which holds all rows in these
        // small result lists.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.nick_name);
            // contentEquals compares the whole name, so "alina" does not match "alice"; rows
            // without a name view are skipped.
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
