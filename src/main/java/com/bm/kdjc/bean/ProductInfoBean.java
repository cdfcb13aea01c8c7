/*
 * Describes one goods in a list: id, type, default image, cpl, creation and down times, stock,
 * name, prices and buy count. All are strings set by reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 商品列表中的一个商品 (goods list item).
 * Times ctime/downtime are the server's "yyyy-MM-dd HH:mm:ss" strings.
 */
public class ProductInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_id;
	private String type;
	private String image_default;
	private String cpl;
	/**
	 * To compare times, parse them with that pattern, for example through SimpleDateFormat.
	 * Fixed-width strings in this format also sort correctly as plain text.
	 */
	private String ctime;
	private String downtime;
	private String stock;
	private String name;
	private String price;
	private String original_price;
	private String buy_count;

	public String getGoods_id() {
		return goods_id;
	}

	public String getType() {
		return type;
	}

	public String getImage_default() {
		return image_default;
	}

	public String getCpl() {
		return cpl;
	}

	public String getCtime() {
		return ctime;
	}

	public String getDowntime() {
		return downtime;
	}

	public String getStock() {
		return stock;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public String getBuy_count() {
		return buy_count;
	}
}
