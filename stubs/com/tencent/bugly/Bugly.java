// Plain stand-in for the Bugly crash-reporting SDK, which reports to its own servers: nothing is sent.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
