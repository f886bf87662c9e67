/*
 * Holds screen, app and device details. Java code fills them through the setters, and JavaScript
 * in a WebView reads them back. Only the getters and toString carry @JavascriptInterface, so
 * script can read the values but not change them. Every field stays zero or null until its setter
 * runs.
 */
package com.bratevio.bbs.entity;

import android.webkit.JavascriptInterface;

/**
 * 安卓端提供的配置信息给JS
 */

public class DeviceInfo {

    /**
     * 高
     */
    private int height;
    /**
     * 宽
     */
    private int width;
    /**
     * 密度
     */
    private float density;
    /**
     * app 版本代码
     */
    private long versionCode;
    /**
     * app 版本名
     */
    private String versionName;
    /**
     * 设备名
     */
    private String deviceBrand;
    /**
     * 系统型号
     */
    private String systemModel;
    /**
     * 系统版本
     */
    private String systemVersion;

    /**
     * On API 17 and above, only methods with this annotation can be called by script once the
     * object is added with addJavascriptInterface. Because the setters lack it, they stay hidden
     * from script.
     */
    @JavascriptInterface
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @JavascriptInterface
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @JavascriptInterface
    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    /**
     * The value is stored as a long, so version codes beyond the int range fit.
     */
    @JavascriptInterface
    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    @JavascriptInterface
    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @JavascriptInterface
    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    @JavascriptInterface
    public String getSystemModel() {
        return systemModel;
    }

    public void setSystemModel(String systemModel) {
        this.systemModel = systemModel;
    }

    @JavascriptInterface
    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    @Override
    @JavascriptInterface
    public String toString() {
        // String fields print in single quotes and numbers print bare, so an unset string shows as
        // 'null' and an unset number as 0.
        return "DeviceInfo{" +
                "height=" + height +
                ", width=" + width +
                ", density=" + density +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", deviceBrand='" + deviceBrand + '\'' +
                ", systemModel='" + systemModel + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                '}';
    }
}
