package com.zenlador.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenlador.ui.view.WebActivity;

/**
 * Opens the app's screens. A screen that isn't in the build yet leaves its method empty until
 * it joins.
 */
public class Navigator {
    public static final String KEY_URL = "key_url";

    /** The in-app browser. */
    public static void openWebPage(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    /** A short link whose target is known: a page, a video or music, opened as the link setting says. */
    public static void openResolvedUrl(Activity activity, String url) {
        AppUtils.openLink(activity, url);
    }

    /** A picture link; the picture viewer joins with its issue. */
    public static void openWebUrl(Activity activity, View view, String url) {
    }

    /** A post; the detail screen joins with its issue. */
    public static void openStatus(Activity activity, long statusId, boolean lookComment) {
    }

    /** The compose screen for a repost or comment; it joins with its issue. */
    public static void startShareStatus(Activity activity, String content, String retweeted, long statusId,
                                        long retweetedId, int requestCode) {
    }
}
