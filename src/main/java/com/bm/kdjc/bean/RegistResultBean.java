/*
 * Holds the id and username of a newly registered user as strings set by reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 注册结果 (the new user).
 */
public class RegistResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String username;

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}
}
