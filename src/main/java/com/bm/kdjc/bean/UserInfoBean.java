/*
 * Holds the user's profile: nickname, avatar, region, gender code, phone, company, constellation
 * and blood type, all strings set by reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 用户资料 (the user's profile).
 */
public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nickname;
	private String avatar;
	private String region_name;
	/**
	 * "0" unknown, "1" male, "2" female.
	 */
	private String gender;
	private String phone;
	private String company_name;
	private String constellation;
	private String blood_type;

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getRegion_name() {
		return region_name;
	}

	/**
	 * Compare the code with equals, as in "1".equals(getGender()), which gives false rather than
	 * throwing when the value is null.
	 */
	public String getGender() {
		return gender;
	}

	public String getPhone() {
		return phone;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getBlood_type() {
		return blood_type;
	}
}
