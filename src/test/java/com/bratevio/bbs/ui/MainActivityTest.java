/*
 * Robolectric start-up test for MainActivity. After a full create-start-resume, it checks the
 * first load's URL and extra headers and that the page bridge is registered as bbsExt. It also
 * checks that the start dialog stays up until page progress reaches 100.
 */
package com.bratevio.bbs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.bratevio.bbs.R;
import com.bratevio.bbs.ui.dialog.StartDialog;
import com.bratevio.bbs.ui.webview.BbsExt;
import com.bratevio.bbs.ui.webview.BbsWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/** Starts the app as Android does: the application and MainActivity from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsHomeBehindStartDialogAndRegistersBridge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BbsWebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);

        // This is the home URL that the test build resolves. The load carries six extra headers,
        // two of which flag client support.
        assertEquals("http://localhost:8080/", shadow.getLastLoadedUrl());
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        assertEquals(6, headers.size());
        assertEquals("true", headers.get("x-support-client"));
        assertEquals("true", headers.get("x-support-init"));
        assertTrue(shadow.getJavascriptInterface("bbsExt") instanceof BbsExt);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StartDialog);
        assertTrue(dialog.isShowing());
        // Progress reaches the PageLife set in onCreate through the web view's chrome client: 60
        // leaves the dialog open, and 100 dismisses it.
        shadow.getWebChromeClient().onProgressChanged(webView, 60);
        assertTrue(dialog.isShowing());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertFalse(dialog.isShowing());
    }
}
