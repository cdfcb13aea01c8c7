/*
 * Pairs a store sub-category id with its name; instances sit in StoreCategoryBean's second list.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 商家二级分类 (a store sub-category).
 */
public class StoreSecondCategorybean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String category_id;
	private String category_name;

	public String getCategory_id() {
		return category_id;
	}

	public String getCategory_name() {
		return category_name;
	}
}
