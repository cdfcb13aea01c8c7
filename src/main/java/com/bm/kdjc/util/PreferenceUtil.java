/*
 * Reads and writes app settings and login data in SharedPreferences through static save/get pairs.
 * Most keys live in the app's default preferences file. The check state, the second password and
 * phone pair, the coordinates and the registration id each live in a private file named after
 * their key, so a value is visible only to the getter that opens the same file. Every write calls
 * commit, which saves synchronously. CleanInfo empties only the default file.
 */
package com.bm.kdjc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bm.kdjc.bean.LoginResultBean;

/**
 * PreferenceManager工具类
 */
public class PreferenceUtil {

    // SharedPreferences获取工具
    private static SharedPreferences getSharedPreferences(Context mContext) {
        // Every method that goes through this helper shares one default file, so the same key
        // written by two methods, such as "userid" from saveLoginInfo and saveUserId, holds
        // whichever value was written last.
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    // 作为首次启动的标记
    private static final String FIRST_OPEN = "First";
    // 保存是否登录成功
    private static final String IS_LOGIN = "isLogin";
    // 保存登录手机号
    private static final String PHONE = "phone";
    // 是否接收新消息
    private static final String IS_REICEVE_NEWS = "is_receive_new";
    // 保存登录密码
    private static final String PASSWORD = "password";
    /**
     * These key strings also serve as file names for methods that open a named file; for example,
     * getSharedPreferences(LONGITUDE, ...) opens a file called "lng" and stores under the key
     * "lng" inside it.
     */
    private static final String REGISTRATIONID = "registrationid";
    private static final String CHECKSTATE = "checkstate";
    private static final String LONGITUDE = "lng";
    private static final String LATITUDE = "lat";
    /**
     * GOODSID is only a prefix: setNotifyStatus appends the goods id, so goods "42" is stored
     * under the key "goodsid42".
     */
    private static final String GOODSID = "goodsid";

    /**
     * 保存首次启动的存储标记
     * 
     * @param mContext
     *            上下文对象
     * @param isFirst
     *            是否为第一次启动 true-是 false-不是
     */
    public static void savefirstopen(Context mContext, Boolean isFirst) {
        SharedPreferences sharedPre = getSharedPreferences(mContext);
        // commit writes to disk before returning, and its boolean result is not read.
        sharedPre.edit().putBoolean(FIRST_OPEN, isFirst).commit();
    }

    /**
     * 获取首次启动的存储标记
     * 
     * @param mContext
     *            上下文对象
     * @return true-默认，是第一次启动 false-不是第一次启动
     */
    public static Boolean getfirstopen(Context mContext) {
        // The default true means that on a fresh install, where the key was never written, this
        // reads as a first launch until savefirstopen(false) runs.
        return getSharedPreferences(mContext).getBoolean(FIRST_OPEN, true);
    }

    /**
     * 保存登录成功标记到sp文件
     * 
     * @param mContext
     *            上下文对象
     * @param isLogin
     *            是否登录成功
     */
    public static void saveLoginStatus(Context mContext, Boolean isLogin) {
        SharedPreferences sharedPre = getSharedPreferences(mContext);
        sharedPre.edit().putBoolean(IS_LOGIN, isLogin).commit();
    }

    /**
     * 获取登录成功标记
     * 
     * @param mContext
     *            上下文对象
     */
    public static Boolean getLoginStatus(Context mContext) {
        // A missing key reads as false, so the user counts as logged out until
        // saveLoginStatus(true) has run.
        return getSharedPreferences(mContext).getBoolean(IS_LOGIN, false);
    }

    /**
     * 保存联系方式到sp文件
     * 
     * @param mContext
     *            上下文对象
     * @param phone
     *            手机号码
     */
    public static void savePhone(Context mContext, String phone) {
        SharedPreferences sharedPre = getSharedPreferences(mContext);
        sharedPre.edit().putString(PHONE, phone).commit();
    }

    /**
     * 获取联系方式
     * 
     * @param mContext
     *            上下文对象
     */
    public static String getPhone(Context mContext) {
        // Returns null if the phone was never saved, but "" after canclePhone, so callers have to
        // treat both values as empty.
        return getSharedPreferences(mContext).getString(PHONE, null);
    }
    /**
     * 清除联系方式
     * 
     * @param mContext
     *            上下文对象
     */
    public static void canclePhone(Context mContext) {
    	 SharedPreferences sharedPre = getSharedPreferences(mContext);
         // The key is kept with an empty value rather than removed, which is why getPhone then
         // returns "" instead of null.
         sharedPre.edit().putString(PHONE, "").commit();
    }
    /**
     * 保存密码到sp文件
     * 
     * @param mContext
     *            上下文对象
     * @param password
     *            密码
     */
    public static void savePassword(Context mContext, String password) {
        SharedPreferences sharedPre = getSharedPreferences(mContext);
        sharedPre.edit().putString(PASSWORD, password).commit();
    }

    /**
     * 获取密码
     * 
     * @param mContext
     *            上下文对象
     */
    public static String getPassword(Context mContext) {
        return getSharedPreferences(mContext).getString(PASSWORD, null);
    }
    /**
     * 清除密码
     * 
     * @param mContext
     *            上下文对象
     */
    public static void canclePassword(Context mContext) {
    	SharedPreferences sharedPre = getSharedPreferences(mContext);
    	// As with canclePhone, the password becomes "" rather than being removed, so getPassword
    	// returns "" afterwards, not null.
    	sharedPre.edit().putString(PASSWORD, "").commit();
    }
    /**
     * 保存register_checkstate到sp文件
     * 
     * @param mContext
     *            上下文对象
     * @param checkstate
     *            勾选状态
     */
    public static void saveCheckState(Context mContext, boolean checkstate) {
        // The check state lives in its own file named "checkstate", so CleanInfo does not reset
        // it.
        SharedPreferences sharedPre = mContext.getSharedPreferences(
        		CHECKSTATE, Context.MODE_PRIVATE);
        sharedPre.edit().putBoolean(CHECKSTATE, checkstate).commit();
    }

    /**
     * 获取CheckState
     * 
     * @param mContext
     *            上下文对象
     */
    public static boolean getCheckState(Context mContext) {
        return mContext.getSharedPreferences(CHECKSTATE,
                Context.MODE_PRIVATE).getBoolean(CHECKSTATE, false);
    }

    /**
     * 保存密码到sp文件
     * 
     * @param mContext
     *            上下文对象
     * @param password
     *            密码
     */
    public static void saveLoginPassword(Context mContext, String password) {
        // This pair uses a file named "password", separate from the default-file entry used by
        // savePassword and getPassword; neither pair sees the other's value, and CleanInfo leaves
        // this one in place.
        SharedPreferences sharedPre = mContext.getSharedPreferences(
                PASSWORD, Context.MODE_PRIVATE);
        sharedPre.edit().putString(PASSWORD, password).commit();
    }

    /**
     * 获取密码
     * 
     * @param mContext
     *            上下文对象
     */
    public static String getLoginPassword(Context mContext) {
        return mContext.getSharedPreferences(PASSWORD,
                Context.MODE_PRIVATE).getString(PASSWORD, null);
    }

    /**
     * 保存手机号码到sp文件
     * 
     * @param mContext
     *            上下文对象
     * @param phone
     *            手机号码
     */
    public static void saveLoginPhone(Context mContext, String phone) {
        // This pair works like the login password: it uses a file named "phone", separate from
        // savePhone and getPhone, and it outlives CleanInfo.
        SharedPreferences sharedPre = mContext.getSharedPreferences(
        		PHONE, Context.MODE_PRIVATE);
        sharedPre.edit().putString(PHONE, phone).commit();
    }

    /**
     * 获取手机号码
     * 
     * @param mContext
     *            上下文对象
     */
    public static String getLoginPhone(Context mContext) {
        return mContext.getSharedPreferences(PHONE,
                Context.MODE_PRIVATE).getString(PHONE, null);
    }

    /**
     * 保存登录信息
     * 
     * @param mContext
     *            上下文对象
     */
    public static void saveLoginInfo(Context mContext, LoginResultBean info) {
        SharedPreferences sharedPre = getSharedPreferences(mContext);
        // Each field gets its own edit and commit, so this performs five separate synchronous
        // saves. Under Android's editor rules, a null getter value removes the key, and
        // getLoginInfo then reads it back as "".
        sharedPre.edit().putString("avatar", info.getAvatar()).commit();
        sharedPre.edit().putString("business_type", info.getBusiness_type())
                .commit();
        sharedPre.edit().putString("nickname", info.getNickname()).commit();
        sharedPre.edit().putString("userid", info.getUserid()).commit();
        sharedPre.edit().putString("username", info.getUsername()).commit();
    }

    /**
     * 获取保存的登录信息
     */
    public static LoginResultBean getLoginInfo(Context mContext) {
        // Missing fields come back as "", unlike getUserId and getUserName, which return null for
        // the same keys.
        LoginResultBean info = new LoginResultBean();
        SharedPreferences sharedPre = getSharedPreferences(mContext);
        info.setAvatar(sharedPre.getString("avatar", ""));
        info.setBusiness_type(sharedPre.getString("business_type", ""));
        info.setNickname(sharedPre.getString("nickname", ""));
        info.setUserid(sharedPre.getString("userid", ""));
        info.setUsername(sharedPre.getString("username", ""));
        return info;
    }

    /**
     * 保存用户所对应的id
     * 
     * @param mContext
     *            上下文对象
     * @param id
     *            需要保存的用户id
     */
    public static void saveUserId(Context mContext, String id) {
        SharedPreferences sharedPre = getSharedPreferences(mContext);
        // This writes the same "userid" key that saveLoginInfo writes, so whichever call runs last
        // sets the value.
        sharedPre.edit().putString("userid", id).commit();
    }

    /**
     * 获取用户对应的id
     * 
     * @param mContext
     *            上下文对象
     */
    public static String getUserId(Context mContext) {
        return getSharedPreferences(mContext).getString("userid", null);
    }

    /**
     * 保存用户名
     * 
     * @param mContext
     *            上下文对象
     * @param name
     *            需要保存的用户名
     */
    public static void saveUserName(Context mContext, String name) {
        SharedPreferences sharedPre = getSharedPreferences(mContext);
        sharedPre.edit().putString("username", name).commit();
    }

    /**
     * 获取用户名
     * 
     * @param mContext
     *            上下文对象
     */
    public static String getUserName(Context mContext) {
        return getSharedPreferences(mContext).getString("username", null);
    }

    public static String getLongitude(Context c) {
        SharedPreferences sp = c.getSharedPreferences(LONGITUDE,
                Context.MODE_PRIVATE);
        // Coordinates are stored as text and come back as "" if never set, so a caller that parses
        // them must handle the empty string.
        return sp.getString(LONGITUDE, "");
    }

    public static String getLatitude(Context c) {
        SharedPreferences sp = c.getSharedPreferences(LATITUDE,
                Context.MODE_PRIVATE);
        return sp.getString(LATITUDE, "");
    }

    public static void setLongitude(Context c, double longitude) {
        SharedPreferences sp = c.getSharedPreferences(LONGITUDE,
                Context.MODE_PRIVATE);
        // String.valueOf keeps the double's full text; for example, 112.859684 is stored as
        // "112.859684".
        sp.edit().putString(LONGITUDE, String.valueOf(longitude)).commit();
    }

    public static void setLatitude(Context c, double latitude) {
        SharedPreferences sp = c.getSharedPreferences(LATITUDE,
                Context.MODE_PRIVATE);
        sp.edit().putString(LATITUDE, String.valueOf(latitude)).commit();
    }

    // 清除默认sp文件中的所有信息
    public static void CleanInfo(Context context) {
        SharedPreferences sharedPre = getSharedPreferences(context);
        // Only the default file is emptied: login info, user id, first-open, push and notify
        // flags. The check state, the login password and phone, the coordinates and the
        // registration id survive. After clearing, getfirstopen and get_push_status fall back to
        // their default of true.
        sharedPre.edit().clear().commit();

    }

    /**
     * 保存registrationid到sp文件
     * 
     * @param mContext
     *            上下文对象
     * @param registrationId
     *            registrationid
     */
    public static void saveRegistrationId(Context mContext, String registrationId) {
        SharedPreferences sharedPre = mContext.getSharedPreferences(
                REGISTRATIONID, Context.MODE_PRIVATE);
        sharedPre.edit().putString(REGISTRATIONID, registrationId).commit();
    }

    /**
     * 获取registrationid
     * 
     * @param mContext
     *            上下文对象
     */
    public static String getRegistrationId(Context mContext) {
        // Returns null until saveRegistrationId has run.
        return mContext.getSharedPreferences(REGISTRATIONID,
                Context.MODE_PRIVATE).getString(REGISTRATIONID, null);
    }

    /**
     * 保存是否接收推送
     * 
     * @param mContext
     * @param push_status
     */
    public static void set_push_status(Context mContext, Boolean push_status) {
        SharedPreferences sharedPre = getSharedPreferences(mContext);
        sharedPre.edit().putBoolean(IS_REICEVE_NEWS, push_status).commit();
    }

    /**
     * 获取是否接收推送
     * 
     * @param mContext
     * @return
     */
    public static Boolean get_push_status(Context mContext) {
        // Push counts as on until it is explicitly set to false, and it reverts to on after
        // CleanInfo.
        return getSharedPreferences(mContext).getBoolean(IS_REICEVE_NEWS,
                true);
    }
    /**
     * 保存商品的提醒状态
     * 
     * @param mContext
     */
    public static void setNotifyStatus(Context mContext,String goodsid,Boolean status) {
    	SharedPreferences sharedPre = getSharedPreferences(mContext);
    	// The key is built by string concatenation, so a null goodsid is stored under
    	// "goodsidnull" rather than failing.
    	sharedPre.edit().putBoolean(GOODSID+goodsid, status).commit();
    }
    /**
     * 获取商品的提醒状态
     * 
     * @param mContext
     * @return
     */
    public static Boolean getNotifyStatus(Context mContext,String goodsid) {
    	SharedPreferences sharedPre = getSharedPreferences(mContext);
    	// A goods item that was never set reads as not notified (false).
    	return sharedPre.getBoolean(GOODSID+goodsid, false);
    }
}
