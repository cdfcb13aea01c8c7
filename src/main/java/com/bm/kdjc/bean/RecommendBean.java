/*
 * Describes a recommended goods with its id, name, default image and price, all strings filled by
 * reflection; entries sit in ProductDetailBean's recommend list.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 推荐商品 (recommended goods).
 */
public class RecommendBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_id;
	private String name;
	private String image_default;
	private String price;

	public String getGoods_id() {
		return goods_id;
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
}
