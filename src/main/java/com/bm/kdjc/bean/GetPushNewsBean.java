/*
 * Holds a list of push messages, each with a title, content and time as text. There are no
 * setters, so the values are set only through reflection, such as a JSON parser or
 * deserialization.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推送消息 (the user's push messages).
 */
public class GetPushNewsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<PushNewsInfo> list;

	public ArrayList<PushNewsInfo> getList() {
		// Null when the data came without a list.
		return list;
	}

	/**
	 * One push message.
	 */
	public static class PushNewsInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String title;
		private String content;
		private String ctime;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getCtime() {
			return ctime;
		}
	}
}
