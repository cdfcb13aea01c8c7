/*
 * Holds a rule page's title and body text; both getters return null when a key is absent.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 规则/协议 (a rule page).
 */
public class RuleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String body;

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}
}
