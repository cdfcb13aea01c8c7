/*
 * Holds the logged-in user's id, username, nickname, avatar and business_type. Unlike most beans
 * here it has a public no-argument constructor and setters, so the app can build or change it
 * itself.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 登录信息 (the logged-in user).
 */
public class LoginResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String username;
	private String nickname;
	private String avatar;
	private String business_type;

	public LoginResultBean() {
		super();
	}

	/**
	 * Every getter returns null until the matching setter runs or parsing fills the field.
	 */
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(String business_type) {
		this.business_type = business_type;
	}
}
