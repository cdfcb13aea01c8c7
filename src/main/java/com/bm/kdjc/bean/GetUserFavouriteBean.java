/*
 * Carries one favourite: the favourited content's id, a type string and an InfoBean in which
 * either the goods fields or the article fields are filled. All values are strings set by
 * reflection, since nothing here has setters.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 收藏 (one favourite: goods or article).
 */
public class GetUserFavouriteBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content_id;
	private String type;
	private InfoBean info;

	public String getContent_id() {
		return content_id;
	}

	public String getType() {
		return type;
	}

	public InfoBean getInfo() {
		// Null if the entry came without info, so check it before reading either set of fields.
		return info;
	}

	/**
	 * Goods fields and article fields; only one set is filled.
	 */
	public static class InfoBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String goods_id;
		private String image_default;
		private String name;
		/**
		 * Prices and counts are strings, so callers must parse them before any arithmetic. A
		 * missing key leaves null.
		 */
		private String price;
		private String original_price;
		private String buy_count;
		private String image;
		private String title;
		private String count_comment;
		private String count_like;

		public String getGoods_id() {
			return goods_id;
		}

		public String getImage_default() {
			return image_default;
		}

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}

		public String getOriginal_price() {
			return original_price;
		}

		public String getBuy_count() {
			return buy_count;
		}

		public String getImage() {
			return image;
		}

		public String getTitle() {
			return title;
		}

		public String getCount_comment() {
			return count_comment;
		}

		public String getCount_like() {
			return count_like;
		}
	}
}
