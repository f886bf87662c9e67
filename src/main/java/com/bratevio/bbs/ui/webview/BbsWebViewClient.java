/*
 * Keeps navigation to pages on the home host inside the WebView and reloads them with the shared
 * x-support-* request headers; any other scheme or host is handed to the system as an intent.
 */
package com.bratevio.bbs.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratevio.bbs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BbsWebViewClient extends WebViewClient {
    /**
     * Schemes that may stay in the WebView; anything else, for example mailto: or intent:, is sent
     * to another app.
     */
    private static List<String> localSchemes = new ArrayList<>();
    /**
     * Mutable static map read here and by BbsWebView.loadUrl, so a change to it affects every
     * later load in every view.
     */
    public static HashMap<String, String> headers = new HashMap<>();
    private static final String TAG = "BBsWebViewClient";

    static {
        localSchemes.add("http");
        localSchemes.add("https");

        headers.put("x-support-client", "true");
        headers.put("x-support-status-bar-color", "true");
        headers.put("x-support-action-sheet", "true");
        headers.put("x-support-user", "true");
        headers.put("x-support-navigation", "true");
        headers.put("x-support-init", "true");
    }

    private Activity activity = null;

    public BbsWebViewClient(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Only the forum's own host loads here, with the bbsExt bridge; other sites open outside.
        String home = Uri.parse(this.activity.getString(R.string.home_url)).getHost();
        // The host has to equal home exactly, so a subdomain counts as external; "tel:123" leaves
        // because its scheme is tel.
        if (!localSchemes.contains(scheme) || !TextUtils.equals(uri.getHost(), home)) {
            try {
                // For a plain URL, parseUri yields an ACTION_VIEW intent on that URL; BROWSABLE
                // plus the cleared component and selector limit it to activities that accept
                // browser links. A malformed URI or a missing app is dropped silently.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                this.activity.startActivity(intent);
            } catch (Exception e) {
            }

            return true;
        }

        // Reloading with the headers, instead of returning false, is what attaches them to in-page
        // link navigation; returning true then stops the original request.
        view.loadUrl(url, headers);
        return true;
    }
}
