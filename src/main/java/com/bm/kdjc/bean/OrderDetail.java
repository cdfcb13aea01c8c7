/*
 * Describes one line of an order: item and goods ids, name, image, price paid, quantity and
 * whether it was reviewed. All are strings set by reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 订单中的一个商品 (one order line).
 */
public class OrderDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String item_id;
	private String goods_id;
	private String goods_name;
	private String goods_image;
	private String buy_price;
	/**
	 * The quantity is text; parse it before any arithmetic.
	 */
	private String buy_num;
	/**
	 * "1" = already reviewed.
	 */
	private String is_comment;

	public String getItem_id() {
		return item_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public String getBuy_price() {
		return buy_price;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public String getIs_comment() {
		return is_comment;
	}
}
