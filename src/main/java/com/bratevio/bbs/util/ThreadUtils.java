/*
 * Builds Runnables that delay a UI-thread action by sleeping on whatever thread calls run, then
 * posting the action through the activity's runOnUiThread. Each returned Runnable keeps its own
 * waiting flag and deadline, so only one call at a time does the waiting and the others return at
 * once. debounce pushes the deadline back on every call, while throttle fixes it at the first
 * call. Because run sleeps, calling it on the UI thread would block that thread.
 */
package com.bratevio.bbs.util;

import android.app.Activity;

public class ThreadUtils {
    public static Runnable debounce(Activity context, Runnable realRunner, long delay) {
        return new Runnable() {
            private volatile boolean _isWaiting = false;
            private long _delay = delay;
            private volatile long _timeToRun;
            private Runnable _realRunner = realRunner;

            @Override
            public void run() {
                long now;
                // The lock makes setting the deadline and claiming the wait one step, so two
                // racing calls cannot both start waiting. Every call moves the deadline, even one
                // that then returns.
                synchronized (this) {
                    now = System.currentTimeMillis();
                    _timeToRun = now + _delay;
                    if (_isWaiting) {
                        return;
                    }
                    _isWaiting = true;
                }

                try {
                    // Loops because calls made during the sleep push _timeToRun later. With delay
                    // 300, calls at 0 and 200 set the deadline to 300 and then 500; the first call
                    // sleeps 300, finds 500, sleeps 200 more, and the action runs once near 500.
                    while (now < _timeToRun) {
                        Thread.sleep(_timeToRun - now);
                        now = System.currentTimeMillis();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    _isWaiting = false;
                    context.runOnUiThread(_realRunner);
                }
            }
        };
    }

    public static Runnable throttle(Activity context, Runnable realRunner, long delay) {
        return new Runnable() {
            private volatile boolean _isWaiting = false;
            private long _delay = delay;
            private long _timeToRun;
            private Runnable _realRunner = realRunner;

            @Override
            public void run() {
                long sleepTime;
                synchronized (this) {
                    // Calls made during the wait are dropped and do not move the deadline. With
                    // delay 300, calls at 0, 100 and 250 give one run near 300.
                    if (_isWaiting) {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    _timeToRun = now + _delay;
                    _isWaiting = true;
                    sleepTime = _timeToRun - now;
                }

                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    _isWaiting = false;
                    context.runOnUiThread(_realRunner);
                }
            }
        };
    }
}
