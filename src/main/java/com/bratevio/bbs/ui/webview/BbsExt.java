/*
 * Acts as the JavaScript bridge object for the app's WebView. Each @JavascriptInterface method
 * receives a call from page script, usually as a JSON string, turns it into an entity with
 * fastjson, and hands it to MainActivity. Methods that change views post their work with
 * runOnUiThread, because bridge calls arrive on a background thread. showActionSheet, openImage
 * and info call the activity directly. The user given to setUser is kept in a static field shared
 * by every instance, and the static helpers at the end supply package version and Build data for
 * info.
 */
package com.bratevio.bbs.ui.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.bratevio.bbs.entity.DeviceInfo;
import com.bratevio.bbs.entity.Init;
import com.bratevio.bbs.entity.dialog.ActionSheet;
import com.bratevio.bbs.entity.navigation.Navigation;
import com.bratevio.bbs.entity.user.User;
import com.bratevio.bbs.helper.ClipboardBoardHelper;
import com.bratevio.bbs.ui.MainActivity;
import com.bratevio.bbs.ui.ViewPhotoActivity;
import com.bratevio.bbs.util.StatusBarUtil;

import org.apache.commons.lang3.StringUtils;

public class BbsExt {
    /**
     * Set once by the constructor and used for every UI action and activity launch below.
     */
    private MainActivity activity = null;
    private static String TAG = "BbsJavascriptInterface";

    /**
     * Static, so every BbsExt shares it. It is volatile because setUser writes it on the bridge
     * thread and the posted runnable reads it on the UI thread.
     */
    private static volatile User user;

    public BbsExt(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Treats null, the empty string, an empty JSON object "{}" and the literal text "undefined" as
     * absent, so arg returns null for them instead of parsing.
     */
    private boolean empty(String str) {
        return StringUtils.isEmpty(str) || str.equals("{}") || str.equals("undefined");
    }

    /**
     * Parses str as JSON into type t, or returns null when empty(str) holds. For example, "{}"
     * gives null rather than an entity with every field unset.
     */
    private <T> T arg(String str, Class<T> t) {
        if (this.empty(str)) return null;

        return JSON.parseObject(str, t);
    }

    /**
     * 初始化
     * @param json
     */
    @JavascriptInterface
    public void init(String json) {
        Log.e(TAG, json);

        // Navigation and user come from one Init payload. Either may be null and is then skipped
        // on the UI thread, where navigation is applied before the user.
        final Init init = JSON.parseObject(json, Init.class);
        final User user = init.getUser();
        final Navigation navigation = init.getNavigation();

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (navigation != null) {
                    activity.initNavigation(navigation);
                }

                if (user != null) {
                    activity.initNavigation(user);
                }
            }
        });
    }

    /**
     * 设置用户
     * @param json
     */
    @JavascriptInterface
    public void setUser(final String json) {
        Log.i(TAG, json);

        // The shared static field is written first, and the runnable reads that field when it runs
        // rather than when it is posted. If two setUser calls arrive before the first runnable
        // runs, both runnables apply the later user.
        user = arg(json, User.class);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setUser(user);
            }
        });
    }

    /**
     * 设置用户
     * @param user
     */
    private void setUser(User user) {
        this.activity.initNavigation(user);
    }

    /**
     * 显示导航栏
     * @param json
     */
    @JavascriptInterface
    public void showNavigation(String json) {
        // A missing or empty json keeps the current navigation and only shows the bar.
        final Navigation navigation = arg(json, Navigation.class);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (navigation != null) {
                    activity.initNavigation(navigation);
                }

                activity.showNavigation();
            }
        });
    }

    /**
     * 显示 actionsheet
     * @param json
     */
    @JavascriptInterface
    public boolean showActionSheet(String json) {
        // Runs on the bridge thread. The sheet is null when json is empty and is passed on as is,
        // and the script always gets true back.
        ActionSheet sheet = arg(json, ActionSheet.class);
        this.activity.showActionSheet(sheet);

        return true;
    }

    /**
     * 图片查看器
     * @param currentUrl
     * @param imgsUrl
     */
    @JavascriptInterface
    public void openImage(String currentUrl, String[] imgsUrl) {
        // Opens the photo viewer with every image URL and the one to show first, under the extra
        // keys imageUrls and curImg.
        Intent intent = new Intent(this.activity, ViewPhotoActivity.class);
        intent.putExtra("imageUrls", imgsUrl);
        intent.putExtra("curImg", currentUrl);
        this.activity.startActivity(intent);
    }

    /**
     * 信息
     */
    @JavascriptInterface
    public DeviceInfo info() {
        // Fields are filled in order. If a step throws, the error is logged and the partly filled
        // object is still returned.
        DeviceInfo deviceInfo = new DeviceInfo();

        try {
            DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
            deviceInfo.setWidth(displayMetrics.widthPixels);
            deviceInfo.setHeight(displayMetrics.heightPixels);
            deviceInfo.setDensity(displayMetrics.density);
            deviceInfo.setVersionCode(getAppVersionCode(this.activity));
            deviceInfo.setVersionName(getAppVersionName(this.activity));
            deviceInfo.setDeviceBrand(getDeviceBrand());
            deviceInfo.setSystemModel(getSystemModel());
            deviceInfo.setSystemVersion(getSystemVersion());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return deviceInfo;
    }


    /**
     * 设置状态栏颜色
     * @param color
     */
    @JavascriptInterface
    public void setStatusBarColor(String color) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException for unknown text. That exception is caught and
                    // logged, so the status bar keeps its color.
                    StatusBarUtil.color(Color.parseColor(color), activity);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 打开 Menu，目前默认是分享至
     * @param url
     */
    @JavascriptInterface
    public void openMenu(String url) {
        Log.e(TAG, url);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows a two-item dialog: index 0 sends the URL as plain text through a system
                // share chooser, and index 1 copies it to the clipboard.
                new AlertDialog.Builder(activity)
                    .setTitle("当前页面")
                    .setItems(new String[]{"分享", "复制链接"}, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // 分享
                                case 0:
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                                    activity.startActivity(Intent.createChooser(sendIntent, "分享"));

                                    break;
                                // 复制链接
                                case 1:
                                    ClipboardBoardHelper.setContent(activity, url);
                                    break;
                            }
                        }
                    })
                    .show();
            }
        });
    }

    /**
     * Returns 0 if the package lookup fails. On API 28 and later, getLongVersionCode is used,
     * which also carries versionCodeMajor in its upper 32 bits. Earlier releases only have the int
     * versionCode.
     */
    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;

        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            // Android 9
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return appVersionCode;
    }

    /**
     * Returns the empty string when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

        return versionName;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
}
