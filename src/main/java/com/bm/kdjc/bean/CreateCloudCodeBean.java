/*
 * Pairs the '|'-separated cloud-buy code string with a list of RecommendBean goods, the type
 * ProductRecommendAdapter displays.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 云购码 (the cloud-buy codes of a paid order).
 */
public class CreateCloudCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Codes separated by '|'.
	 */
	private String clouds;
	private ArrayList<RecommendBean> goods;

	public String getClouds() {
		return clouds;
	}

	public ArrayList<RecommendBean> getGoods() {
		return goods;
	}
}
