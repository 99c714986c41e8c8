package com.zenlador.ui.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;

/** Colour theme helpers (the stored theme index) and the mobile-network check. */
public class NetworkUtils {

    /**
     * The context is not used; the index is read from SettingsManager alone.
     */
    public static int getThemeIndex(Context context) {
        return SettingsManager.getInstance().getTheme();
    }

    public static boolean isDefaultTheme(Context context) {
        return getThemeIndex(context) == 0;
    }

    /** Stores the theme and tints the activity's status bar with the theme's dark primary colour. */
    public static void applyTheme(Context context, int themeIndex) {
        SettingsManager.getInstance().setTheme(themeIndex);
        // Only an Activity has a window to tint; any other context just stores the index.
        if (context instanceof Activity) {
            int color = WeLikeApp.getInstance().replaceColorById(context, R.color.color_primary_dark);
            ((Activity) context).getWindow().setStatusBarColor(color);
        }
    }

    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both come out as null, and both read as not
        // mobile.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // Wi-Fi, or a mobile network that is still connecting, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
