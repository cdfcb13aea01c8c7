/*
 * Describes a store category with an id, a name, its sub-categories and isChoiced, a selection
 * flag that the app sets.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商家分类 (a store category with its sub-categories).
 */
public class StoreCategoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String category_id;
	private String category_name;
	/**
	 * Starts false; only setChoiced changes it from code.
	 */
	private boolean isChoiced;
	private ArrayList<StoreSecondCategorybean> second;

	/**
	 * Creates a category with only a name. The id and second stay null, so getSecond then returns
	 * null.
	 */
	public StoreCategoryBean(String category_name) {
		super();
		this.category_name = category_name;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public boolean isChoiced() {
		return isChoiced;
	}

	public void setChoiced(boolean isChoiced) {
		this.isChoiced = isChoiced;
	}

	public ArrayList<StoreSecondCategorybean> getSecond() {
		return second;
	}
}
