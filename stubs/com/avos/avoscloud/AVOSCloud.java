// Stand-in for LeanCloud's AVOSCloud: the service can't be reached here, so there is nothing to set up.
package com.avos.avoscloud;

import android.content.Context;

public final class AVOSCloud {
    private AVOSCloud() {
    }

    public static void initialize(Context context, String applicationId, String clientKey) {
    }
}
