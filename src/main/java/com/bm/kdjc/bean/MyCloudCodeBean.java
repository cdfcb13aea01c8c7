/*
 * Pairs the user's codes for one goods with that goods' name, which is nested in GoodsBean.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 我的云购码 (the user's codes for one goods).
 */
public class MyCloudCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Codes separated by '|'.
	 */
	private String code;
	private GoodsBean goods;

	public String getCode() {
		// Returned as one string; split on "\\|" to get single codes, since a bare '|' is a regex
		// metacharacter for String.split.
		return code;
	}

	public GoodsBean getGoods() {
		return goods;
	}

	public static class GoodsBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;

		public String getName() {
			return name;
		}
	}
}
