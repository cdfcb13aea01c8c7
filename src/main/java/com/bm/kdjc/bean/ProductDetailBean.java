/*
 * Carries everything shown for one goods: prices, stock, images, description, counts and times,
 * its store in ShopBean, lists of comments, recommended goods and specs, and a CloundBean. Most
 * values are strings, but is_favorite and is_click are ints, so a missing key reads as 0, meaning
 * not set. Nothing here has setters, so values come only through reflection.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情 (goods detail).
 */
public class ProductDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_id;
	private String name;
	/**
	 * Prices and stock are strings; parse them before any arithmetic or comparison.
	 */
	private String price;
	private String original_price;
	private String stock;
	/**
	 * Image addresses separated by '|'.
	 */
	private String images;
	private String content;
	private String count_favorite;
	/**
	 * 1 = in the user's favourites.
	 */
	private int is_favorite;
	/**
	 * 1 = the start reminder is set.
	 */
	private int is_click;
	private String rank;
	private String buy_count;
	private String ctime;
	private String downtime;
	private String type;
	private String cpl;
	private ShopBean store;
	/**
	 * The list getters return null when the key is absent, not an empty list.
	 */
	private ArrayList<CommentBean> comment;
	private ArrayList<RecommendBean> recommend;
	private ArrayList<SpecBean> spec;
	private CloundBean clound;

	public ProductDetailBean() {
		super();
	}

	public String getGoods_id() {
		return goods_id;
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

	public String getStock() {
		return stock;
	}

	public String getImages() {
		// Returned joined. Split it on "\\|" to get single addresses; an empty string yields one
		// empty element.
		return images;
	}

	public String getContent() {
		return content;
	}

	public String getCount_favorite() {
		return count_favorite;
	}

	public int getIs_favorite() {
		return is_favorite;
	}

	public int getIs_click() {
		return is_click;
	}

	public String getRank() {
		return rank;
	}

	public String getBuy_count() {
		return buy_count;
	}

	public String getCtime() {
		return ctime;
	}

	public String getDowntime() {
		return downtime;
	}

	public String getType() {
		return type;
	}

	public String getCpl() {
		return cpl;
	}

	public ShopBean getStore() {
		return store;
	}

	public ArrayList<CommentBean> getComment() {
		return comment;
	}

	public ArrayList<RecommendBean> getRecommend() {
		return recommend;
	}

	public ArrayList<SpecBean> getSpec() {
		return spec;
	}

	public CloundBean getClound() {
		return clound;
	}

	/**
	 * The store that sells the goods.
	 */
	public static class ShopBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The store's id, logo address and name as strings, each null when absent.
		 */
		private String store_id;
		private String logo;
		private String store_name;

		public String getStore_id() {
			return store_id;
		}

		public String getLogo() {
			return logo;
		}

		public String getStore_name() {
			return store_name;
		}
	}
}
