/*
 * Serializable category node with an id, a parent id, a name, a selection flag and a list of
 * ItemGetCategory children. Only the name is set at construction, and the rest is filled through
 * setters.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCategory implements Serializable {

	private static final long serialVersionUID = 1361477832449192845L;
	private String category_id; 
	private String parent_id;
	private String category_name;
	/**
	 * Starts false because the constructor leaves it unset, and only setChoiced changes it.
	 */
	private boolean isChoiced;
	/**
	 * Stays null until setSecond is called, so readers must check for null before walking it.
	 */
	private ArrayList<ItemGetCategory> second;

	
	/**
	 * Sets only the name, so category_id, parent_id and second start null.
	 */
	public GetCategory(String category_name) {
		super();
		this.category_name = category_name;
	}

	public boolean isChoiced() {
		return isChoiced;
	}

	public void setChoiced(boolean isChoiced) {
		this.isChoiced = isChoiced;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public ArrayList<ItemGetCategory> getSecond() {
		return second;
	}

	public void setSecond(ArrayList<ItemGetCategory> second) {
		this.second = second;
	}

	/**
	 * Prints second through each ItemGetCategory's own toString, or "null" when no list was set.
	 */
	@Override
	public String toString() {
		return "GetCategory [category_id=" + category_id + ", parent_id="
				+ parent_id + ", category_name=" + category_name
				+ ", isChoiced=" + isChoiced + ", second=" + second + "]";
	}


}
