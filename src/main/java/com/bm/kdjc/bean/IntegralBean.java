/*
 * Holds the user's points total and a list of point changes, each with a remark, type, amount and
 * time. All are strings set by reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 积分 (the user's points and their history).
 */
public class IntegralBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The total is text: parse it before comparing or adding, and expect null when the key is
	 * absent.
	 */
	private String integral;
	private ArrayList<IntegralListBean> list;

	public String getIntegral() {
		return integral;
	}

	public ArrayList<IntegralListBean> getList() {
		return list;
	}

	/**
	 * One change of points.
	 */
	public static class IntegralListBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String remark;
		private String type;
		private String integral;
		private String ctime;

		public String getRemark() {
			return remark;
		}

		public String getType() {
			return type;
		}

		public String getIntegral() {
			return integral;
		}

		public String getCtime() {
			return ctime;
		}
	}
}
