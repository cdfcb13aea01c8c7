/*
 * Describes one store in a list: id, logo, name, description, coordinates and distance, all
 * strings set by reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 附近商家 (a store in the list).
 */
public class StoreListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String store_id;
	private String logo;
	private String store_name;
	private String description;
	/**
	 * lat and lng are text: parse them before computing anything with them, and expect null when
	 * they are absent.
	 */
	private String lat;
	private String lng;
	/**
	 * Distance, key spelled "diatance" as the server sends it.
	 */
	private String diatance;

	public String getStore_id() {
		return store_id;
	}

	public String getLogo() {
		return logo;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getDescription() {
		return description;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getDiatance() {
		return diatance;
	}
}
