/*
 * Robolectric tests of direct messages against a local microblog server: the messages tab in
 * MainActivity, the chat in MessageActivity, and the list of messages from people not followed.
 * The setup has demo follow alice, gives each one message to the other and signs in as demo. Row 0
 * of the inbox opens the messages from people not followed, and conversations start at row 1.
 * openInbox and openOthers wait for their lists to fill and then idle, so rows have view holders
 * when tests click them. Server.messageTexts gives a pair's messages, oldest first, as the server
 * keeps them.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.view.ImageViewActivity;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.MessageActivity;
import com.zenlador.ui.view.adapter.ConversationAdapter;
import com.zenlador.ui.view.adapter.DirectMessageListAdapter;
import com.zenlador.ui.view.adapter.UnFollowConversationAdapter;
import com.zenlador.ui.view.fragment.DirectMessageFragment;

import microblog.server.MicroblogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private MicroblogServer server;
    private long me;
    private long alice;

    /** I follow alice; we have written to each other. */
    @Before
    public void signIn() throws Exception {
        server = Server.start();
        me = server.addUser("demo");
        alice = server.addUser("alice");
        server.follow(me, alice);
        server.message(alice, me, "Hi demo");
        server.message(me, alice, "Hi alice");
        Server.signIn(server, "demo");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theInboxShowsTheConversationAndOpeningItShowsItsMessages() throws Exception {
        RecyclerView inbox = openInbox();
        // Position 1 is the first conversation, since row 0 opens the messages from people not
        // followed.
        RecyclerView.ViewHolder row = inbox.findViewHolderForAdapterPosition(1);
        assertEquals("alice", ((TextView) row.itemView.findViewById(R.id.direct_username)).getText().toString());

        row.itemView.performClick();
        // The row click starts MessageActivity, and the test builds it from that intent.
        Intent intent = shadowOf((Activity) inbox.getContext()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals("alice", chat.getToolbar().getTitle().toString());
        final ConversationAdapter messages = conversation(chat);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return messages.countItems() == 2;
            }
        });
        // The chat lists the newest first: demo's "Hi alice", sent second, is at 0.
        assertEquals("Hi alice", messages.getMessage(0).text);
        assertEquals("Hi demo", messages.getMessage(1).text);
    }

    @Test
    public void aSentMessageShowsInTheChatAndReachesTheServer() throws Exception {
        MessageActivity chat = openChat();
        final ConversationAdapter messages = conversation(chat);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return messages.countItems() == 2;
            }
        });

        ((EditText) chat.findViewById(R.id.content)).setText("See you");
        chat.findViewById(R.id.send).performClick();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return messages.countItems() == 3;
            }
        });
        // The sent text shows at the top of the chat, and the server holds it last, after the two
        // earlier messages.
        assertEquals("See you", messages.getMessage(0).text);
        assertEquals("[Hi demo, Hi alice, See you]", server.messageTexts(me, alice).toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as in the start command's app
    public void aPictureSentInTheChatReachesTheServer() throws Exception {
        MessageActivity chat = openChat();
        // Attaches a picture, which is what gets sent this time: the content field stays empty.
        pickPicture(chat);
        chat.findViewById(R.id.send).performClick();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // The picture message is the pair's third on the server.
                return server.messageTexts(me, alice).size() == 3;
            }
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as in the start command's app
    public void aPictureFromSomeoneNotFollowedOpensFullScreenWhenTapped() throws Exception {
        // bob signs in and sends demo a picture. demo does not follow bob, so the picture lands
        // among the messages from people not followed.
        final long bob = server.addUser("bob");
        Server.signIn(server, "bob");
        MessageActivity chat = openChat(me, "demo");
        pickPicture(chat);
        chat.findViewById(R.id.send).performClick();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return server.messageTexts(bob, me).size() == 1;
            }
        });
        // Signs back in as demo, so the inbox opened next is demo's.
        Server.signIn(server, "demo");
        RecyclerView list = openOthers();
        // openOthers waits for exactly one message, bob's picture, and idles, so row 0 has a view
        // holder to tap.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photoImageView).performClick();
        Activity others = (Activity) list.getContext();
        Intent viewer = shadowOf(others).getNextStartedActivity();
        assertEquals(new ComponentName(others, ImageViewActivity.class), viewer.getComponent());
        // The viewer gets the picture's address on the local server as its first URL.
        assertTrue(viewer.getStringArrayListExtra(ImageViewActivity.KEY_URLS).get(0).startsWith(server.url()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatCannotBeSentGivesTheSendButtonBack() throws Exception {
        final MessageActivity chat = openChat();
        pickPicture(chat);
        // With the server stopped, sending the picture fails, and the send button must come back.
        server.stop();
        chat.findViewById(R.id.send).performClick();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return chat.findViewById(R.id.send).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTextIsSentWhenThePictureIsTakenOffAgain() throws Exception {
        MessageActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.content)).setText("See you");
        pickPicture(chat);
        // The picture is attached before this tap, so the tap takes it off and leaves the text to
        // be sent on its own.
        chat.findViewById(R.id.select_image).performClick(); // a second tap takes the picture off
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.send).performClick();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return server.messageTexts(me, alice).contains("See you");
            }
        });
    }

    @Test
    public void theEmotionDeleteKeyTakesOneCharacterAfterAWord() throws Exception {
        MessageActivity chat = openChat();
        EditText content = (EditText) chat.findViewById(R.id.content);
        // The cursor is at the end, so the delete key acts on "hi" and not on "[smile]".
        content.setText("[smile] hi");
        content.setSelection(content.length());
        chat.findViewById(R.id.emotion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView keys = (GridView) chat.findViewById(R.id.emotion_gridview);
        // The last key of the emotion grid is the delete key. After a plain word it takes one
        // character, so "hi" becomes "h".
        keys.performItemClick(null, keys.getAdapter().getCount() - 1, 0);
        assertEquals("[smile] h", content.getText().toString());
    }

    @Test
    public void deletingAConversationRemovesItHereAndOnTheServer() throws Exception {
        final RecyclerView inbox = openInbox();
        // A long press on alice's conversation opens a dialog of choices, and the first one
        // deletes it.
        inbox.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) dialog.findViewById(R.id.dialog_listview);
        choices.performItemClick(choices.getChildAt(0), 0, 0);

        // The inbox drops the conversation at once, before the server has answered.
        assertEquals(0, ((DirectMessageListAdapter) inbox.getAdapter()).countItems());
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // Waits until the server lists no messages between demo and alice for demo.
                return server.messageTexts(me, alice).isEmpty();
            }
        });
        // The other side keeps its copy.
        assertEquals(2, server.messageTexts(alice, me).size());
    }

    @Test
    public void theMessagesFromPeopleNotFollowedOpenFromTheInboxsFirstRowAndEndWithTheFooter() throws Exception {
        server.message(server.addUser("bob"), me, "Hello from bob");
        RecyclerView list = openOthers();
        assertEquals("Hello from bob", ((UnFollowConversationAdapter) list.getAdapter()).getMessage(0).text);
        // Two rows: bob's one message and the footer.
        assertEquals(2, list.getAdapter().getItemCount());
        // The footer row has no message text view.
        assertNull(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textTextView));
    }

    /** The chat with alice. */
    private MessageActivity openChat() {
        // openChat is static and takes any user; this overload fills in alice.
        return openChat(alice, "alice");
    }

    /** The chat with this user. */
    private static MessageActivity openChat(long id, String name) {
        // The chat needs only the user's id and screen name, passed in the KEY_USER extra.
        User user = new User();
        user.id = id;
        user.screen_name = name;
        // A throwaway Activity serves as the intent's context.
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), MessageActivity.class)
                .putExtra(MessageActivity.KEY_USER, user);
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    /** The messages from people not followed, from the inbox's first row, once their one is in. */
    private RecyclerView openOthers() throws Exception {
        RecyclerView inbox = openInbox();
        // Row 0 of the inbox starts the chat for messages from people not followed.
        inbox.findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageActivity others = Robolectric.buildActivity(MessageActivity.class,
                shadowOf((Activity) inbox.getContext()).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) others.findViewById(R.id.base_listview);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // Waits for exactly one message, so callers must leave exactly one from someone
                // demo does not follow.
                return ((UnFollowConversationAdapter) list.getAdapter()).countItems() == 1;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Attaches a picture through the chat's picker. */
    private static void pickPicture(MessageActivity chat) throws Exception {
        // Writes a 4000 by 2 image into the chat's cache directory, so the picker has a real file
        // to return.
        File picture = new File(chat.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(4000, 2, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        chat.findViewById(R.id.select_image).performClick();
        // The attach button starts an activity for a result. The shadow hands back RESULT_OK with
        // the file's Uri, and idling lets the chat handle it.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main window's messages tab, once its conversations are in. */
    private RecyclerView openInbox() throws Exception {
        // Waits for exactly one conversation, the one with alice, then idles so its row at
        // position 1 has a view holder.
        final RecyclerView inbox = inbox(Robolectric.buildActivity(MainActivity.class).setup().get());
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                return inbox.getAdapter() != null && ((DirectMessageListAdapter) inbox.getAdapter()).countItems() == 1;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inbox.findViewHolderForAdapterPosition(1) != null);
        return inbox;
    }

    /** The main window's messages tab: its list of conversations. */
    static RecyclerView inbox(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(MainActivity.TAB_MESSAGES).performClick();
        RecyclerView list = null;
        // Clicking the tab brings up the DirectMessageFragment, whose list is returned. If no such
        // fragment is found, the result is null.
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof DirectMessageFragment) {
                list = (RecyclerView) fragment.getView().findViewById(R.id.base_listview);
            }
        }
        return list;
    }

    private static ConversationAdapter conversation(MessageActivity chat) {
        // The chat's messages sit in R.id.listview, not in the base_listview the other screens
        // use.
        return (ConversationAdapter) ((RecyclerView) chat.findViewById(R.id.listview)).getAdapter();
    }
}
