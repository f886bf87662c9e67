/*
 * Stand-in for Umeng's SDK (not served by any registry here): only the members the app calls.
 * It keeps the app key given to init, so PushAgent can tell whether the SDK was set up.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile String appKey;

    public static void init(Context context, int deviceType, String appKey) {
        UMConfigure.appKey = appKey;
    }

    /** The key given to init, or null before init. */
    public static String getAppKey() {
        return appKey;
    }
}
