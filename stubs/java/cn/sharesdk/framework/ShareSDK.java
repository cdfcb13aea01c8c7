/*
 * Stand-in for the ShareSDK sharing service (cn.sharesdk.framework): gives Platform objects by
 * name; nothing is sent anywhere.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Does nothing, unlike the real ShareSDK initialization.
	 */
	public static void initSDK(Context context) {
	}

	/** The platform of that name (e.g. "QQ", "SinaWeibo"). */
	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
