/*
 * Holds the SMS code that was sent and the related user id, both strings set by reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 短信验证码 (the SMS code sent).
 */
public class SendCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String userid;

	public String getCode() {
		return code;
	}

	public String getUserid() {
		return userid;
	}
}
