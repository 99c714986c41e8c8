package com.zenlador.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The Alipay app: whether it is installed, and a transfer to a payee opened in it.
 */
public class AlipayUtils {
    private static final String PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAlipayInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the payee's transfer code (the part after https://qr.alipay.com/) in the app. */
    public static void openAlipayTransfer(Activity activity, String transferCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode="
                + Uri.encode("https://qr.alipay.com/" + transferCode)));
        if (AppUtils.canResolveIntent(activity, intent)) {
            activity.startActivity(intent);
        }
    }
}
