/*
 * Holds a cloud-buy winner: the winning code, the username and the two time strings ctime and
 * wtime, all set by reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 云购中奖者 (the winner of a cloud-buy).
 */
public class WinnerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String username;
	private String ctime;
	private String wtime;

	public String getCode() {
		return code;
	}

	public String getUsername() {
		return username;
	}

	public String getCtime() {
		return ctime;
	}

	public String getWtime() {
		return wtime;
	}
}
