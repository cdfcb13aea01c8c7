/*
 * Holds a page of articles in info. Each FindInfoBean has an id, title, comment count, image and
 * like state. Only count_agree, an int, and is_agree have setters, so a like can be applied to a
 * shown bean without reloading, e.g. count 5 set to 6 and is_agree set to "1".
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发现 (one page of articles).
 */
public class FindResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<FindInfoBean> info;

	public ArrayList<FindInfoBean> getInfo() {
		return info;
	}

	public static class FindInfoBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String content_id;
		private String title;
		private String count_comment;
		private int count_agree;
		/**
		 * "1" = the user has liked it.
		 */
		private String is_agree;
		private String image;

		public String getContent_id() {
			return content_id;
		}

		public String getTitle() {
			return title;
		}

		public String getCount_comment() {
			return count_comment;
		}

		public int getCount_agree() {
			return count_agree;
		}

		public void setCount_agree(int count_agree) {
			this.count_agree = count_agree;
		}

		public String getIs_agree() {
			return is_agree;
		}

		public void setIs_agree(String is_agree) {
			this.is_agree = is_agree;
		}

		public String getImage() {
			return image;
		}
	}
}
