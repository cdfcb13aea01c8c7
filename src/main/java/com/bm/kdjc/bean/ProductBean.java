/*
 * Wraps one page of goods as ProductInfoBean entries plus a total count string; the empty
 * constructor lets reflection create the object.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品列表 (one page of goods).
 */
public class ProductBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<ProductInfoBean> info;
	private String totalnum;

	public ProductBean() {
		super();
	}

	public ArrayList<ProductInfoBean> getInfo() {
		return info;
	}

	public String getTotalnum() {
		return totalnum;
	}
}
