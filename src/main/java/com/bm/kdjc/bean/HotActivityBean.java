/*
 * Plain, non-Serializable pair of an activity name and a picture address, built empty or from both
 * values at once.
 */
package com.bm.kdjc.bean;

/**
 * 活动专区的bean
 */
public class HotActivityBean {

	private  String activity_name;
	private  String picurl;
	
	public HotActivityBean() {
	}
	public HotActivityBean(String activity_name, String picurl) {
		this.activity_name = activity_name;
		this.picurl = picurl;
	}
	
	public String getActivity_name() {
		return activity_name;
	}
	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	/**
	 * Shows both fields, printing "null" for any that was never set.
	 */
	@Override
	public String toString() {
		return "HotActivityBean [activity_name=" + activity_name + ", picurl="
				+ picurl + "]";
	}
	
}
