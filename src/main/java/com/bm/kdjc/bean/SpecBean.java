/*
 * Describes one spec by name, with its options as SpecInfoBean entries that each hold an id and a
 * name. All values are strings set by reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品规格 (one spec of the goods, e.g. colour, with its options).
 */
public class SpecBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String spec_name;
	/**
	 * Null when the spec came without options.
	 */
	private ArrayList<SpecInfoBean> info;

	public String getSpec_name() {
		return spec_name;
	}

	public ArrayList<SpecInfoBean> getInfo() {
		return info;
	}

	public static class SpecInfoBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
