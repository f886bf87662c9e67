/*
 * Starts app-wide services when the process begins: it sets up analytics with automatic page
 * collection, registers the device for push messages and logs the outcome, initializes Utils, and
 * then tracks the foreground activity. The tracking writes the static currentActivity field, so
 * other code can reach the latest created, started or resumed Activity. Because the field holds a
 * SoftReference, readers must handle a null field before any activity exists and a reference the
 * collector has cleared.
 */
package com.bratevio.bbs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.bratevio.bbs.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.lang.ref.SoftReference;

public class BbsApplication extends Application {

    /**
     * 最近一次创建、启动或恢复的 Activity
     */
    public static volatile SoftReference<Activity> currentActivity;

    public final String TAG = getClass().getSimpleName();


    @Override
    public void onCreate() {
        super.onCreate();


        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "UMENG_APP_KEY_PLACEHOLDER");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);


        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The result arrives later through this callback, and both branches only log, so a failed
        // registration does not stop startup.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  s:" + s + ",s1:" + s1);
            }
        });


        Utils.init(this);

        // Only create, start and resume events update the field. Pause, stop and destroy leave it
        // as is, so it can still point at a destroyed activity until another one replaces it or
        // the reference is cleared.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {


            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new SoftReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = new SoftReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new SoftReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }


        });

    }
}
