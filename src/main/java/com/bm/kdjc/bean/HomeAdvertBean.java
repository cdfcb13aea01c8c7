/*
 * Serializable home-advert group: a group id, a device type and the list of AdvertDataBean entries
 * in it, all plain fields with getters and setters.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页广告的bean
 */
public class HomeAdvertBean implements Serializable{
	
	private String advert_group_id;
	private String device_type;
	/**
	 * Null until setAdverts is called; the getter returns the stored list itself, not a copy.
	 */
	private ArrayList<AdvertDataBean> adverts;
	
	public String getAdvert_group_id() {
		return advert_group_id;
	}
	public void setAdvert_group_id(String advert_group_id) {
		this.advert_group_id = advert_group_id;
	}
	public ArrayList<AdvertDataBean> getAdverts() {
		return adverts;
	}
	public void setAdverts(ArrayList<AdvertDataBean> adverts) {
		this.adverts = adverts;
	}
	public String getDevice_type() {
		return device_type;
	}
	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
	
	
	
}
