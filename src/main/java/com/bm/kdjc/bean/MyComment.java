/*
 * Wraps the user's comments as a list of CommentBean under the key comment; the list is null when
 * the key is absent.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的评论 (the user's comments).
 */
public class MyComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<CommentBean> comment;

	public ArrayList<CommentBean> getComment() {
		return comment;
	}
}
