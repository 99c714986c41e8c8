package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.zenlador.ui.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsIntoTheMainWindow() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WeLikeApp);
        assertSame(RuntimeEnvironment.getApplication(), WeLikeApp.getInstance());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertNotNull(activity.getToolbar());
        assertTrue(activity.getToolbar().isShown());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertTrue(tabs.isShown());
        assertEquals(3, tabs.getTabCount());
        assertEquals(View.VISIBLE, activity.getRefreshView().getVisibility());
    }
}
