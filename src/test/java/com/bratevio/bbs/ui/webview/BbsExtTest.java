/*
 * Robolectric tests for the calls a page makes on the bbsExt bridge. They cover filling the drawer
 * menu and user header, setting the status bar colour, showing an action sheet, opening the image
 * viewer, reporting device info and the page menu. Each test starts MainActivity and takes the
 * registered bridge from the shadow web view. Helpers read the header views, and fromPage imitates
 * a call that arrives off the UI thread.
 */
package com.bratevio.bbs.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bratevio.bbs.R;
import com.bratevio.bbs.entity.DeviceInfo;
import com.bratevio.bbs.ui.MainActivity;
import com.bratevio.bbs.ui.ViewPhotoActivity;
import com.bratevio.bbs.ui.navigation.BbsNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The page's script calls, made on the bbsExt object that BbsWebView registers. */
@RunWith(RobolectricTestRunner.class)
public class BbsExtTest {
    /**
     * A user with a name colour and two roles, in the JSON shape the page sends.
     */
    private static final String USER = "{\"userName\":\"alice\",\"nameColor\":\"Crimson\","
            + "\"simpleRoleList\":[{\"id\":\"1\",\"name\":\"版主\"},{\"id\":\"2\",\"name\":\"会员\"}]}";

    private MainActivity activity;
    private BbsExt bbsExt;
    private BbsNavigationView navigation;
    private BbsWebView webView;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webview);
        bbsExt = (BbsExt) shadowOf(webView).getJavascriptInterface("bbsExt");
        navigation = activity.findViewById(R.id.navigation);
    }

    private TextView userName() {
        return activity.findViewById(R.id.nav_user_name);
    }

    private LinearLayout roles() {
        return activity.findViewById(R.id.nav_roles);
    }

    private int nameColor() {
        Spanned name = (Spanned) userName().getText();
        // Reads the first foreground colour span, and throws if the name text carries no span.
        return name.getSpans(0, name.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void initFillsMenuInListOrderAndHeader() {
        bbsExt.init("{\"user\":" + USER + ",\"navigation\":{\"menus\":[{\"name\":\"首页\"},{\"name\":\"版块\"},{\"name\":\"消息\"}]}}");

        Menu menu = navigation.getMenu();
        assertEquals(3, menu.size());
        for (int i = 0; i < 3; i++) {
            // Menu item ids equal list positions, which is how clicks map back to the page's
            // index.
            assertEquals(i, menu.getItem(i).getItemId());
        }
        assertEquals("首页", menu.getItem(0).getTitle().toString());
        assertEquals("消息", menu.getItem(2).getTitle().toString());

        assertEquals("alice", userName().getText().toString());
        // The colour name in USER is expected to come back as an opaque ARGB value.
        assertEquals(0xffdc143c, nameColor());
        assertEquals(2, roles().getChildCount());
        assertEquals("版主", ((TextView) roles().getChildAt(0)).getText().toString());
    }

    @Test
    public void setUserShowsUserThenGuest() {
        bbsExt.setUser("{\"userName\":\"bob\"}");
        assertEquals("bob", userName().getText().toString());
        // A user without a role list still gets one role label, the inactive marker.
        assertEquals(1, roles().getChildCount());
        assertEquals("未激活", ((TextView) roles().getChildAt(0)).getText().toString());
        bbsExt.setUser("{\"userName\":\"bob\",\"nameColor\":\"beige\"}");
        // Lowercase colour names resolve just as the capitalised one in USER does.
        assertEquals(0xfff5f5dc, nameColor());
        bbsExt.setUser("{\"userName\":\"bob\",\"nameColor\":\"springgreen\"}");
        assertEquals(0xff00ff7f, nameColor());

        bbsExt.setUser("{}");
        assertEquals("未登录", userName().getText().toString());
        bbsExt.setUser(USER);
        // The literal string undefined resets the header to the guest label, just as {} does.
        bbsExt.setUser("undefined");
        assertEquals("未登录", userName().getText().toString());
    }

    @Test
    public void setStatusBarColorColoursWindow() {
        bbsExt.setStatusBarColor("#336699");
        assertEquals(Color.parseColor("#336699"), activity.getWindow().getStatusBarColor());
        // A colour that Color.parseColor does not read leaves the bar as it was.
        bbsExt.setStatusBarColor("#fff");
        assertEquals(Color.parseColor("#336699"), activity.getWindow().getStatusBarColor());
    }

    /** The page calls the bridge off the UI thread. */
    private void fromPage(Runnable call) throws InterruptedException {
        Thread page = new Thread(call);
        // The call runs and finishes on its own thread. Idling the main looper then runs whatever
        // it posted to the UI thread, such as the dialog.
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showActionSheetListsActionsAndCallsBackChoice() throws Exception {
        // A one-element array lets the anonymous Runnable hand back the return value.
        final boolean[] shown = new boolean[1];
        fromPage(new Runnable() {
            @Override
            public void run() {
                shown[0] = bbsExt.showActionSheet("{\"cancelText\":\"取消\",\"actions\":[{\"name\":\"回复\"},{\"name\":\"举报\"}]}");
            }
        });
        assertTrue(shown[0]);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Rows keep the order of the actions, and the cancel text labels the negative button.
        assertEquals("举报", dialog.getListView().getAdapter().getItem(1));
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Clicking row 1 reaches the page as showActionSheetCallback(1), through
        // MainActivity.showActionSheet.
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals("javascript:showActionSheetCallback(1)", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void openImageShowsViewerAtCurrentImage() {
        String[] urls = {"http://localhost:8080/1.png", "http://localhost:8080/2.png", "http://localhost:8080/3.png"};
        bbsExt.openImage(urls[1], urls);

        // openImage only starts the viewer. The captured intent is then replayed into a real
        // ViewPhotoActivity so that it sees the same extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPhotoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(urls[1], intent.getStringExtra("curImg"));

        ViewPhotoActivity viewer = Robolectric.buildActivity(ViewPhotoActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // curImg is the second URL, so the pager opens at index 1.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void infoDescribesDisplayAppAndDevice() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The returned DeviceInfo is compared field by field with the display metrics and Build.
        DeviceInfo info = bbsExt.info();
        assertEquals(metrics.widthPixels, info.getWidth());
        assertEquals(metrics.heightPixels, info.getHeight());
        assertEquals(metrics.density, info.getDensity(), 0f);
        // The version code and name are those of the app build under test.
        assertEquals(5, info.getVersionCode());
        assertEquals("2.5", info.getVersionName());
        assertEquals(Build.BRAND, info.getDeviceBrand());
        assertEquals(Build.MODEL, info.getSystemModel());
        assertEquals(Build.VERSION.RELEASE, info.getSystemVersion());
    }

    @Test
    public void openMenuSharesOrCopiesUrl() throws Exception {
        final String url = "http://localhost:8080/t/42";
        fromPage(new Runnable() {
            @Override
            public void run() {
                bbsExt.openMenu(url);
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前页面", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // Row 0 shares the URL: it starts a chooser wrapping an ACTION_SEND whose text is the URL.
        shadowOf(dialog.getListView()).performItemClick(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));

        bbsExt.openMenu(url);
        // Row 1 copies the URL to the clipboard instead.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
