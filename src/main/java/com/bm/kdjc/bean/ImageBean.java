package com.bm.kdjc.bean;

/**
 * 图片 (a picture).
 */
public class ImageBean {

	private String picurl;

	public String getPicurl() {
		return picurl;
	}
}
