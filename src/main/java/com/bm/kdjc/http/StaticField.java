/*
 * Holds shared constants for the network layer: the server address, app and class names sent as
 * form values, Bundle keys read by NetBase, and storage paths. Most name fields are plain static,
 * not final, so they can be reassigned at run time.
 */
package com.bm.kdjc.http;

import android.os.Environment;

public class StaticField {

	/**
	 * Read from the kdjc.site system property at class load, falling back to the built-in value
	 * when that property is unset.
	 */
	public static final String SITE = System.getProperty("kdjc.site", "http://203.0.113.10/api");// 服务器地址

	public static int SCREEN_HEIGHT = 800, SCREEN_WIDHT = 480;
	/**
	 * Computed once at class load from the external storage directory; SDCARD_IMG_TEMP is a
	 * subfolder of it.
	 */
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/koudaijincheng";
	public static final String SDCARD_IMG_TEMP = SDCARD_PATH
			+ "/cache_pocketCity";

	public static String FAVOURITRE_TYPE;

	public static String APP_BY_USER = "Cas";
	public static String REGISTER = "Signup";
	public static String LOGIN = "Login";
	public static String PRODUCT = "GoodsGetGoodsList";
	public static String SENDCODE = "Code";

	public static String GOODS_TYPE = "Goods";// 商品分类
	public static String GET_CATEGORY = "GetCategory";// 商品分类
	public static String GET_GOODS_SEARCH_KEY = "GetGoodsSearchKey";// 关键字搜索
	public static String GET_GOODSLIST = "GetGoodsList";// 商品，服务列表
	public static String GET_ADVERTS = "GetAdverts";// 广告

	/**
	 * Bundle keys used by NetBase.setHandler; its string overload writes the literal "data", which
	 * matches DATA.
	 */
	public static final String DATA = "data";
	public static final String MSG = "msg";
	public static final String GOODS = "goods";

	public static final String ARTICLE = "article";
	public static final String EAT = "1";
	public static final String WEAR = "2";
	public static final String LIVE = "3";
	public static String GET_DELIVERT_GOODSLIST = "GetDeliveredGoodsList";

	public static String GET_USER_CENTER = "GetUserCenter";
	public static String GET_DETAIL = "GetDetail";
	public static String DELETE_ADDRESS = "Delete";
	public static String SET_DEFAULT = "SetDefault";
	public static String UPDATE_INFO = "UpdateInfo";
	public static String GET_USER_INFO = "GetUserinfo";
	public static String EDIT_ADDRESS = "Edit";
	public static String GET_STORE_LIST = "GetStoreList";
	public static String GET_VERSION = "GetVersion";
	public static String CHECK_VERSION = "CheckVersion";
	public static String UPDATE_AVATAR = "UpdateAvatar";
	
	
	public static String GET_REGION = "GetRegionByPid";
	

	/**
	 * Same value as GET_DETAIL, so a Handler telling replies apart by msg.obj alone sees both as
	 * "GetDetail".
	 */
	public static String GET_ARTICLE_DETAIL = "GetDetail";
	public static String ADD_AGREE = "AddAgree";
	/**
	 * 收藏
	 */
	public static String ADD_USER_FAVOURITE = "AddUserFavorite";
	public static String DELETE_USER_FAVOURITE = "DeleteUserFavorite";
	public static String GET_USER_FAVOURITE = "GetUserFavorite";

}
