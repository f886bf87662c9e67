/*
 * Stand-in for Umeng's SDK (not served by any registry here): only the members the app calls.
 * register answers with a device token made on this device once UMConfigure.init has run, and
 * fails before that; no push server is reached.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (UMConfigure.getAppKey() == null) {
            callback.onFailure("-1", "UMConfigure.init has not been called");
            return;
        }
        callback.onSuccess(deviceToken);
    }
}
