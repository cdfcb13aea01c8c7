/*
 * Wraps one page of OrderBean entries in the list named info, which is null when that key is
 * absent.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单列表 (one page of orders).
 */
public class ListOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<OrderBean> info;

	public ArrayList<OrderBean> getInfo() {
		return info;
	}
}
