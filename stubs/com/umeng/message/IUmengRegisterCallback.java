/*
 * Stand-in for Umeng's SDK (not served by any registry here): the push registration callback.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
