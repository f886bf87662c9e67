/*
 * Robolectric tests for the web view's own behaviour: link routing, long-press menus, file chooser
 * results, and downloads with their completion broadcasts. They drive it through the listeners and
 * clients that ShadowWebView exposes. Helpers read the clipboard and the shadow DownloadManager's
 * queued requests, so each test can check the system-side effect of a simulated page event.
 */
package com.bratevio.bbs.ui.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.bratevio.bbs.DownloadReceiver;
import com.bratevio.bbs.R;
import com.bratevio.bbs.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** What BbsWebView does itself: links, long presses, file uploads and downloads. */
@RunWith(RobolectricTestRunner.class)
public class BbsWebViewTest {
    private MainActivity activity;
    private BbsWebView webView;
    private ShadowWebView shadow;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webview);
        shadow = shadowOf(webView);
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private ShadowDownloadManager.ShadowRequest lastRequest() {
        // Download ids count from 0.
        return shadowOf(downloads().getRequest(downloads().getRequestCount() - 1));
    }

    @Test
    public void linksLoadInPlaceOrLeaveTheApp() {
        // An https link on port 8443 of the home host still loads in place, with the same six
        // headers as the first load.
        String url = "https://localhost:8443/t/1";
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, url));
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals(BbsWebViewClient.headers, shadow.getLastAdditionalHttpHeaders());
        assertEquals(6, shadow.getLastAdditionalHttpHeaders().size());

        // A mailto link is handed to another app as ACTION_VIEW. The last loaded URL stays
        // unchanged, which shows the web view did not load it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:admin@localhost"));
        assertEquals(url, shadow.getLastLoadedUrl());
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:admin@localhost", mail.getDataString());

        // Another site opens outside the app, away from the bbsExt bridge.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/"));
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals("https://example.org/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private boolean longPress() {
        return shadow.getOnLongClickListener().onLongClick(webView);
    }

    @Test
    public void longPressSavesOrCopiesImagesAndCopiesLinks() {
        String image = "http://localhost:8080/img/cat.png";
        // An image hit opens a dialog whose row 0 saves the image and whose row 1 copies its
        // address.
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        assertTrue(longPress());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(0);
        assertEquals(1, downloads().getRequestCount());
        assertEquals(Uri.parse(image), lastRequest().getUri());
        // The name comes from the URL path and the file goes to the public Pictures directory,
        // matching FileDownloadHelper.saveImage.
        assertTrue(lastRequest().getDestination().getPath().endsWith("/Pictures/cat.png"));

        longPress();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertEquals(image, clipboard());

        String link = "http://localhost:8080/t/7";
        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        // A link hit copies the URL at once, with no dialog, and still reports the press as
        // handled.
        assertTrue(longPress());
        assertEquals(link, clipboard());

        shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        // Other hits return false, which leaves the long press to the default handling.
        assertFalse(longPress());
    }

    @Test
    public void chosenFilesReachThePage() {
        final Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received[0] = value;
            }
        };
        ShadowActivity shadowActivity = shadowOf(activity);
        Uri a = Uri.parse("content://files/a");
        Uri b = Uri.parse("content://files/b");

        // Returning true tells WebView the callback will be answered. The chooser is started for a
        // result, which receiveResult delivers to MainActivity.onActivityResult.
        assertTrue(shadow.getWebChromeClient().onShowFileChooser(webView, page, null));
        Intent chooser = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // One picked file arrives through getData and reaches the page as a one-element array.
        shadowActivity.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(a));
        assertArrayEquals(new Uri[]{a}, received[0]);

        // The chooser is opened again for each round because onActivityResult clears the callback
        // after one answer.
        shadow.getWebChromeClient().onShowFileChooser(webView, page, null);
        Intent several = new Intent();
        ClipData clip = ClipData.newRawUri(null, a);
        clip.addItem(new ClipData.Item(b));
        several.setClipData(clip);
        // Two files in ClipData arrive in the order they were added.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, several);
        assertArrayEquals(new Uri[]{a, b}, received[0]);

        shadow.getWebChromeClient().onShowFileChooser(webView, page, null);
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancel with no data answers null, which overwrites the previous array.
        assertNull(received[0]);
    }

    @Test
    public void downloadsAreEnqueuedAndReported() {
        shadow.getDownloadListener().onDownloadStart("http://localhost:8080/files/report.pdf", "agent",
                "attachment; filename=\"report.pdf\"", "application/pdf", 100);
        assertEquals(1, downloads().getRequestCount());
        assertTrue(lastRequest().getDestination().getPath().endsWith("/Download/report.pdf"));

        Context app = RuntimeEnvironment.getApplication();
        // Id 0 is the request just queued, and its stored title puts the file name into the toast.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载完成【report.pdf】", ShadowToast.getTextOfLatestToast());

        // An unknown id finds no download, so the toast carries no name.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        // An intent with no action makes the receiver do nothing, so no toast is added.
        new DownloadReceiver().onReceive(app, new Intent());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Clicking the download notification opens the system downloads list from the application
        // context.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }
}
