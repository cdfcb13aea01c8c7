/*
 * One cart line: goods id and type, name, image, price, stock and quantity strings, the withdrawn
 * and lack flags, and a list of SpecsBean specs. Quantity alone has a setter, so it is the only
 * field that can change after the bean is filled.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车中的一项 (one cart line).
 */
public class CartDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cart_id;
	private String goods_id;
	private String goods_type;
	private String name;
	private String image_default;
	private String price;
	private String stock;
	private String quantity;
	/**
	 * "1" = taken off sale.
	 */
	private String withdrawn;
	/**
	 * "1" = out of stock.
	 */
	private String lack;
	/**
	 * Stays null when the line has no specs, so check it before iterating.
	 */
	private ArrayList<SpecsBean> spec;

	public String getCart_id() {
		return cart_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public String getName() {
		return name;
	}

	public String getImage_default() {
		return image_default;
	}

	public String getPrice() {
		return price;
	}

	public String getStock() {
		return stock;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getWithdrawn() {
		return withdrawn;
	}

	public String getLack() {
		return lack;
	}

	public ArrayList<SpecsBean> getSpec() {
		return spec;
	}
}
