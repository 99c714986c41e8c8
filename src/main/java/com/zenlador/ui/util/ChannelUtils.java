package com.zenlador.ui.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenlador.ui.WeLikeApp;

public class ChannelUtils {

    private static final String DEFAULT_CHANNEL = "official";

    private static String channel;

    /** The distribution channel: the manifest meta-data UMENG_CHANNEL, else "official". */
    public static String getChannel() {
        if (channel == null) {
            channel = readChannel(WeLikeApp.getInstance());
        }
        return channel;
    }

    private static String readChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get("UMENG_CHANNEL");
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no channel set
        }
        return DEFAULT_CHANNEL;
    }
}
