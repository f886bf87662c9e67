/*
 * Hosts the forum web page next to a side navigation drawer and gives the page side entry points
 * to fill and open the drawer, to close it and then run script, and to show an action sheet.
 * onCreate shows a start dialog that tracks home-page load progress and dismisses it at 100. File
 * picker results come back through onActivityResult and go to whichever static pending callback is
 * set, which is then cleared.
 */
package com.bratevio.bbs.ui;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bratevio.bbs.R;
import com.bratevio.bbs.constant.Global;
import com.bratevio.bbs.entity.dialog.ActionSheet;
import com.bratevio.bbs.entity.navigation.Navigation;
import com.bratevio.bbs.entity.user.User;
import com.bratevio.bbs.ui.dialog.StartDialog;
import com.bratevio.bbs.ui.drawerlayout.BbsDrawerListener;
import com.bratevio.bbs.ui.navigation.BbsNavigationView;
import com.bratevio.bbs.ui.webview.BbsWebView;

import org.apache.commons.collections4.ListUtils;

import java.util.List;

/**
 * 主界面：论坛网页 + 侧边导航栏
 */
public class MainActivity extends AppCompatActivity {

    /**
     * 文件选择的请求码，BbsWebView 的文件选择器使用
     */
    public static final int FILE_CHOOSER_REQUEST = 8083;

    /**
     * 网页等待选择文件的回调，选择结束后交还并清空
     */
    public static ValueCallback<Uri> mUploadMessage;
    /**
     * Array-form upload callback; both static fields are handed one result and then set to null,
     * so a later chooser result never reaches a callback that was already answered.
     */
    public static ValueCallback<Uri[]> mUploadMessageAboveL;

    private DrawerLayout drawerLayout;
    private BbsNavigationView navigationView;
    private BbsWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation);
        webView = findViewById(R.id.webview);

        // The drawer listener is given this activity.
        drawerLayout.addDrawerListener(new BbsDrawerListener(this));

        // 首页加载完成前显示启动框
        final StartDialog startDialog = new StartDialog(this);
        startDialog.show();
        // The listener is cleared after the first time progress reaches 100, so the start dialog
        // is dismissed only once.
        webView.setPageLife(new BbsWebView.PageLife() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                startDialog.setProgress(newProgress);
                if (newProgress == 100) {
                    startDialog.dismiss();
                    webView.setPageLife(null);
                }
            }
        });

        // The load starts after the progress listener is set, so the earliest progress reports
        // reach the dialog.
        webView.loadUrl(getString(R.string.home_url));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes leave both pending callbacks untouched.
        if (requestCode != FILE_CHOOSER_REQUEST) {
            return;
        }

        // 取消时为 null
        Uri[] results = null;
        // When the picker is cancelled or returns no data, results stays null and null is
        // delivered, which still ends the page's pending chooser.
        if (resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            // A multi-selection arrives as ClipData, for example 3 files give an array of 3 URIs;
            // otherwise the single getData URI is wrapped in a one-element array.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < results.length; i++) {
                    results[i] = clipData.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                results = new Uri[]{data.getData()};
            }
        }

        if (mUploadMessageAboveL != null) {
            mUploadMessageAboveL.onReceiveValue(results);
            mUploadMessageAboveL = null;
        }
        if (mUploadMessage != null) {
            // The single-URI callback receives only the first selected URI.
            mUploadMessage.onReceiveValue(results == null ? null : results[0]);
            mUploadMessage = null;
        }
    }

    /**
     * The two overloads fill the drawer from either navigation data or user data.
     */
    public void initNavigation(Navigation navigation) {
        navigationView.init(navigation);
    }

    public void initNavigation(User user) {
        navigationView.init(user);
    }

    public void showNavigation() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * 关闭导航栏，稍后在网页中执行 js
     */
    public void navigationExecJs(final String js) {
        // The close is requested first, and the script is queued on the web view to run after
        // Global.DELAY milliseconds.
        drawerLayout.closeDrawer(GravityCompat.START);
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.execJavaScript(js);
            }
        }, Global.DELAY);
    }

    /**
     * 显示 actionsheet，选中第 i 项时回调网页 showActionSheetCallback(i)；可在非 UI 线程调用。
     * 网页传 "{}" 时 sheet 为 null，不显示
     */
    public void showActionSheet(final ActionSheet sheet) {
        if (sheet == null) {
            return;
        }
        // The dialog is built inside runOnUiThread because callers may be on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null actions become an empty list, which gives a dialog with only the cancel
                // button.
                List<ActionSheet.Action> actions = ListUtils.emptyIfNull(sheet.getActions());
                String[] names = new String[actions.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = actions.get(i).getName();
                }

                new AlertDialog.Builder(MainActivity.this)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the zero-based index of the tapped item, so tapping the
                                // second item runs showActionSheetCallback(1); the cancel button
                                // has no listener, so the page gets no callback.
                                webView.execJavaScript(String.format("javascript:showActionSheetCallback(%s)", which));
                            }
                        })
                        .setNegativeButton(sheet.getCancelText(), null)
                        .show();
            }
        });
    }
}
