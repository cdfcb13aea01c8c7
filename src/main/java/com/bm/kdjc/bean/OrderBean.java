/*
 * Describes one order: its number, status, amounts, the consignee's name, region, address and
 * mobile, and the ordered lines as OrderDetail entries. Every value is text set by reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单 (an order).
 */
public class OrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_number;
	/**
	 * 0..4, see OrderAdapter.
	 */
	private String status;
	/**
	 * Amounts are strings, so any sum or comparison needs parsing first; each is null when absent.
	 */
	private String total_amount;
	private String coupon_amount;
	private String consignee_name;
	private String consignee_region_name;
	private String consignee_address;
	private String consignee_mobile;
	/**
	 * Null when the order came without lines.
	 */
	private ArrayList<OrderDetail> items;

	public String getOrder_number() {
		return order_number;
	}

	public String getStatus() {
		return status;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public String getCoupon_amount() {
		return coupon_amount;
	}

	public String getConsignee_name() {
		return consignee_name;
	}

	public String getConsignee_region_name() {
		return consignee_region_name;
	}

	public String getConsignee_address() {
		return consignee_address;
	}

	public String getConsignee_mobile() {
		return consignee_mobile;
	}

	public ArrayList<OrderDetail> getItems() {
		return items;
	}
}
