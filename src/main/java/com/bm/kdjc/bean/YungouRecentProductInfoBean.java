/*
 * Describes a recently announced cloud-buy goods: its id, name, default image and the winner's
 * name, all strings filled by reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 最新揭晓 (a recently announced cloud-buy goods).
 */
public class YungouRecentProductInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_id;
	private String name;
	private String image_default;
	/**
	 * The winner's name.
	 */
	private String winner;

	public String getGoods_id() {
		return goods_id;
	}

	public String getName() {
		return name;
	}

	public String getImage_default() {
		return image_default;
	}

	public String getWinner() {
		return winner;
	}
}
