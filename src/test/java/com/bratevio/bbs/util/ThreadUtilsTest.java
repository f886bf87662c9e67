/*
 * Checks that debounced and throttled wrappers, each called three times from separate worker
 * threads, run the wrapped task just once and on the main looper. burst starts the callers and
 * drives Robolectric's main looper, so work the wrappers post there gets run. realRunner records
 * each run's time in runs, and each test then checks that list.
 */
package com.bratevio.bbs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bratevio.bbs.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** debounce and throttle, called in a burst from worker threads as the page's bridge calls are. */
@RunWith(RobolectricTestRunner.class)
public class ThreadUtilsTest {
    /**
     * The three calls are 50 ms apart, so they span about 100 ms, which is under DELAY, and all
     * land in one window.
     */
    private static final long DELAY = 200;

    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final List<Long> runs = new ArrayList<>();
    private final Runnable realRunner = new Runnable() {
        @Override
        public void run() {
            // Fails unless the wrapper posted the task to the main looper instead of running it on
            // the calling thread.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            runs.add(System.currentTimeMillis());
        }
    };

    /** Calls the runnable from three worker threads 50 ms apart, runs the UI thread until they end; returns the last call's time. */
    private long burst(final Runnable runnable) throws Exception {
        List<Thread> callers = new ArrayList<>();
        long lastCall = 0;
        for (int i = 0; i < 3; i++) {
            lastCall = System.currentTimeMillis();
            Thread caller = new Thread(runnable);
            caller.start();
            callers.add(caller);
            Thread.sleep(50);
        }
        for (Thread caller : callers) {
            // Drains the main looper while callers still run, so work they post is executed. The
            // idle after the loop catches anything posted last.
            while (caller.isAlive()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return lastCall;
    }

    @Test
    public void debounceRunsOnceAfterLastCall() throws Exception {
        long lastCall = burst(ThreadUtils.debounce(activity, realRunner, DELAY));
        assertEquals(1, runs.size());
        // For example, if the last call was at 1000 ms, the run must come at 1200 ms or later.
        assertTrue(runs.get(0) >= lastCall + DELAY);
    }

    @Test
    public void throttleRunsOncePerBurst() throws Exception {
        burst(ThreadUtils.throttle(activity, realRunner, DELAY));
        assertEquals(1, runs.size());
    }
}
