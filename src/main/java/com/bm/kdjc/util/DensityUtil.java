/*
 * Converts dp values to whole pixels by scaling with the display density and rounding to the
 * nearest pixel.
 */
package com.bm.kdjc.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp与px的转换
 */
public class DensityUtil {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds the value: 3 dp at density 1.5 is 4.5, and plus 0.5
		// gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * dp转px，按系统屏幕密度
	 */
	public static int dip2px(float dpValue) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
