/*
 * Builds a WebView subclass that every constructor sets up the same way. The context goes through
 * getFixedContext, then init wires a page client, a chrome client for progress and file picking, a
 * download listener, the settings, a long-press menu for images and links, and the bbsExt bridge.
 * Pending file chooser callbacks are kept in static fields on MainActivity, which starts the
 * chooser with FILE_CHOOSER_REQUEST. loadUrl always adds the shared request headers.
 * execJavaScript runs script through evaluateJavascript, or through that loadUrl before KitKat.
 */
package com.bratevio.bbs.ui.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.bratevio.bbs.helper.ClipboardBoardHelper;
import com.bratevio.bbs.helper.FileDownloadHelper;
import com.bratevio.bbs.ui.MainActivity;
import com.bratevio.bbs.util.ViewUtil;

public class BbsWebView extends WebView {
    public BbsWebView(Context context) {
        super(getFixedContext(context));
        // init runs after super, so settings and listeners act on a constructed view. It takes the
        // activity from ViewUtil.activity(this), not from the context argument.
        this.init(context);
    }

    public BbsWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
        this.init(context);
    }

    public BbsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
        this.init(context);
    }

    public BbsWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    /**
     * On API 21 and 22 only, returns a context created from a blank Configuration. On every other
     * level the given context is used unchanged.
     */
    private static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    /**
     * Optional listener, null by default, told of load progress before the default chrome handling
     * runs.
     */
    private PageLife pageLife = null;
    public PageLife getPageLife() {
        return this.pageLife;
    }

    public void setPageLife(PageLife pageLife) {
        this.pageLife = pageLife;
    }
    public interface PageLife {
        public void onProgressChanged(WebView view, int newProgress);
    }

    public void init(Context context) {
        MainActivity activity = (MainActivity)ViewUtil.activity(this);

        setWebViewClient(new BbsWebViewClient(activity) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        setWebChromeClient(new BbsWebChromeClient(activity) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Read on each progress event, so a listener set after init still receives
                // updates.
                PageLife l = getPageLife();
                if (l != null) l.onProgressChanged(view, newProgress);

                super.onProgressChanged(view, newProgress);
            }

            // Older WebView entry points with fewer arguments; both forward to the three-argument
            // form, filling the missing values with null.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, null, null);

            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, null);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // 多次选取出来判空
                if (MainActivity.mUploadMessage != null) {
                    // A previous pick that is still pending is answered with null first, so the
                    // page gets a cancel instead of being left waiting, and the new callback then
                    // takes its place.
                    MainActivity.mUploadMessage.onReceiveValue(null);
                }
                MainActivity.mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                if (TextUtils.isEmpty(acceptType)) {
                    acceptType = "*/*";
                }

                // 部份版本可以多选
                // Build.VERSION.SDK: 4.3 为 18
                // Build.VERSION.RELEASE: 4.3
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // On API 18 and later, the picker may return several files.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }

                intent.setType(acceptType);
                // The callback stays in MainActivity.mUploadMessage until a result for
                // FILE_CHOOSER_REQUEST is delivered to it.
                activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), MainActivity.FILE_CHOOSER_REQUEST);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg,
                                             FileChooserParams fileChooserParams) {
                // Same cancel-then-replace step for the Uri[] callback that WebView uses through
                // onShowFileChooser.
                if (MainActivity.mUploadMessageAboveL != null) {
                    MainActivity.mUploadMessageAboveL.onReceiveValue(null);

                }
                MainActivity.mUploadMessageAboveL = uploadMsg;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                String type = "*/*";
                if (fileChooserParams != null
                        && fileChooserParams.getAcceptTypes() != null
                        && fileChooserParams.getAcceptTypes().length > 0) {
                    type = fileChooserParams.getAcceptTypes()[0];
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }

                intent.setType(type);
                if (intent.getType() == null || TextUtils.isEmpty(intent.getType())) {
                    intent.setType("*/*");
                }

                activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), MainActivity.FILE_CHOOSER_REQUEST);
                // Returning true tells WebView that the stored callback will be answered later.
                return true;
            }
        });

        //下载的监听事件
        setDownloadListener(FileDownloadHelper.getDownloadListener(activity));

        /* 基本配置 */
        WebSettings webSettings = getSettings();
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        //提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);

        //是否可缩放
        webSettings.setSupportZoom(false);

        //设置内置的缩放控件
        webSettings.setBuiltInZoomControls(false);

        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        // 设置页面加载后webview弹出聚焦，防止sensor部分数据无法录入
        webSettings.setNeedInitialFocus(true);

        // Images load automatically on KitKat and later, and automatic image loading is turned off
        // below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        // 启用长按和保存图片
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // For the hit types handled below, getExtra holds the image or link URL.
                HitTestResult result = getHitTestResult();
                int type = result.getType();
                final String extra = result.getExtra();

                // 图片
                if (type == HitTestResult.IMAGE_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    // Index 0 saves the image through FileDownloadHelper, and index 1 copies its
                    // URL to the clipboard.
                    new AlertDialog.Builder(activity)
                            .setItems(new String[]{"保存图片", "复制图片链接"}, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        // 保存图片
                                        case 0:
                                            FileDownloadHelper.saveImage(activity, extra);
                                            break;
                                        // 复制图片链接
                                        case 1:
                                            ClipboardBoardHelper.setContent(activity, extra);
                                            break;
                                    }
                                }
                            })
                            .show();
                    // Returning true consumes the long press, so no other long-press handling
                    // runs.
                    return true;
                } else if (type == HitTestResult.ANCHOR_TYPE || type == HitTestResult.SRC_ANCHOR_TYPE) {
                    // Plain links skip the dialog and have their URL copied straight away.
                    ClipboardBoardHelper.setContent(activity, extra);
                    return true;
                }

                // Returning false leaves every other long press to the view's default handling.
                return false;
            }
        });

        // Exposes the @JavascriptInterface methods of a new BbsExt to page script as
        // window.bbsExt. WebView makes the object visible to pages loaded after this call.
        this.addJavascriptInterface(new BbsExt(activity), "bbsExt");
    }

    @Override
    public void loadUrl(String url) {
        // Every load sends BbsWebViewClient.headers, including the script URLs that execJavaScript
        // loads below KitKat.
        super.loadUrl(url, BbsWebViewClient.headers);
    }

    public void execJavaScript(String code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The script's result is dropped by the empty callback.
            this.evaluateJavascript(code, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } else {
            // Before KitKat the code is loaded as a URL, so it only runs when written as a
            // "javascript:" URL.
            this.loadUrl(code);
        }
    }
}
