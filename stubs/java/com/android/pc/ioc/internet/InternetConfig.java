/*
 * Stand-in for the ioc framework (com.android.pc.ioc): settings of a FastHttp request (timeouts).
 */
package com.android.pc.ioc.internet;

public class InternetConfig {

	private static InternetConfig defaultConfig;

	/** connect and read timeout, ms */
	int timeout = 15000;

	public InternetConfig() {
	}

	public static synchronized InternetConfig defaultConfig() {
		if (defaultConfig == null) {
			defaultConfig = new InternetConfig();
		}
		return defaultConfig;
	}
}
