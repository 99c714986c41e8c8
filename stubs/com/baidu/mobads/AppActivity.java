// Stand-in for Baidu Mobads' AppActivity: only the landing page's action bar theme setting.
package com.baidu.mobads;

public class AppActivity {
    public static class ActionBarColorTheme {
        public static final ActionBarColorTheme ACTION_BAR_WHITE_THEME = new ActionBarColorTheme();
    }

    // No landing page is ever opened, so the theme has nothing to apply to.
    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
    }
}
