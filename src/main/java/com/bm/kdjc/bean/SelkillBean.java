/*
 * Serializable holder for a picture address, an integer current time and a list of String-to-Long
 * maps. The constructors set the time alone or with the picture, and only the setter fills the
 * list.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 限时秒杀的bean
 */
public class SelkillBean implements Serializable {

	private String pictureUrl;
	
	/**
	 * An int, so the value fits only within the int range and is never widened to match the Long
	 * values in data.
	 */
	private int currentTime;
	
	/**
	 * Null after every constructor and set only through setData; each entry is a separate map.
	 */
	private List<HashMap<String, Long>> data;

	
	
	public SelkillBean() {
		super();
	}

	/**
	 * Sets only the time, so pictureUrl and data start null.
	 */
	public SelkillBean(int currentTime) {
		super();
		this.currentTime = currentTime;
	}

	public SelkillBean(String pictureUrl, int currentTime) {
		super();
		this.pictureUrl = pictureUrl;
		this.currentTime = currentTime;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public int getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

	public List<HashMap<String, Long>> getData() {
		return data;
	}

	public void setData(List<HashMap<String, Long>> data) {
		this.data = data;
	}

	
}
