/*
 * Holds a phone top-up quote: return code, area, price and error message, all strings set by
 * reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 话费报价 (phone top-up quote).
 * retcode "11" means the quote failed; err_msg then says why.
 */
public class PhoneBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Compare it with equals, not ==, since it is a String.
	 */
	private String retcode;
	private String game_area;
	private String inprice;
	private String err_msg;

	public String getRetcode() {
		return retcode;
	}

	public String getGame_area() {
		return game_area;
	}

	public String getInprice() {
		return inprice;
	}

	public String getErr_msg() {
		return err_msg;
	}
}
