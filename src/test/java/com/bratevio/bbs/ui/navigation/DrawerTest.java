/*
 * Robolectric tests for the navigation drawer, driven through the bbsExt bridge. Each test builds
 * MainActivity and fetches the bridge, the drawer and the navigation view. Helpers settle the
 * drawer's animation, open it and click inside it, and fake drag steps through the drawer's
 * private offset setter. With these, the tests check menu replacement, the scripts sent back to
 * the page and status bar colour switching.
 */
package com.bratevio.bbs.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bratevio.bbs.R;
import com.bratevio.bbs.ui.MainActivity;
import com.bratevio.bbs.ui.webview.BbsExt;
import com.bratevio.bbs.ui.webview.BbsWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

/** The side drawer: the page opens it, its clicks call back the page, its slides colour the status bar. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainActivity activity;
    private BbsExt bbsExt;
    private BbsWebView webView;
    private BbsNavigationView navigation;
    private DrawerLayout drawer;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webview);
        bbsExt = (BbsExt) shadowOf(webView).getJavascriptInterface("bbsExt");
        navigation = activity.findViewById(R.id.navigation);
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    /** Lets the drawer's animation run to its end: Robolectric draws no frames, so its scroll is stepped here. */
    private void settleDrawer() {
        // Advancing the clock runs delayed posts, such as the script from navigationExecJs, and
        // lets the scroller pass its end time. computeScroll then applies the final position, and
        // the last idle runs whatever that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showNavigationReplacesMenuAndOpensDrawer() {
        bbsExt.showNavigation("{\"menus\":[{\"name\":\"a\"},{\"name\":\"b\"}]}");
        bbsExt.showNavigation("{\"menus\":[{\"name\":\"c\"}]}");
        settleDrawer();

        // The second call replaces the menu instead of appending to it, leaving only c.
        assertEquals(1, navigation.getMenu().size());
        assertEquals("c", navigation.getMenu().getItem(0).getTitle().toString());
        assertTrue(drawer.isDrawerOpen(navigation));
    }

    /** Opens the drawer, clicks, then lets the delayed script and the closing drawer run. */
    private String clickInOpenDrawer(Runnable click) {
        // Opened without animation, so the drawer is already open before the click.
        drawer.openDrawer(navigation, false);
        click.run();
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(navigation));
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void clicksCallBackPageAndCloseDrawer() {
        bbsExt.init("{\"user\":{\"userName\":\"alice\"},\"navigation\":{\"menus\":[{\"name\":\"a\"},{\"name\":\"b\"}]}}");

        assertEquals("javascript:showNavigationCallback(1)", clickInOpenDrawer(new Runnable() {
            @Override
            public void run() {
                // Menu ids equal list positions, so id 1 is item b and the page is told 1.
                navigation.getMenu().performIdentifierAction(1, 0);
            }
        }));
        Runnable avatarClick = new Runnable() {
            @Override
            public void run() {
                activity.findViewById(R.id.nav_avatar).performClick();
            }
        };
        // The avatar click reports true while a named user is set, and false after setUser clears
        // it.
        assertEquals("javascript:showNavigationAvatarClick(true)", clickInOpenDrawer(avatarClick));
        // This user has no role list, yet a first role child exists to be clicked.
        assertEquals("javascript:showNavigationRoleClick()", clickInOpenDrawer(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout) activity.findViewById(R.id.nav_roles)).getChildAt(0).performClick();
            }
        }));

        bbsExt.setUser("{}");
        assertEquals("javascript:showNavigationAvatarClick(false)", clickInOpenDrawer(avatarClick));
    }

    /** Moves the drawer as a drag does, each step reaching the listeners added to the DrawerLayout. */
    private void drag(float from, float to, int steps) throws Exception {
        // setDrawerViewOffset is not public, so it is reached by reflection.
        Method setOffset = DrawerLayout.class.getDeclaredMethod("setDrawerViewOffset", android.view.View.class, float.class);
        setOffset.setAccessible(true);
        for (int i = 1; i <= steps; i++) {
            // Steps are spaced evenly and the last one lands exactly on to: going from 0 to 0.1 in
            // 5 steps gives 0.02, 0.04, 0.06, 0.08 and 0.1.
            setOffset.invoke(drawer, navigation, from + (to - from) * i / steps);
        }
    }

    @Test
    public void sustainedDragsSwitchStatusBarColour() throws Exception {
        int colour = Color.parseColor("#336699");
        bbsExt.setStatusBarColor("#336699");

        // Five steps one way are not yet a sustained drag.
        drag(0f, 0.1f, 5);
        assertEquals(colour, activity.getWindow().getStatusBarColor());
        // One more opening step makes six in a row, and the bar turns transparent.
        drag(0.1f, 0.5f, 1);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        // Six closing steps in a row restore the page's colour.
        drag(0.5f, 0f, 6);
        assertEquals(colour, activity.getWindow().getStatusBarColor());
    }
}
