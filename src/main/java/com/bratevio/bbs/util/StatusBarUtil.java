/*
 * Reads and sets the window's status bar color on API 21 and later, where Window exposes it, and
 * remembers the last non-zero color set through it in a shared static field. On older versions,
 * reads report 0 and sets change nothing. It also adds or clears the full-screen window flag.
 */
package com.bratevio.bbs.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    /**
     * Shared across all activities; 0 means no color has been recorded yet.
     */
    private static volatile int lastColor;

    public static int lastColor(Activity activity) {
        if(lastColor != 0) {
            return lastColor;
        }
        return color(activity);
    }

    public static int color(Activity activity){
        int color = 0;
        Window window = activity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            color = window.getStatusBarColor();
        }

        return color;
    }

    public static void color(int color, Activity activity) {
        color(color, activity.getWindow());
    }

    /**
     * Returns whether the color was applied. The bar-background flag is added first because the
     * status bar color only takes effect with it.
     */
    public static boolean color(int color, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // A zero color is applied but not recorded, so lastColor keeps reporting the previous
            // color.
            if(color != 0) {
                lastColor = color;
            }
            return true;
        }
        return false;
    }

    public static void setFullScreen(final Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void cancelFullScreen(final Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
