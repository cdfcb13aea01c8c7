/*
 * Carries one advert's board id, attach, link_url and goods_type, plus the relation_type and
 * relation_id pair that says what the advert points to. All are read-only strings.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 广告 (one advert).
 * relation_type is "link", "goods", "news" or "store".
 */
public class AdvertDataBean implements Serializable {

	/**
	 * An explicit UID keeps serialized adverts readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String board_id;
	private String attach;
	private String link_url;
	private String relation_type;
	private String relation_id;
	private String goods_type;

	public String getBoard_id() {
		return board_id;
	}

	public String getAttach() {
		return attach;
	}

	public String getLink_url() {
		return link_url;
	}

	public String getRelation_type() {
		return relation_type;
	}

	public String getRelation_id() {
		return relation_id;
	}

	public String getGoods_type() {
		return goods_type;
	}
}
