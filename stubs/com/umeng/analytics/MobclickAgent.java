/*
 * Stand-in for Umeng's SDK (not served by any registry here): only the members the app calls.
 * It records the page collection mode and sends nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    private static volatile PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
