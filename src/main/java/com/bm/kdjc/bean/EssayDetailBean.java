/*
 * Article detail: title, body and image, the comment, agree and transmit counts, and the is_agree
 * and is_favorite flags. All are read-only strings.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 文章详情 (article detail).
 */
public class EssayDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String body;
	private String image;
	private String count_comment;
	private String count_agree;
	private String is_agree;
	private String is_favorite;
	private String count_transmit;

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public String getImage() {
		return image;
	}

	public String getCount_comment() {
		return count_comment;
	}

	public String getCount_agree() {
		return count_agree;
	}

	public String getIs_agree() {
		return is_agree;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public String getCount_transmit() {
		return count_transmit;
	}
}
