/*
 * One participation record as strings: username, time and quantity.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 云购参与记录 (one cloud-buy participation).
 */
public class CloundInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String ctime;
	private String quantity;

	public String getUsername() {
		return username;
	}

	public String getCtime() {
		return ctime;
	}

	public String getQuantity() {
		return quantity;
	}
}
