/*
 * Serializable tab entry with an int id, its display text and two flags, selected and special,
 * built empty or with all four values.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

public class TabTimeBean implements Serializable {
	private static final long serialVersionUID = -3818993359981401173L;

	private int id;
	private String content;
	private boolean isChoiced;
	/**
	 * Has no tie to isChoiced, so a tab can be marked both special and selected.
	 */
	private boolean isSepcial;
	
	

	/**
	 * Leaves the id at 0, the content null and both flags false.
	 */
	public TabTimeBean() {
	}

	/**
	 * The arguments follow field order: id, content, selected, then special.
	 */
	public TabTimeBean(int id, String content, boolean isChoiced,
			boolean isSepcial) {
		this.id = id;
		this.content = content;
		this.isChoiced = isChoiced;
		this.isSepcial = isSepcial;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public boolean isChoiced() {
		return isChoiced;
	}

	public void setChoiced(boolean isChoiced) {
		this.isChoiced = isChoiced;
	}
	public boolean isSepcial() {
		return isSepcial;
	}
	public void setSepcial(boolean isSepcial) {
		this.isSepcial = isSepcial;
	}
}
