/*
 * Pairs a page of CommentBean entries with totalnum. totalnum is kept as a string, so any numeric
 * use needs parsing.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论列表 (one page of comments).
 */
public class CommentListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String totalnum;
	private ArrayList<CommentBean> comment;

	public String getTotalnum() {
		return totalnum;
	}

	public ArrayList<CommentBean> getComment() {
		return comment;
	}
}
