/*
 * Serializable listing for one group-buy item. It holds an id, a name, a picture address, a worth,
 * a price, the number of people who have joined, the total number of people and a percent, all
 * kept as text. The data is built either empty and filled through setters or all at once through
 * the eight-argument constructor. No field is checked or derived from another.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 夺宝专区
 */
public class YungouBean implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private String id;//云购id
    private String producutName;//产品名称
    private String picurl;//产品图片地址
    private String worth;//物品价值
    /**
     * Kept apart from worth, and the code never links the two values.
     */
    private String price;
    private String jionPeopleCount;//已经参与的人数
    private String allPeopleCount;//总的人数
    /**
     * Stored as given, never computed from jionPeopleCount and allPeopleCount. With 30 joined out
     * of 100 it holds whatever the caller passed, not necessarily "30", so the caller must keep
     * the three values in step.
     */
    private String percent;
    
	public YungouBean() {
	}
	
	/**
	 * Takes the values in field order. Since all eight are Strings, swapping two arguments still
	 * compiles but fills the wrong fields.
	 */
	public YungouBean(String id, String producutName, String picurl,
			String worth, String price, String jionPeopleCount,
			String allPeopleCount, String percent) {
		super();
		this.id = id;
		this.producutName = producutName;
		this.picurl = picurl;
		this.worth = worth;
		this.price = price;
		this.jionPeopleCount = jionPeopleCount;
		this.allPeopleCount = allPeopleCount;
		this.percent = percent;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProducutName() {
		return producutName;
	}
	public void setProducutName(String producutName) {
		this.producutName = producutName;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getWorth() {
		return worth;
	}
	public void setWorth(String worth) {
		this.worth = worth;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getJionPeopleCount() {
		return jionPeopleCount;
	}
	public void setJionPeopleCount(String jionPeopleCount) {
		this.jionPeopleCount = jionPeopleCount;
	}
	public String getAllPeopleCount() {
		return allPeopleCount;
	}
	public void setAllPeopleCount(String allPeopleCount) {
		this.allPeopleCount = allPeopleCount;
	}
	public String getPercent() {
		return percent;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
	/**
	 * Lists all eight fields in declaration order, showing "null" for any that was never set.
	 */
	@Override
	public String toString() {
		return "YungouBean [id=" + id + ", producutName=" + producutName
				+ ", picurl=" + picurl + ", worth=" + worth + ", price="
				+ price + ", jionPeopleCount=" + jionPeopleCount
				+ ", allPeopleCount=" + allPeopleCount + ", percent="
				+ percent + "]";
	}
	
}
