/*
 * Switches the status bar colour while the drawer is being dragged, based on which way it is
 * moving. onDrawerSlide compares each slide offset with the previous one and counts consecutive
 * increases in leftTimes and decreases in rightTimes. A streak longer than maxTime sets a latch
 * flag and recolours the bar once: transparent while opening, the colour from
 * StatusBarUtil.lastColor while closing. Fully opening or closing the drawer clears both streaks.
 */
package com.bratevio.bbs.ui.drawerlayout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bratevio.bbs.util.StatusBarUtil;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

public class BbsDrawerListener implements DrawerLayout.DrawerListener {
    private static final String TAG = "BbsDrawerListener";
    private float preSlideOffset = 0;
    private volatile boolean left = false;
    private volatile int leftTimes = 0;
    private volatile boolean right = false;
    private volatile int rightTimes = 0;
    /**
     * Threshold on streak length. A colour change needs 6 consecutive slide events in the same
     * direction. For example, offsets 0.1 through 0.6 trigger it on the sixth event.
     */
    private static int maxTime = 5;
    private Activity activity;

    public BbsDrawerListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // An unchanged offset falls into the else branch and counts as a right-to-left move.
        if (preSlideOffset < slideOffset) {
            //从左往右
            leftTimes++;
            rightTimes = 0;
        } else {
            //从右往左
            leftTimes = 0;
            rightTimes++;
        }
        preSlideOffset = slideOffset;
        boolean isEnter = false;
        if (leftTimes > maxTime && !left) {
            //从左往右
            left = true;
            rightTimes = 0;
            isEnter = true;
        } else if (leftTimes <= maxTime) {
            left = false;
        }
        if (rightTimes > maxTime && !right) {
            //从右往左
            right = true;
            leftTimes = 0;
            isEnter = true;
        } else if (rightTimes <= maxTime) {
            right = false;
        }
        // isEnter is set only on the event that first crosses the threshold. The left/right
        // latches keep later events in the same streak from recolouring again.
        if (!isEnter) {
            return;
        }

        if (left) {
            StatusBarUtil.color(Color.TRANSPARENT, activity);
        }
        if (right) {
            StatusBarUtil.color(StatusBarUtil.lastColor(activity), activity);
        }
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        left = false;
        leftTimes = 0;
        right = false;
        rightTimes = 0;
    }

    /**
     * Also scrolls the menu list, which is the NavigationView's first child, back to the top, so
     * the drawer reopens at its first item.
     */
    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        left = false;
        leftTimes = 0;
        right = false;
        rightTimes = 0;
        ((NavigationMenuView) ((NavigationView) drawerView).getChildAt(0)).scrollToPosition(0);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        //当滑动状态改变时被调用
    }
}
