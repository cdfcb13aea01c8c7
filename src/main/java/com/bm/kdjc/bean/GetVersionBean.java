/*
 * Holds the app's version code string; with only a getter, the value is set by reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 版本 (the current app version).
 */
public class GetVersionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String v_code;

	public String getV_code() {
		return v_code;
	}
}
