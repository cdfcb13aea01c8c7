/*
 * Describes one store in detail: id, name, logo, hours, texts, contacts, category, coordinates and
 * picture addresses. All are set by reflection, as there are no setters.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商家详情 (store detail).
 */
public class StoreInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String store_id;
	private String store_name;
	private String logo;
	private String business_time;
	private String description;
	private String address;
	private String contact;
	/**
	 * Mobile number, key spelled "moblie" as the server sends it.
	 */
	private String moblie;
	private String tel;
	private String body;
	/**
	 * The category as one string, not as a StoreCategoryBean.
	 */
	private String category;
	/**
	 * Coordinates are strings. Double.parseDouble throws on null or malformed text, so check them
	 * before parsing.
	 */
	private String lat;
	private String lng;
	/**
	 * Addresses of the store's pictures.
	 */
	private ArrayList<String> attachment;

	public String getStore_id() {
		return store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getLogo() {
		return logo;
	}

	public String getBusiness_time() {
		return business_time;
	}

	public String getDescription() {
		return description;
	}

	public String getAddress() {
		return address;
	}

	public String getContact() {
		return contact;
	}

	public String getMoblie() {
		return moblie;
	}

	public String getTel() {
		return tel;
	}

	public String getBody() {
		return body;
	}

	public String getCategory() {
		return category;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	/**
	 * Null when the key is absent.
	 */
	public ArrayList<String> getAttachment() {
		return attachment;
	}
}
