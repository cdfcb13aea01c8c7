/*
 * Holds one delivery address as read-only strings: title, recipient name, mobile number, region
 * name and street address.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 收货地址详情 (one delivery address).
 */
public class AddressDetailBean implements Serializable {

	/**
	 * An explicit UID means adding a field does not by itself make older serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String name;
	private String mobile;
	private String region_name;
	private String address;

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRegion_name() {
		return region_name;
	}

	public String getAddress() {
		return address;
	}
}
