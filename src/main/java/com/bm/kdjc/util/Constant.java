/*
 * Holds app-wide constants: paging numbers, share text, map defaults, and the string or int codes
 * for comment, cart, goods-type, advert, order, selection, product, payment and result states.
 * Every field is static, so callers read the values directly and never create an instance. Most
 * codes are compared by value, so two codes in the same group must never share a value.
 */
package com.bm.kdjc.util;

import com.baidu.mapapi.model.LatLng;

public class Constant {
	public static final int PAGE_NUM = 1;
	public static final String SHARE_URL = "www.shop.example";
	public static final String SHARE_TITLE = "口袋晋城";
	public static final String pictureUrl = "http://www.images.example/content/templates/images/rand/0.jpg";
	/**
	 * SHARE_TEXT is joined once, when the class loads, from the prefix text plus SHARE_URL, so
	 * changing SHARE_URL also changes the shared message.
	 */
	public static final String SHARE_TEXT = "我在@口袋晋城 APP内发现一个不错的商品，快去下载吧！ " + "下载链接：http://"
			+ SHARE_URL;
	// 评论状态
	public static int COMMENT_STATUS = 2;
	/**
	 * COMMENT_STATUS above is the only field here without final, so any class can reassign it at
	 * runtime; it starts at 2, the same value as COMMENT_PRODUCT.
	 */
	public static final int COMMENT_ARTICLE = 1;
	public static final int COMMENT_PRODUCT = 2;
	// 评论点赞
	public static final String ZAN = "1";
	/**
	 * ZAN and NOTZAN are the strings "1" and "0", so they must be compared with equals rather than
	 * as numbers.
	 */
	public static final String NOTZAN = "0";
	// 购物车操作状态
	public static final String CART_ACTION_DELETE = "1";
	/**
	 * The cart action codes run from "1" to "6" as strings, one per operation, and each must stay
	 * distinct.
	 */
	public static final String CART_ACTION_ADD = "2";
	public static final String CART_ACTION_CUT = "3";
	public static final String CART_ACTION_SELECTED = "4";
	public static final String CART_ACTION_UNSELECT = "5";
	public static final String CART_ACTION_CLICK = "6";
	// 商品评论状态
	public static final String ORDER_COMMENTED = "1";
	public static final String ORDER_UNCOMMENT = "0";
	// 商品类型：普通、云购、秒杀、折扣
	public static final String GOODS_TYPE_NORMAL = "ordinary";
	/**
	 * The goods type values are literal tokens, so any comparison against them depends on exact
	 * case and spelling; keep them exactly as written.
	 */
	public static final String GOODS_TYPE_YUNGOU = "clound";
	public static final String GOODS_TYPE_SELKILL = "rush";
	public static final String GOODS_TYPE_DISCOUNT = "discount";
	public static final int PAGE_SIZE = 5;
	public static final float ZOOM_LEVEL = 10;
	/**
	 * CENTER_POINT is one Baidu LatLng built when the class loads and shared by every reader; its
	 * constructor takes latitude first, then longitude.
	 */
	public static final LatLng CENTER_POINT = new LatLng(35.507447, 112.859684);
	// 跳转类型
	public static final String LINKED_NEWS = "news";
	public static final String LINKED_GOODS = "goods";
	public static final String LINKED_STORE = "store";
	public static final String LINKED_LINK = "link";
	// 首页广告显示位置
	public static final String ADVERT_HOME_PULL = "10";
	/**
	 * The advert position codes are strings that are not in numeric order; each value names one
	 * slot and must not repeat.
	 */
	public static final String ADVERT_HOME_HOT_ACTIVITY = "9";
	public static final String ADVERT_HOME_JINCITY = "11";
	public static final String ADVERT_HOME_PLAY = "1";
	// 订单状态
	public static final int ORDER_STATUS_ALL = -1;
	/**
	 * ORDER_STATUS_ALL is -1, outside the 0 to 4 range of the other order states, so it never
	 * equals any single status.
	 */
	public static final int ORDER_STATUS_FK = 0;
	public static final int ORDER_STATUS_FINISH = 1;
	public static final int ORDER_STATUS_FH = 2;
	public static final int ORDER_STATUS_SH = 3;
	public static final int ORDER_STATUS_PJ = 4;
	// 选择类型
	public static final int SELECT_TYPE_NORMAL = 0;
	public static final int SELECT_TYPE__ADD = 1;
	public static final int SELECT_TYPE__BUY = 2;
	// 产品状态
	public static final int STATUS_PRODUCT_START = 1;
	public static final int STATUS_PRODUCT_ING = 2;
	public static final int STATUS_PRODUCT_END = 3;
	// 是否允许积分抵现
	public static final int STATUS_SH_IS_INTERGRAL_NO = 0;
	public static final int STATUS_SH_IS_INTERGRAL_YES = 1;
	// 是否加急
	public static final int STATUS_SH_ISURGENT_NO = 0;
	public static final int STATUS_SH_ISURGENT_YES = 1;
	// 支付
	public static final int PAY_NORMAL = 0;
	public static final int PAY_CLOUD = 1;
	public static final int PAY_PHOME = 2;
	// 购买来源
	public static final int ORDER_PAY_DIRECT = 0;
	/**
	 * ORDER_PAY_CART is 2, not 1; these values are only distinct codes, not a sequence.
	 */
	public static final int ORDER_PAY_CART = 2;
	// 其他
	public static final int HANDLER_CUT_TIME = 999;
	/**
	 * 999 and 888 differ from each other and from the small codes above, so they can be told apart
	 * when they share one dispatch.
	 */
	public static final int HANDLER_DELAY_TWOCODE = 888;
	// Activity返回标记
	public static final int RESULT_CODE_ADDRESS = 5;

}
