/*
 * A sub-region's id and name, both set once by the constructor and read-only after that.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 下级地区 (a sub-region).
 */
public class ChildRegionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String region_id;
	private String region_name;

	public ChildRegionBean(String region_id, String region_name) {
		super();
		this.region_id = region_id;
		this.region_name = region_name;
	}

	public String getRegion_id() {
		return region_id;
	}

	public String getRegion_name() {
		return region_name;
	}
}
