/*
 * Holds only the order_number returned once an order is created.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 下单成功 (the created order).
 */
public class CreatOrderSuccessBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_number;

	public String getOrder_number() {
		return order_number;
	}
}
