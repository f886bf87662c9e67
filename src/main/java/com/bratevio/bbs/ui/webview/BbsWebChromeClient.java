package com.bratevio.bbs.ui.webview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * The web view's chrome client. openFileChooser is the file picker that older WebViews call; the
 * subclass in BbsWebView supplies it.
 */
public abstract class BbsWebChromeClient extends WebChromeClient {
    private Activity activity = null;

    public BbsWebChromeClient(Activity activity) {
        super();
        this.activity = activity;
    }

    public abstract void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);
}
