/*
 * Stand-in for the JPush push-service client (cn.jpush.android.api): no service, no network; it
 * keeps only whether push is stopped.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean pushStopped;

	public static void init(Context context) {
	}

	/** Statistics of a shown screen: nothing is sent by the stand-in. */
	public static void onResume(Context context) {
	}

	/** Statistics of a hidden screen: nothing is sent by the stand-in. */
	public static void onPause(Context context) {
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	/**
	 * Only a flag here, whereas real JPush stops its push service and then receives nothing.
	 */
	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return pushStopped;
	}
}
