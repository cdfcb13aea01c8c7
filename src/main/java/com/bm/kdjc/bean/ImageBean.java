/*
 * Wraps one picture address string, readable only and set by reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 图片 (a picture).
 */
public class ImageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picurl;

	public String getPicurl() {
		return picurl;
	}
}
