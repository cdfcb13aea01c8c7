/*
 * Wraps the user's delivery addresses in info. Each DeliveryAddressBean is identified by
 * consignee_id, and its is_default flag marks the default one. Both classes are Serializable, so
 * the whole list serializes together with its entries.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收货地址列表 (the user's delivery addresses).
 */
public class AllAddressBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null unless filled, so readers must check it before iterating.
	 */
	private ArrayList<DeliveryAddressBean> info;

	public ArrayList<DeliveryAddressBean> getInfo() {
		return info;
	}

	/**
	 * 收货地址 (one delivery address).
	 */
	public static class DeliveryAddressBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The identifier of this address entry, separate from its display fields.
		 */
		private String consignee_id;
		private String title;
		private String name;
		private String mobile;
		private String region_name;
		private String address;
		/**
		 * "1" = default address, "0" = not.
		 */
		private String is_default;

		public String getConsignee_id() {
			return consignee_id;
		}

		public String getTitle() {
			return title;
		}

		public String getName() {
			return name;
		}

		public String getMobile() {
			return mobile;
		}

		public String getRegion_name() {
			return region_name;
		}

		public String getAddress() {
			return address;
		}

		public String getIs_default() {
			return is_default;
		}
	}
}
