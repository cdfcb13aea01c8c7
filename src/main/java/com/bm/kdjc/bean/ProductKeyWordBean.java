/*
 * Serializable search keyword with the category it belongs to and its sort position, all kept as
 * text.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 商品关键词的bean
 */
public class ProductKeyWordBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String key_name;
	private String category_id;
	/**
	 * Text, so sorting by it without parsing compares characters, and "10" comes before "9".
	 */
	private String sort_order;
	public String getKey_name() {
		return key_name;
	}
	public void setKey_name(String key_name) {
		this.key_name = key_name;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getSort_order() {
		return sort_order;
	}
	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}
	
}
