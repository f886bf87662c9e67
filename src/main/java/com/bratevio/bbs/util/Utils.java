/*
 * Converts dp to pixels, rounding, with the display density that init caches; before init runs,
 * dp2px returns 0.
 */
package com.bratevio.bbs.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {

	private static float scale;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		scale = dm.density;
	}
	
	public static int dp2px(float dp) {
		return (int)(dp * scale + 0.5f);
	}
}
