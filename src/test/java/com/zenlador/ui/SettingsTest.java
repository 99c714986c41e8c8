/*
 * Robolectric tests of the settings screen and the screens it opens, each run against a freshly
 * started MicroblogServer with the "demo" account signed in through the real sign-in screen. The
 * setup builds SettingActivity from the intent that the drawer's settings entry starts, and the
 * teardown stops the server. Most tests tap a settings row through openRow, which runs the main
 * looper and returns whatever fragment then fills the container. They then drive the dialog it
 * shows through ShadowDialog and check the outcome in SettingsManager, the database, or the views
 * of a MainActivity built in the same test. Each tap is followed by idle() before asserting,
 * because the tap's queued work on the main looper has not run until then.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Fragment;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.zenlador.ui.network.model.entities.Account;
import com.zenlador.ui.network.model.entities.AccountInfo;
import com.zenlador.ui.network.model.entities.Draft;
import com.zenlador.ui.server.ScheduleService;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.DimensionUtil;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.TextPaintProvider;
import com.zenlador.ui.view.FriendsActivity;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.PostWeiboActivity;
import com.zenlador.ui.view.SettingActivity;
import com.zenlador.ui.view.fragment.DisplayFragment;
import com.zenlador.ui.view.fragment.DraftFragment;

import microblog.server.MicroblogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A new server per test, so users, posts and ports never carry over between tests.
     */
    private MicroblogServer server;
    private SettingActivity settings;

    @Before
    public void signInAndOpenSettings() throws Exception {
        server = Server.start();
        Server.signIn(server, "demo");
        // Built from the drawer's started intent, so the activity gets the same extras a real tap
        // would pass; fromDrawer builds its own MainActivity for this.
        settings = Robolectric.buildActivity(SettingActivity.class, Server.fromDrawer(R.id.nav_settings)).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theDisplayRowOpensItsScreenWhoseFontSizeChoiceReachesTheStatusText() {
        assertEquals(settings.getString(R.string.setting), settings.getToolbar().getTitle().toString());
        // Fetched before the size changes, so the final assertion shows this same instance hands
        // out a paint with the new size.
        TextPaintProvider paints = TextPaintProvider.getInstance();
        // Position 3 of the settings list is the display row, as the instanceof check and the
        // changed toolbar title confirm.
        Fragment display = openRow(3);
        assertTrue(display instanceof DisplayFragment);
        assertEquals(settings.getString(R.string.display_manager), settings.getToolbar().getTitle().toString());
        display.getView().findViewById(R.id.font_layout).performClick();
        idle();
        // The fifth entry of the font-size dialog (index 4) is the one expected to set size 18.
        dialogList().performItemClick(null, 4, 4);
        assertEquals(18, SettingsManager.getInstance().getFontSize());
        // the status text is laid out again in the new size
        assertEquals(DimensionUtil.toPixel(18), paints.getTextPaint().getTextSize(), 0f);
    }

    @Test
    public void theRefreshButtonSitsWhereTheDisplaySettingSays() {
        // Starting from the left corner makes the later move to the right observable; without this
        // the setting might already be on the right.
        SettingsManager.getInstance().setRefreshIconRight(false);
        // Built before the change, so the test shows an open window moves its refresh button
        // rather than only new windows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Gravity.BOTTOM | Gravity.START, ((FrameLayout.LayoutParams) main.getRefreshView().getLayoutParams()).gravity);
        openRow(3).getView().findViewById(R.id.refresh_icon_position_layout).performClick();
        idle();
        // Index 0 of the position dialog is expected to place the button at the bottom right
        // (END).
        dialogList().performItemClick(null, 0, 0);
        assertEquals(Gravity.BOTTOM | Gravity.END, ((FrameLayout.LayoutParams) main.getRefreshView().getLayoutParams()).gravity);
    }

    @Test
    public void theAutomaticNightThemeSwitchedOnFollowsTheHour() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Night is 22:00 up to 04:59; for example, at 23h night is true and at 5h it is false.
        boolean night = hour >= 22 || hour < 5;
        // Forcing the opposite mode first means switching the automatic theme on must visibly flip
        // it to match the hour.
        WeLikeApp.getInstance().updateNightMode(!night);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openRow(3).getView().findViewById(R.id.smart_theme_layout).performClick();
        idle();
        assertTrue(SettingsManager.getInstance().isSmartTheme());
        assertEquals(night, SettingsManager.getInstance().isNightMode());
        // the open main window takes the new colours
        assertEquals(ResourceUtils.getColor(R.color.color_primary), ((ColorDrawable) main.findViewById(R.id.tab_layout).getBackground()).getColor());
        // and a screen opened afterwards shows its toolbar's actions in them
        FriendsActivity groups = Robolectric.buildActivity(FriendsActivity.class, Server.fromDrawer(R.id.nav_groups)).setup().get();
        idle();
        // The action's title is expected to be styled text, so its colour is read from the first
        // ForegroundColorSpan over its whole length.
        Spanned action = (Spanned) groups.getToolbar().getMenu().findItem(R.id.new_group).getTitle();
        assertEquals(ResourceUtils.getColor(R.color.toolbar_text_color), action.getSpans(0, action.length(), ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void aPickedThemeColoursTheMainWindow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_theme).performClick();
        // The theme entry opens SettingActivity too; the toolbar title tells the theme page apart
        // from the settings list.
        SettingActivity theme = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(theme.getString(R.string.theme_title), theme.getToolbar().getTitle().toString());
        RecyclerView colours = (RecyclerView) theme.findViewById(R.id.theme_rv);
        // Position 1 of the colour list is the theme whose b_color values the assertions below
        // expect.
        colours.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.theme_item).performClick();
        theme.findViewById(R.id.complete).performClick();
        idle();
        assertEquals(theme.getColor(R.color.b_color_primary), ((ColorDrawable) main.findViewById(R.id.tab_layout).getBackground()).getColor());
        assertEquals(theme.getColor(R.color.theme_toolbar_text_color), ((TextView) main.findViewById(R.id.compose)).getCurrentTextColor());
        // Three parts are checked after the theme change: the tab strip background, the compose
        // button text, and the refresh button tint.
        assertEquals(theme.getColor(R.color.b_color_accent), main.getRefreshView().getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void anotherAccountPickedHereBecomesCurrentWithItsGroups() throws Exception {
        // Kept so the account row for demo can be found and the switch back verified.
        String demo = SettingsManager.getInstance().getUid();
        // Alice gets one group, "Close", while demo has none here, so the popup's row count shows
        // whose groups are loaded.
        server.addGroup(server.addUser("alice"), "Close");
        Server.signIn(server, "alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView groups = Server.groupPopup(main);
        // Two rows for alice's single group; StartTest likewise waits for 2 when demo owns one
        // group.
        Server.waitForCount(groups, 2);
        ListView accounts = (ListView) openRow(1).getView();
        // The account list's order is not fixed by the test, so it picks whichever of the first
        // two rows holds demo's uid.
        int position = demo.equals(((AccountInfo) accounts.getAdapter().getItem(0)).uid) ? 0 : 1;
        accounts.performItemClick(null, position, position);
        assertEquals(demo, SettingsManager.getInstance().getUid());
        // The same popup list from before the switch must shrink to one row, showing it refreshes
        // in place for the new current account.
        Server.waitForCount(groups, 1);
    }

    @Test
    public void signingOutForgetsTheAccountAndClosesTheScreen() {
        String uid = SettingsManager.getInstance().getUid();
        ((android.view.View) settings.findViewById(R.id.exist_account_button).getParent()).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("", SettingsManager.getInstance().getUid());
        assertEquals("", SettingsManager.getInstance().getAccessToken());
        // The account's database row must be deleted too, not only the stored credentials.
        assertNull(new Select().from(Account.class).where("uid = ?", uid).executeSingle());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void turningNotificationsOnSchedulesTheCheckAtOnce() throws Exception {
        // Notifications are turned off and all jobs cancelled first, so a pending job 1024 can
        // only come from the toggle below.
        SettingsManager.getInstance().setNotificationEnabled(false);
        JobScheduler scheduler = (JobScheduler) settings.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancelAll();
        // Position 7 of the settings list is the notification row.
        Fragment notice = openRow(7);
        notice.getView().findViewById(R.id.open_notification).performClick();
        idle();
        assertTrue(SettingsManager.getInstance().isNotificationEnabled());
        assertNotNull(scheduler.getPendingJob(1024));

        // the check tells of a new message and a new like
        long me = Long.parseLong(SettingsManager.getInstance().getUid()), alice = server.addUser("alice");
        server.message(alice, me, "Hi");
        server.like(alice, server.post(me, "Liked"));
        // Calls the job body directly with no job parameters instead of waiting for the scheduler
        // to run it.
        Robolectric.setupService(ScheduleService.class).onStartJob(null);
        final NotificationManager notices = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                // Exactly two notifications are expected: one for alice's message and one for her
                // like.
                return shadowOf(notices).size() == 2;
            }
        });
    }

    @Test
    public void aDraftFromTheListOpensTheComposeScreenWithItsText() {
        Draft draft = new Draft();
        draft.content = "Kept for later";
        // Saved straight to the database so the drafts list has exactly this one row at position
        // 0.
        draft.save();
        // Position 4 of the settings list is the drafts row.
        Fragment drafts = openRow(4);
        assertTrue(drafts instanceof DraftFragment);
        ((ListView) drafts.getView().findViewById(R.id.draft_listview)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(PostWeiboActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so the draft's text reaches the compose screen through
        // that intent's extras.
        PostWeiboActivity compose = Robolectric.buildActivity(PostWeiboActivity.class, intent).setup().get();
        assertEquals("Kept for later", ((EditText) compose.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aboutShowsTheAppsVersion() {
        // Position 12 is the about row; the version text is expected in the second child of its
        // root view.
        ViewGroup about = (ViewGroup) openRow(12).getView();
        assertEquals(settings.getString(R.string.version_name, "1.0"), ((TextView) about.getChildAt(1)).getText().toString());
    }

    /** Taps a row of the settings list; its sub-screen comes over the list. */
    private Fragment openRow(int position) {
        ((ListView) settings.findViewById(R.id.setting_list)).performItemClick(null, position, position);
        // Runs the fragment change queued by the click; without it the container would still hold
        // the old fragment or nothing.
        idle();
        // Returns null if the row put no fragment in the container.
        return settings.getFragmentManager().findFragmentById(R.id.setting_fragment_container);
    }

    private ListView dialogList() {
        // Reads the most recently shown dialog, so it only works after idle() has let the dialog
        // appear.
        return (ListView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_listview);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
