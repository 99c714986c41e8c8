// Plain stand-in for the Umeng analytics SDK (its served jar fails bytecode verification under Robolectric): events go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
