/*
 * Holds a chosen option's id and name, both set once in the constructor; only the name has a
 * getter.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 选中的规格 (a chosen spec option). Gson writes it into the spec parameter
 * of CartAdd/FastCreat, and reads it back from the cart.
 */
public class SpecsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * It has no getter, but Gson reads and writes fields directly, so the id still goes into and
	 * comes out of the JSON.
	 */
	private String id;
	private String name;

	public SpecsBean(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
