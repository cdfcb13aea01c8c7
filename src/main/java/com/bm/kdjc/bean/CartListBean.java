/*
 * Cart reply nested as info.data: getInfo().getData() yields the CartDetailBean lines, and either
 * level is null when it was not filled.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车 (the shopping cart).
 */
public class CartListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private InfoBean info;

	public InfoBean getInfo() {
		return info;
	}

	public static class InfoBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private ArrayList<CartDetailBean> data;

		public ArrayList<CartDetailBean> getData() {
			return data;
		}
	}
}
