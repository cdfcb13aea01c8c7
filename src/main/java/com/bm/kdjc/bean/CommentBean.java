/*
 * One comment: author nickname and avatar, body, title, agree count, time, order number and reply
 * target. images holds several addresses in one string, e.g. "a.jpg|b.jpg" gives two. The '|' must
 * be escaped when splitting with String.split, which takes a regular expression.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 评论 (a comment).
 */
public class CommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String nickname;
	private String avatar;
	private String body;
	/**
	 * Image addresses separated by '|'.
	 */
	private String images;
	private String image;
	private String title;
	private String count_agree;
	private String ctime;
	private String order_num;
	/**
	 * Nickname of the comment this one replies to; empty for a new comment.
	 */
	private String parent_name;

	/**
	 * Fields stay null until filled from data; nothing is set here.
	 */
	public CommentBean() {
		super();
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBody() {
		return body;
	}

	public String getImages() {
		return images;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getCount_agree() {
		return count_agree;
	}

	public String getCtime() {
		return ctime;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getParent_name() {
		return parent_name;
	}
}
