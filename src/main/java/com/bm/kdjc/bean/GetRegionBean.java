/*
 * Serializable region node with a parent id, a region id, a name, a selection flag and a list of
 * ChildRegionBean children. Three constructors fill different subsets of these fields, and setters
 * fill the rest.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地区的bean
 */
public class GetRegionBean implements Serializable {

	private String pid;
	private String region_id;
	private String region_name;
	private boolean isChoiced;
	/**
	 * Null unless it is passed to the two-argument constructor or to setSecond.
	 */
	private ArrayList<ChildRegionBean> second;

	
	public ArrayList<ChildRegionBean> getSecond() {
		return second;
	}

	public void setSecond(ArrayList<ChildRegionBean> second) {
		this.second = second;
	}

	public boolean isChoiced() {
		return isChoiced;
	}

	public void setChoiced(boolean isChoiced) {
		this.isChoiced = isChoiced;
	}
	
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	/**
	 * Builds a flat entry: second stays null, and isChoiced takes the value given.
	 */
	public GetRegionBean(String pid, String region_id, String region_name,
			boolean isChoiced) {
		super();
		this.pid = pid;
		this.region_id = region_id;
		this.region_name = region_name;
		this.isChoiced = isChoiced;
	}
	
	

	/**
	 * Builds a named group with its children; pid and region_id stay null and isChoiced starts
	 * false.
	 */
	public GetRegionBean(String region_name,
			ArrayList<ChildRegionBean> second) {
		super();
		this.region_name = region_name;
		this.second = second;
	}

	/**
	 * Leaves every field at its default, null or false, for setters to fill.
	 */
	public GetRegionBean() {
	}

}
