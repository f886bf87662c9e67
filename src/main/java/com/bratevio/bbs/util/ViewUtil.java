/*
 * Finds the Activity behind a view or context by unwrapping ContextWrapper layers until an
 * Activity appears. When the chain ends without one, it falls back to the activity held in
 * BbsApplication.currentActivity.
 */
package com.bratevio.bbs.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.bratevio.bbs.BbsApplication;

public class ViewUtil {

    public static Activity activity(View view) {
        return activity(view.getContext());
    }

    public static Activity activity(Context context) {
        if (context instanceof Activity) return (Activity)context;
        if (context instanceof ContextWrapper) return activity(((ContextWrapper)context).getBaseContext());
        return getCurrentActivity();
    }

    public static Activity getCurrentActivity() {
        return BbsApplication.currentActivity.get();
    }
}
