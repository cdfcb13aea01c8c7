/*
 * Wraps android.util.Log so that d and v log only while isDeBug is true, while e always logs. The
 * overloads without a tag use the fixed TAG; the others pass the caller's tag through.
 */
package com.bm.kdjc.util;

import android.util.Log;

public class MyLog {
	public static final boolean isDeBug = true;
	public static final String TAG = "MyLog";

	public static final void d(String tag, String string) {
		if (isDeBug) {
			Log.d(tag, string);
		}
	}

	public static final void d(String string) {
		if (isDeBug) {
			Log.d(TAG, string);
		}
	}

	public static final void v(String string) {
		if (isDeBug) {
			Log.v(TAG, string);
		}
	}

	public static final void e(String string) {
		Log.e(TAG, string);
	}

	public static final void d(String tag, String msg, Throwable tr) {
		if (isDeBug) {
			Log.d(tag, msg, tr);
		}
	}

}
