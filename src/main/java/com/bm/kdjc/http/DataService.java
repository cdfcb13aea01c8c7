/*
 * Builds one signed request per remote action for a single PHP backend and hands it to the
 * inherited getData together with a Handler and a Gson target Type. Every public method follows
 * the same recipe: a fresh insertion-ordered map is filled with "app", "class" and a "sign"
 * computed by Tools.getSign, followed by the action's own parameters. Everything goes to
 * StaticField.SITE, so calls differ only in the app/class pair, the extra keys and the Type used
 * to parse the reply. Callers reach these methods through the lazily created singleton. Actions
 * whose reply payload is not needed in typed form share one wildcard Type held in a field.
 */
package com.bm.kdjc.http;

import android.os.Handler;

import com.bm.kdjc.bean.AddressDetailBean;
import com.bm.kdjc.bean.AllAddressBean;
import com.bm.kdjc.bean.BaseBean;
import com.bm.kdjc.bean.CartListBean;
import com.bm.kdjc.bean.CheckVersionBean;
import com.bm.kdjc.bean.CommentListBean;
import com.bm.kdjc.bean.CreatOrderSuccessBean;
import com.bm.kdjc.bean.CreateCloudCodeBean;
import com.bm.kdjc.bean.EssayDetailBean;
import com.bm.kdjc.bean.FindResultBean;
import com.bm.kdjc.bean.GetCategory;
import com.bm.kdjc.bean.GetPushNewsBean;
import com.bm.kdjc.bean.GetRegionBean;
import com.bm.kdjc.bean.GetUserFavouriteBean;
import com.bm.kdjc.bean.GetVersionBean;
import com.bm.kdjc.bean.HomeAdvertBean;
import com.bm.kdjc.bean.IntegralBean;
import com.bm.kdjc.bean.ListOrderBean;
import com.bm.kdjc.bean.LoginResultBean;
import com.bm.kdjc.bean.MyCloudCodeBean;
import com.bm.kdjc.bean.MyComment;
import com.bm.kdjc.bean.PhoneBean;
import com.bm.kdjc.bean.ProductBean;
import com.bm.kdjc.bean.ProductDetailBean;
import com.bm.kdjc.bean.ProductInfoBean;
import com.bm.kdjc.bean.ProductKeyWordBean;
import com.bm.kdjc.bean.RegistResultBean;
import com.bm.kdjc.bean.RuleBean;
import com.bm.kdjc.bean.SendCodeBean;
import com.bm.kdjc.bean.StoreCategoryBean;
import com.bm.kdjc.bean.StoreInfoBean;
import com.bm.kdjc.bean.StoreListBean;
import com.bm.kdjc.bean.UserCenterCountBean;
import com.bm.kdjc.bean.UserInfoBean;
import com.bm.kdjc.bean.YungouRecentProductInfoBean;
import com.bm.kdjc.util.Tools;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Each public method is void and keeps no per-call state in the object; the only fields are the
 * singleton reference and the shared wildcard Type, so the methods can be called in any order and
 * repeatedly.
 */
public class DataService extends NetPHP {
    /**
     * Holds the single DataService; it stays null until the first getInstance call and is never
     * reset afterwards.
     */
    private static DataService instance;
    /**
     * Wildcard reply type BaseBean<?> shared by every method that does not supply its own
     * TypeToken. The anonymous TypeToken subclass keeps the generic type at runtime, which plain
     * BaseBean.class cannot. Several methods take a String parameter also named type, which hides
     * this field; those methods must write this.type to reach it.
     */
    Type type = new TypeToken<BaseBean<?>>() {
    }.getType();

    /**
     * Lazy singleton: the first call constructs the instance and stores it, and every later call
     * returns that same object, so the shared field above is built once for the whole process.
     */
    public static DataService getInstance() {
        if (instance == null)
            instance = new DataService();
        return instance;
    }

    /**
     * 更新版本
     *
     * @param mHandler
     */
    public void versionsControl(Handler mHandler) {
        // LinkedHashMap keeps insertion order, so getData receives the parameters in exactly the
        // order they are put below, with the app, class and sign entries first.
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // The sign seed is the app value followed by the class value, "System" + "GetVersion";
        // nearly every method below keeps this pairing, so changing either value means changing
        // the seed too.
        String sign = Tools.getSign("SystemGetVersion");
        pairs.put("device_type", "android");
        pairs.put("app", "System");
        pairs.put("class", "GetVersion");
        pairs.put("sign", sign);
        // The reply is parsed as a list of GetVersionBean rather than a single object, so the
        // caller receives every version entry the server returns.
        getData(StaticField.SITE, pairs, mHandler,
                new TypeToken<BaseBean<ArrayList<GetVersionBean>>>() {
                }.getType());
    }

    /**
     * 获取地区
     *
     * @param mHandler
     * @param pid
     */
    public void getAreaByParent(Handler mHandler, String pid) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Seed follows the app+class rule: "Base" + "GetRegionByPid".
        String sign = Tools.getSign("BaseGetRegionByPid");
        pairs.put("app", "Base");
        pairs.put("class", "GetRegionByPid");
        pairs.put("sign", sign);
        // pid is forwarded exactly as given; this method never checks it for null or emptiness, so
        // callers choose the parent region themselves.
        pairs.put("pid", pid);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<ArrayList<GetRegionBean>>>() {
        }.getType());
    }

    /**
     * 检查app更新
     *
     * @param v_code_now 当前版本号
     */
    public void checkAppUpdate(Handler mHandler, String v_code_now) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Version check through the "Wap" app, distinct from versionsControl above: it sends the
        // caller's current version code and parses a single CheckVersionBean instead of a list.
        String sign = Tools.getSign("WapCheckVersion");
        pairs.put("app", "Wap");
        pairs.put("class", "CheckVersion");
        pairs.put("sign", sign);
        pairs.put("v_code_now", v_code_now);
        // Platform and language are fixed here, so every check from this client reports itself the
        // same way whatever the device locale is.
        pairs.put("platform", "android");
        pairs.put("language", "zh_cn");
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<CheckVersionBean>>() {
        }.getType());
    }

    /**
     * 点赞
     *
     * @param mHandler
     * @param userid
     * @param type
     * @param to_id
     * @param to_type
     */
    public void zan(Handler mHandler, String userid, String type, String to_id, String to_type) {
        // Like action via Cas/AddAgree. The String parameter named type hides the field, so the
        // reply Type at the end has to be written this.type; without the prefix the String would
        // be passed where a Type is expected and the call would not compile.
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("CasAddAgree");
        pairs.put("app", "Cas");
        pairs.put("class", "AddAgree");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("type", type);
        pairs.put("to_id", to_id);
        pairs.put("to_type", to_type);
        // this.type is the shared wildcard Type, so the reply's payload is left untyped and the
        // caller works only with the BaseBean envelope.
        getData(StaticField.SITE, pairs, mHandler, this.type);
    }

    /**
     * 获取文章列表
     *
     * @param mHandler
     * @param category_id
     * @param user_id
     * @param p
     * @param psize
     */
    public void getEssay(Handler mHandler, String category_id, String user_id, String p, String psize) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("ArticleGetList");
        pairs.put("app", "Article");
        pairs.put("class", "GetList");
        pairs.put("sign", sign);
        // Paging values are strings passed through untouched, so the caller decides their format,
        // for example "1" and "10" for the first page of ten.
        pairs.put("psize", psize);
        pairs.put("p", p);
        pairs.put("user_id", user_id);
        pairs.put("category_id", category_id);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<FindResultBean>>() {
        }.getType());
    }

    /**
     * 获取文章详情
     *
     * @param mHandler
     * @param content_id
     * @param userid
     */
    public void getEssayDetail(Handler mHandler, String content_id, String userid) {
        // Article detail request; both ids are sent even when the caller has no user, in which
        // case userid carries whatever value the caller passed.
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("ArticleGetDetail");
        pairs.put("app", "Article");
        pairs.put("class", "GetDetail");
        pairs.put("sign", sign);
        pairs.put("content_id", content_id);
        pairs.put("userid", userid);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<EssayDetailBean>>() {
        }.getType());
    }

    /**
     * 获取首页type商品
     * <p>
     * 1周边 2推荐 3幸运 4全民投注 5最新中奖
     *
     * @param mHandler
     * @param type
     * @param category_id       分类
     * @param key               关键词
     * @param category_id_store
     * @param p
     * @param psize
     * @param order             排序:hot热门,store_count库存倒叙,store_count_asc库存正序，
     *                          money_count 价格倒序，money_count_asc价格升序
     */
    public void getProduct(Handler mHandler, String type, String category_id, String key, String category_id_store, String p, String psize, String order) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // The seed comes from StaticField.PRODUCT instead of the literal app+class text used
        // elsewhere, so that constant has to stay in step with the "Goods"/"GetGoodsList" pair
        // below.
        String sign = Tools.getSign(StaticField.PRODUCT);
        pairs.put("app", "Goods");
        pairs.put("class", "GetGoodsList");
        pairs.put("sign", sign);
        // Every filter from here on is added only when Tools.judgeStringIsNotNull accepts it; a
        // rejected value leaves its key out of the request entirely instead of sending it, so one
        // method serves all the list tabs with any mix of filters.
        if (Tools.judgeStringIsNotNull(type))
            pairs.put("type", type);
        if (Tools.judgeStringIsNotNull(category_id))
            pairs.put("category_id", category_id);
        if (Tools.judgeStringIsNotNull(key))
            pairs.put("key", key);
        if (Tools.judgeStringIsNotNull(category_id_store))
            pairs.put("category_id_store", category_id_store);
        if (Tools.judgeStringIsNotNull(p))
            pairs.put("p", p);
        if (Tools.judgeStringIsNotNull(psize))
            pairs.put("psize", psize);
        if (Tools.judgeStringIsNotNull(order))
            pairs.put("order", order);
        // The reply parses as ProductBean, the same wrapper used by getDeliveredGoodsList, so list
        // screens can share their parsing code.
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<ProductBean>>() {
        }.getType());
    }

    /**
     * 获取推荐的商品
     *
     * @param mHandler
     * @param type
     */
    public void getRecommendGoodsList(Handler mHandler, String type) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Seed "Goods" + "GetRecommendGoodsList"; unlike getProduct, type is always put here, even
        // when it is null or empty.
        String sign = Tools.getSign("GoodsGetRecommendGoodsList");
        pairs.put("app", "Goods");
        pairs.put("class", "GetRecommendGoodsList");
        pairs.put("sign", sign);
        pairs.put("type", type);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<ArrayList<ProductInfoBean>>>() {
        }.getType());
    }

    /**
     * 首页 幸运 商品（已公示）
     *
     * @param mHandler
     */
    public void getAnnouncedGoodsList(Handler mHandler) {
        // Takes no filter or paging values: the request carries only app, class and sign, and the
        // reply is a plain list of YungouRecentProductInfoBean.
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("GoodsGetAnnouncedGoodsList");
        pairs.put("app", "Goods");
        pairs.put("class", "GetAnnouncedGoodsList");
        pairs.put("sign", sign);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<ArrayList<YungouRecentProductInfoBean>>>() {
        }.getType());
    }

    /**
     * 最新中奖 商品（已公示）
     *
     * @param mHandler
     */
    public void getDeliveredGoodsList(Handler mHandler, String p, String psize) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("GoodsGetDeliveredGoodsList");
        pairs.put("app", "Goods");
        pairs.put("class", "GetDeliveredGoodsList");
        pairs.put("sign", sign);
        // Paging keys are always put here, unlike getProduct where they are optional, so a null p
        // or psize still appears in the map as a key with a null value.
        pairs.put("p", p);
        pairs.put("psize", psize);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<ProductBean>>() {
        }.getType());
    }

    public void login(Handler mHandler, String username, String password, String device_no) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Both the app and class values come from StaticField constants, and the seed is built
        // from the same two constants, so the sign always matches whatever those constants hold.
        String sign = Tools.getSign(StaticField.APP_BY_USER + StaticField.LOGIN);
        pairs.put("app", StaticField.APP_BY_USER);
        pairs.put("class", StaticField.LOGIN);
        pairs.put("sign", sign);
        pairs.put("username", username);
        pairs.put("password", password);
        // device_no travels with the credentials on every login; the reply is parsed as
        // LoginResultBean.
        pairs.put("device_no", device_no);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<LoginResultBean>>() {
        }.getType());
    }

    public void signup(Handler mHandler, String username, String password, String repassword, String device_no) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Here the app comes from the constant but the class is the literal "Signup", so the seed
        // repeats that literal to keep the app+class pairing.
        String sign = Tools.getSign(StaticField.APP_BY_USER + "Signup");
        pairs.put("app", StaticField.APP_BY_USER);
        pairs.put("class", "Signup");
        pairs.put("sign", sign);
        pairs.put("username", username);
        pairs.put("password", password);
        // repassword is sent alongside password and the two are never compared in this method; any
        // match check has to happen before calling.
        pairs.put("repassword", repassword);
        pairs.put("device_no", device_no);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<RegistResultBean>>() {
        }.getType());
    }

    /**
     * Unlike updatePassword below, this variant also sends old_password. No parameter is named
     * type, so the bare type in the getData call refers to the shared wildcard field.
     */
    public void resetPassword(Handler mHandler, String userid, String old_password, String password, String repassword) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign(StaticField.APP_BY_USER + "ResetPassword");
        pairs.put("app", StaticField.APP_BY_USER);
        pairs.put("class", "ResetPassword");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("old_password", old_password);
        pairs.put("password", password);
        pairs.put("repassword", repassword);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    /**
     * Sets a new password without an old one, sending only userid, password and repassword; the
     * reply is left untyped.
     */
    public void updatePassword(Handler mHandler, String userid, String password, String repassword) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign(StaticField.APP_BY_USER + "UpdatePassword");
        pairs.put("app", StaticField.APP_BY_USER);
        pairs.put("class", "UpdatePassword");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("password", password);
        pairs.put("repassword", repassword);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    /**
     * The reply uses the wildcard Type, so the avatar data stays inside an untyped BaseBean
     * payload that the caller has to read itself.
     */
    public void getUserAvatar(Handler mHandler, String userid) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign(StaticField.APP_BY_USER + "GetUserAvatar");
        pairs.put("app", StaticField.APP_BY_USER);
        pairs.put("class", "GetUserAvatar");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    /**
     * Unlike getUserAvatar, the profile reply is parsed into a concrete UserInfoBean.
     */
    public void getUserinfo(Handler mHandler, String userid) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign(StaticField.APP_BY_USER + "GetUserinfo");
        pairs.put("app", StaticField.APP_BY_USER);
        pairs.put("class", "GetUserinfo");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<UserInfoBean>>() {
        }.getType());
    }

    /**
     * All nine profile fields are put on every call, so a caller changing one field must still
     * pass the current values of the others; this method neither fills them in nor skips null
     * ones.
     */
    public void updateInfo(Handler mHandler, String userid, String nickname, String gender, String blood_type,
                           String phone, String region_name, String telphone, String company_name, String constellation) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign(StaticField.APP_BY_USER + "UpdateInfo");
        pairs.put("app", StaticField.APP_BY_USER);
        pairs.put("class", "UpdateInfo");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("nickname", nickname);
        pairs.put("gender", gender);
        pairs.put("blood_type", blood_type);
        pairs.put("phone", phone);
        pairs.put("region_name", region_name);
        pairs.put("telphone", telphone);
        pairs.put("company_name", company_name);
        pairs.put("constellation", constellation);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    /**
     * The reply target is the nested AllAddressBean.DeliveryAddressBean, the same element type
     * held inside the full list from getAllConsignee.
     */
    public void getDefault(Handler mHandler, String userid) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("ConsigneeGetDefault");
        pairs.put("app", "Consignee");
        pairs.put("class", "GetDefault");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<AllAddressBean.DeliveryAddressBean>>() {
        }.getType());
    }

    /**
     * Marks one address as default using the user and address ids; the reply is left untyped.
     */
    public void setDefault(Handler mHandler, String userid, String consignee_id) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("ConsigneeSetDefault");
        pairs.put("app", "Consignee");
        pairs.put("class", "SetDefault");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("consignee_id", consignee_id);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    /**
     * Same keys as setDefault, but it names the Delete class; the reply is left untyped.
     */
    public void deleteConsignee(Handler mHandler, String userid, String consignee_id) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("ConsigneeDelete");
        pairs.put("app", "Consignee");
        pairs.put("class", "Delete");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("consignee_id", consignee_id);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    /**
     * Sends the same address fields as editConsignee apart from consignee_id, which the server is
     * not given when adding.
     */
    public void addConsignee(Handler mHandler, String userid, String name, String mobile, String zipcode,
                             String region_name, String address, String title) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("ConsigneeAdd");
        pairs.put("app", "Consignee");
        pairs.put("class", "Add");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("name", name);
        pairs.put("mobile", mobile);
        pairs.put("zipcode", zipcode);
        pairs.put("region_name", region_name);
        pairs.put("address", address);
        pairs.put("title", title);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    /**
     * Paged address list; the whole page parses as AllAddressBean.
     */
    public void getAllConsignee(Handler mHandler, String userid, String p, String psize) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("ConsigneeGetAll");
        pairs.put("app", "Consignee");
        pairs.put("class", "GetAll");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("p", p);
        pairs.put("psize", psize);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<AllAddressBean>>() {
        }.getType());
    }

    /**
     * Same key set as addConsignee plus consignee_id, placed right after userid, which picks the
     * address to overwrite.
     */
    public void editConsignee(Handler mHandler, String userid, String consignee_id, String name, String mobile,
                              String zipcode, String region_name, String address, String title) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("ConsigneeEdit");
        pairs.put("app", "Consignee");
        pairs.put("class", "Edit");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("consignee_id", consignee_id);
        pairs.put("name", name);
        pairs.put("mobile", mobile);
        pairs.put("zipcode", zipcode);
        pairs.put("region_name", region_name);
        pairs.put("address", address);
        pairs.put("title", title);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    /**
     * Looks an address up by consignee_id alone; no userid is sent with this request.
     */
    public void getDetailAddress(Handler mHandler, String consignee_id) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("ConsigneeGetDetail");
        pairs.put("app", "Consignee");
        pairs.put("class", "GetDetail");
        pairs.put("sign", sign);
        pairs.put("consignee_id", consignee_id);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<AddressDetailBean>>() {
        }.getType());
    }

    /**
     * The String parameter type hides the field, but this method passes its own TypeToken, so the
     * field is never needed here.
     */
    public void getUserFavorite(Handler mHandler, String userid, String type) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("CasGetUserFavorite");
        pairs.put("app", "Cas");
        pairs.put("class", "GetUserFavorite");
        pairs.put("sign", sign);

        pairs.put("userid", userid);
        // This type is the String parameter and is sent as the favorite category.
        pairs.put("type", type);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<ArrayList<GetUserFavouriteBean>>>() {
        }.getType());
    }

    public void addUserFavorite(Handler mHandler, String userid, String type, String content_id) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("CasAddUserFavorite");
        pairs.put("app", "Cas");
        pairs.put("class", "AddUserFavorite");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("type", type);
        pairs.put("content_id", content_id);
        // Adding and deleting favorites name the field explicitly because their type parameter
        // hides it; the replies stay untyped.
        getData(StaticField.SITE, pairs, mHandler, this.type);
    }

    public void deleteUserFavorite(Handler mHandler, String userid, String type, String content_id) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("CasDeleteUserFavorite");
        pairs.put("app", "Cas");
        pairs.put("class", "DeleteUserFavorite");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("type", type);
        pairs.put("content_id", content_id);
        getData(StaticField.SITE, pairs, mHandler, this.type);
    }

    public void integral(Handler mHandler, String userid) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Seed "Cas" + "Integral"; the reply parses as IntegralBean for the given user.
        String sign = Tools.getSign("CasIntegral");
        pairs.put("app", "Cas");
        pairs.put("class", "Integral");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<IntegralBean>>() {
        }.getType());
    }

    public void sendCode(Handler mHandler, String phone) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Requests a code for the phone number; the reply parses as SendCodeBean, and checkCode
        // below sends the phone and the entered code back for verification.
        String sign = Tools.getSign("CasCode");
        pairs.put("app", "Cas");
        pairs.put("class", "Code");
        pairs.put("sign", sign);
        pairs.put("phone", phone);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<SendCodeBean>>() {
        }.getType());
    }

    public void checkCode(Handler mHandler, String phone, String code) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Verification uses the untyped reply, so the caller judges success from the BaseBean
        // envelope alone.
        String sign = Tools.getSign("CasCheckCode");
        pairs.put("app", "Cas");
        pairs.put("class", "CheckCode");
        pairs.put("sign", sign);
        pairs.put("phone", phone);
        pairs.put("code", code);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    public void getpushbyuserid(Handler mHandler, String userid, String perpage, String page) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // The app value here is lowercase "push", and the seed copies that casing exactly: "push"
        // + "getpushbyuserid".
        String sign = Tools.getSign("pushgetpushbyuserid");
        pairs.put("app", "push");
        pairs.put("class", "getpushbyuserid");
        pairs.put("sign", sign);
        // This endpoint pages with page and perpage rather than the p and psize used elsewhere.
        pairs.put("page", page);
        pairs.put("userid", userid);
        pairs.put("perpage", perpage);
        // device_type is fixed to "2" here, while getpushbyid below takes device_type from its
        // caller.
        pairs.put("device_type", "2");
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<GetPushNewsBean>>() {
        }.getType());
    }

    public void getpushbyid(Handler mHandler, String push_content_id, String device_type) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Fetches one push message by push_content_id; the reply is left untyped.
        String sign = Tools.getSign("pushgetpushbyid");
        pairs.put("app", "push");
        pairs.put("class", "getpushbyid");
        pairs.put("sign", sign);
        pairs.put("device_type", device_type);
        pairs.put("push_content_id", push_content_id);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    public void getUserScore(Handler mHandler, String money) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Seed "Goods" + "GoodsIntegral"; the amount goes as the string money, exactly as passed.
        String sign = Tools.getSign("GoodsGoodsIntegral");
        pairs.put("app", "Goods");
        pairs.put("class", "GoodsIntegral");
        pairs.put("sign", sign);
        pairs.put("money", money);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    public void ByScoreGetMoney(Handler mHandler, String userid) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // The app is "Goods" while the class is "CasIntegral", so the seed is "GoodsCasIntegral",
        // following the same app+class rule.
        String sign = Tools.getSign("GoodsCasIntegral");
        pairs.put("app", "Goods");
        pairs.put("class", "CasIntegral");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    public void addComment(Handler mHandler, String userid, String content_id, String body) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Posts a top-level comment on content_id; compare addCommentWithUser, which also sends an
        // id.
        String sign = Tools.getSign("CommentAddComment");
        pairs.put("app", "Comment");
        pairs.put("class", "AddComment");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("content_id", content_id);
        pairs.put("body", body);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    public void getCommentList(Handler mHandler, String userid, String content_id, String p, String psize) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Paged comments for one piece of content; the reply parses as CommentListBean, the same
        // wrapper getGoods uses.
        String sign = Tools.getSign("CommentGetCommentList");
        pairs.put("app", "Comment");
        pairs.put("class", "GetCommentList");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("content_id", content_id);
        pairs.put("p", p);
        pairs.put("psize", psize);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<CommentListBean>>() {
        }.getType());
    }

    public void getCommentForMe(Handler mHandler, String userid, String category_id, String p, String psize) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Comments aimed at the user, filtered by category_id; the reply parses as MyComment.
        String sign = Tools.getSign("CommentGetCommentForMe");
        pairs.put("app", "Comment");
        pairs.put("class", "GetCommentForMe");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("category_id", category_id);
        pairs.put("p", p);
        pairs.put("psize", psize);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<MyComment>>() {
        }.getType());
    }

    public void deleteComment(Handler mHandler, String id) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Only the comment id is sent; no userid goes with this request.
        String sign = Tools.getSign("CommentDeleteComment");
        pairs.put("app", "Comment");
        pairs.put("class", "DeleteComment");
        pairs.put("sign", sign);
        pairs.put("id", id);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    /**
     * Parameter order (content_id, id, userid, body) differs from the order the keys are put
     * (userid, content_id, id, body); the map follows the put order, so reordering the puts
     * changes what getData receives.
     */
    public void addCommentWithUser(Handler mHandler, String content_id, String id, String userid, String body) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("CommentAddCommentWithUser");
        pairs.put("app", "Comment");
        pairs.put("class", "AddCommentWithUser");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("content_id", content_id);
        pairs.put("id", id);
        pairs.put("body", body);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    public void getStoreinfo(Handler mHandler, String store_id) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Store profile lookup by store_id, parsed as StoreInfoBean.
        String sign = Tools.getSign("StoreGetStoreinfo");
        pairs.put("app", "Store");
        pairs.put("class", "GetStoreinfo");
        pairs.put("sign", sign);
        pairs.put("store_id", store_id);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<StoreInfoBean>>() {
        }.getType());
    }

    public void getStoreList(Handler mHandler, String lat, String lng, String category, String distance,
                             String region_id, String key) {
        // Keys are put in the reverse of the parameter list, starting with key and ending with
        // lat; none are filtered, so unused filters still go out as keys with whatever value was
        // passed.
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("StoreGetStoreList");
        pairs.put("app", "Store");
        pairs.put("class", "GetStoreList");
        pairs.put("sign", sign);
        pairs.put("key", key);
        pairs.put("region_id", region_id);
        pairs.put("distance", distance);
        pairs.put("category", category);
        pairs.put("lng", lng);
        pairs.put("lat", lat);
        // The reply is a plain list of StoreListBean.
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<ArrayList<StoreListBean>>>() {
        }.getType());
    }

    public void cartAdd(Handler mHandler, String userid, String goods_id, String spec, String quantity) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // cartAdd and CartEdit send identical keys and differ only in the class value and its
        // seed; quantity stays a string here.
        String sign = Tools.getSign("BtsCartAdd");
        pairs.put("app", "Bts");
        pairs.put("class", "CartAdd");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("goods_id", goods_id);
        pairs.put("spec", spec);
        pairs.put("quantity", quantity);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    public void CartEdit(Handler mHandler, String userid, String goods_id, String spec, String quantity) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("BtsCartEdit");
        pairs.put("app", "Bts");
        pairs.put("class", "CartEdit");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("goods_id", goods_id);
        pairs.put("spec", spec);
        pairs.put("quantity", quantity);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    /**
     * cart_ids is one string, so a caller removing several items must pack them into that single
     * value; language is also passed in by the caller.
     */
    public void cartDelete(Handler mHandler, String userid, String cart_ids, String language) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("BtsCartDelete");
        pairs.put("app", "Bts");
        pairs.put("class", "CartDelete");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("cart_ids", cart_ids);
        pairs.put("language", language);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    /**
     * Unlike cartAdd, quantity arrives as an int and is addressed by cart_id rather than goods_id
     * and spec.
     */
    public void fastEdit(Handler mHandler, String userid, String cart_id, int quantity) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("BtsFastEdit");
        pairs.put("app", "Bts");
        pairs.put("class", "FastEdit");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("cart_id", cart_id);
        // The int is turned into its decimal text, for example 3 becomes "3" and -1 becomes "-1";
        // the value is not range-checked here.
        pairs.put("quantity", new StringBuilder(quantity + "").toString());
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    public void cartGetAll(Handler mHandler, String userid) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Seed "Bts" + "CartGetAll"; the whole cart parses as CartListBean.
        String sign = Tools.getSign("BtsCartGetAll");
        pairs.put("app", "Bts");
        pairs.put("class", "CartGetAll");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<CartListBean>>() {
        }.getType());
    }

    /**
     * Single-item checkout that skips the cart: it sends the goods, spec and quantity directly and
     * parses CreatOrderSuccessBean, the same reply type as creatOrder.
     */
    public void fastCreat(Handler mHandler, String userid, String goods_id, String spec, int buy_num,
                          String consignee, String deliver_time, int isurgent, int isintgral) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("BtsFastCreat");
        pairs.put("app", "Bts");
        pairs.put("class", "FastCreat");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("goods_id", goods_id);
        pairs.put("spec", spec);
        // buy_num 2 becomes "2"; each int parameter is converted the same way before it is put.
        pairs.put("buy_num", new StringBuilder(buy_num + "").toString());
        pairs.put("consignee", consignee);
        pairs.put("deliver_time", deliver_time);
        // The keys here are "is_urgent" and "is_intergral", while creatOrder sends "is_integral"
        // and "delivery_time"; each request uses its own spelling exactly, so keys must not be
        // aligned across methods without matching the backend.
        pairs.put("is_urgent", new StringBuilder(isurgent + "").toString());
        pairs.put("is_intergral", new StringBuilder(isintgral + "").toString());
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<CreatOrderSuccessBean>>() {
        }.getType());
    }

    public void cancelOrder(Handler mHandler, String userid, String order_number) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Cancel always carries the constant is_del "1"; deleteOrder goes to a different class and
        // sends "2".
        String sign = Tools.getSign("BtsCancel");
        pairs.put("app", "Bts");
        pairs.put("class", "Cancel");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("is_del", "1");
        pairs.put("order_number", order_number);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    /**
     * The type parameter hides the field: the String is sent as the order filter, and this.type
     * selects the untyped reply. getListOrder below reaches the same class but pages with p/psize
     * and parses ListOrderBean.
     */
    public void listOrder(Handler mHandler, String userid, String type, String ctime) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("BtsListOrder");
        pairs.put("app", "Bts");
        pairs.put("class", "ListOrder");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("ctime", ctime);
        pairs.put("type", type);
        getData(StaticField.SITE, pairs, mHandler, this.type);
    }

    /**
     * Cart checkout: cart_ids picks the cart lines, and the two int flags become strings, so
     * is_urgent 0 is sent as "0".
     */
    public void creatOrder(Handler mHandler, String userid, String cart_ids, String consignee,
                           String delivery_time, int is_urgent, int is_integral) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("BtsCreatOrder");
        pairs.put("app", "Bts");
        pairs.put("class", "CreatOrder");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        // is_integral + "" converts the int the same way as the StringBuilder calls in fastCreat;
        // 1 becomes "1".
        pairs.put("is_integral", is_integral + "");
        pairs.put("is_urgent", is_urgent + "");
        pairs.put("delivery_time", delivery_time);
        pairs.put("consignee", consignee);
        pairs.put("cart_ids", cart_ids);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<CreatOrderSuccessBean>>() {
        }.getType());
    }

    public void fastCloudCreat(Handler mHandler, String userid, String goods_id, String quantity) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Quick creation that keeps quantity as a string from the caller and leaves the reply
        // untyped.
        String sign = Tools.getSign("BtsFastCloudCreat");
        pairs.put("app", "Bts");
        pairs.put("class", "FastCloudCreat");
        pairs.put("sign", sign);
        pairs.put("userid", userid);
        pairs.put("quantity", quantity);
        pairs.put("goods_id", goods_id);
        getData(StaticField.SITE, pairs, mHandler, type);
    }

    public void getAdverts(Handler mHandler, String advert_group_id) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Adverts are fetched per advert_group_id; the group id is sent as given and the reply
        // parses as HomeAdvertBean.
        String sign = Tools.getSign("AdvertGetAdverts");
        pairs.put("app", "Advert");
        pairs.put("class", "GetAdverts");
        pairs.put("sign", sign);
        pairs.put("advert_group_id", advert_group_id);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<HomeAdvertBean>>() {
        }.getType());
    }

    // 获取详情晒图页
    public void getGoods(Handler mHandler, String to_id, String p, String psize) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // Same Comment app as getCommentList and the same CommentListBean reply, but keyed by
        // to_id instead of content_id.
        String sign = Tools.getSign("CommentGetGoods");
        pairs.put("app", "Comment");
        pairs.put("class", "GetGoods");
        pairs.put("sign", sign);
        pairs.put("to_id", to_id);
        pairs.put("p", p);
        pairs.put("psize", psize);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<CommentListBean>>() {
        }.getType());
    }

    /**
     *   获取规则详情
     */
    public void getRuleDetail(Handler mHandler) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        // The rule, agreement and pay-rule pages differ only in their class and seed; all three
        // parse into RuleBean.
        String sign = Tools.getSign("PageGetRuleDetail");
        pairs.put("app", "Page");
        pairs.put("class", "GetRuleDetail");
        pairs.put("sign", sign);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<RuleBean>>() {
        }.getType());
    }

    /**
     *   获取协议详情
     */
    public void getAgreeDetail(Handler mHandler) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("PageGetAgreeDetail");
        pairs.put("app", "Page");
        pairs.put("class", "GetAgreeDetail");
        pairs.put("sign", sign);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<RuleBean>>() {
        }.getType());
    }

    /**
     *   获取线上支付协议
     */
    public void GetPayruleDetail(Handler mHandler) {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
        String sign = Tools.getSign("PageGetPayruleDetail");
        pairs.put("app", "Page");
        pairs.put("class", "GetPayruleDetail");
        pairs.put("sign", sign);
        getData(StaticField.SITE, pairs, mHandler, new TypeToken<BaseBean<RuleBean>>() {
        }.getType());
    }
    /**
     * 获取一级分类
     * @param mHandler
     * @param parent_id
     */
    public void getCategory(Handler mHandler,String parent_id){
       // This local Type hides the shared field for the rest of the method, so the getData call
       // below parses the category list rather than the wildcard envelope.
       Type type= new TypeToken<BaseBean<ArrayList<GetCategory>>>(){}.getType();
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        String sign=Tools.getSign("GoodsGetCategory");
        pairs.put("app","Goods");
        // The class comes from StaticField.GET_CATEGORY while the seed is the literal
        // "GoodsGetCategory", so the constant and the literal must change together to keep the
        // app+class pairing; getStoreCategory reuses the same constant under app "Store".
        pairs.put("class",StaticField.GET_CATEGORY);
        pairs.put("sign",sign);
        pairs.put("parent_id",parent_id);
        getData(StaticField.SITE,pairs,mHandler,type);
    }

    /**
     * 获取个人中心
     * @param mHandler
     * @param userid
     */
    public void getUserCenter(Handler mHandler,String userid){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        // Class from StaticField.GET_USER_CENTER and literal seed "CasGetUserCenter" must stay in
        // step; the reply parses as UserCenterCountBean.
        String sign=Tools.getSign("CasGetUserCenter");
        pairs.put("app","Cas");
        pairs.put("class",StaticField.GET_USER_CENTER);
        pairs.put("sign",sign);
        pairs.put("userid",userid);
        getData(StaticField.SITE,pairs,mHandler,new TypeToken<BaseBean<UserCenterCountBean>>(){}.getType());
    }

    /**
     * 客服电话
     * @param mHandler
     */
    public void getServiceCall(Handler mHandler){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        // No parameters apart from app, class and sign; the reply is left untyped.
        String sign=Tools.getSign("CasGetServiceCall");
        pairs.put("app","Cas");
        pairs.put("class","GetServiceCall");
        pairs.put("sign",sign);
        getData(StaticField.SITE,pairs,mHandler,type);
    }
    public void addLiuyan(Handler mHandler,String userid,String body){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        // Posts the user's message body through the Feedback app's Add class; the seed is
        // "Feedback" + "Add".
        String sign=Tools.getSign("FeedbackAdd");
        pairs.put("app","Feedback");
        pairs.put("class","Add");
        pairs.put("sign",sign);
        pairs.put("userid",userid);
        pairs.put("body",body);
        getData(StaticField.SITE,pairs,mHandler,type);
    }
    /**
     * 获取商品搜索关键字
     * @param mHandler
     * @param category_id
     */
    public void getGoodsSearchKey(Handler mHandler,String category_id){
        // As in getCategory, the local Type hides the field, and the class value comes from a
        // StaticField constant that must stay in step with the literal seed.
        Type type=new TypeToken<BaseBean<ArrayList<ProductKeyWordBean>>>(){}.getType();
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        String sign=Tools.getSign("GoodsGetGoodsSearchKey");
        pairs.put("app","Goods");
        pairs.put("class",StaticField.GET_GOODS_SEARCH_KEY);
        pairs.put("sign",sign);
        pairs.put("category_id",category_id);
        getData(StaticField.SITE,pairs,mHandler,type);
    }
    public void getGoodsDetail(Handler mHandler,String goods_id,String userid){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        // userid travels with goods_id in this detail request; the reply parses as
        // ProductDetailBean.
        String sign=Tools.getSign("GoodsGetGoodsDetail");
        pairs.put("app","Goods");
        pairs.put("class","GetGoodsDetail");
        pairs.put("sign",sign);
        pairs.put("goods_id",goods_id);
        pairs.put("userid",userid);
        getData(StaticField.SITE,pairs,mHandler,new TypeToken<BaseBean<ProductDetailBean>>(){}.getType());
    }

    /**
     * 点赞或踩
     * @param mHandler
     * @param goods_id
     * @param userid
     * @param action 点赞和踩，1点赞，2踩
     */
    public void getUserClockStatus(Handler mHandler,String goods_id,String userid,String action){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        String sign=Tools.getSign("CasAddUserClick");
        pairs.put("app","Cas");
        pairs.put("class","AddUserClick");
        pairs.put("sign",sign);
        pairs.put("action",action);
        // The goods id is sent under the key content_id, which is the key the AddUserClick class
        // is given here.
        pairs.put("content_id",goods_id);
        pairs.put("userid",userid);
        getData(StaticField.SITE,pairs,mHandler,type);
    }

    /**
     * 获取商家分类
     * @param mHandler
     * @param parent_id
     */
    public void getStoreCategory(Handler mHandler,String parent_id){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        // Same class constant as getCategory, but under app "Store" with seed "StoreGetCategory",
        // and the reply parses as a list of StoreCategoryBean.
        String sign=Tools.getSign("StoreGetCategory");
        pairs.put("app","Store");
        pairs.put("class",StaticField.GET_CATEGORY);
        pairs.put("sign",sign);
        pairs.put("parent_id",parent_id);
        getData(StaticField.SITE,pairs,mHandler,new TypeToken<BaseBean<ArrayList<StoreCategoryBean>>>(){}.getType());
    }

    /**
     * 获取我的云购码
     * @param mHandler
     * @param userid
     * @param goods_id
     */
    public void getMyCloudCode(Handler mHandler,String userid,String goods_id){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        // Looks up the user's codes for one goods_id; the reply parses as MyCloudCodeBean.
        String sign=Tools.getSign("GoodsGetMyCloudCode");
        pairs.put("app","Goods");
        pairs.put("class","GetMyCloudCode");
        pairs.put("sign",sign);
        pairs.put("userid",userid);
        pairs.put("goods_id",goods_id);
        getData(StaticField.SITE,pairs,mHandler,new TypeToken<BaseBean<MyCloudCodeBean>>(){}.getType());
    }


    /**
     *获取订单列表
     */
    public void getListOrder(Handler mHandler,String userid,int type,String p,String psize){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        String sign=Tools.getSign("BtsListOrder");
        pairs.put("app","Bts");
        pairs.put("class","ListOrder");
        pairs.put("sign",sign);
        pairs.put("userid",userid);
        // type is an int parameter here, so type + "" turns 0 into "0"; the reply Type is given
        // explicitly, so the hidden field is not needed.
        pairs.put("type",type+"");
        pairs.put("p",p);
        pairs.put("psize",psize);
        getData(StaticField.SITE,pairs,mHandler,new TypeToken<BaseBean<ListOrderBean>>(){}.getType());
    }

    /**
     * 云生成订单
     * @param mHandler
     * @param userid
     * @param order_number
     */
    public void cloudCreat(Handler mHandler,String userid,String order_number){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        // Takes an existing order_number and parses the reply as CreateCloudCodeBean.
        String sign=Tools.getSign("BtsCloudCreat");
        pairs.put("app","Bts");
        pairs.put("class","CloudCreat");
        pairs.put("sign",sign);
        pairs.put("userid",userid);
        pairs.put("order_number",order_number);
        getData(StaticField.SITE,pairs,mHandler,new TypeToken<BaseBean<CreateCloudCodeBean>>(){}.getType());
    }

    /**
     * 订单确定
     * @param mHandler
     * @param userid
     * @param order_number
     */
    public void confirmOrder(Handler mHandler,String userid,String order_number){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        String sign=Tools.getSign("BtsStatusOrder");
        pairs.put("app","Bts");
        pairs.put("class","StatusOrder");
        pairs.put("sign",sign);
        pairs.put("userid",userid);
        pairs.put("order_number",order_number);
        // The StatusOrder class always receives the fixed type "4" from this method; no parameter
        // is named type, so the getData argument is the shared field.
        pairs.put("type","4");
        getData(StaticField.SITE,pairs,mHandler,type);
    }

    /**
     * 删除订单
     * @param mHandler
     * @param userid
     * @param order_number
     */
    public void deleteOrder(Handler mHandler,String userid,String order_number){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        String sign=Tools.getSign("BtsDeleteOrder");
        pairs.put("app","Bts");
        pairs.put("class","DeleteOrder");
        pairs.put("sign",sign);
        pairs.put("userid",userid);
        pairs.put("order_number",order_number);
        // Same keys as cancelOrder apart from the class, with is_del fixed to "2" instead of "1".
        pairs.put("is_del","2");
        getData(StaticField.SITE,pairs,mHandler,type);
    }

    public void phoneCreatOrder(Handler mHandler,String userid,String phone,String cardnum){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        String sign=Tools.getSign("PayCreatOrder");
        pairs.put("app","Pay");
        pairs.put("class","CreatOrder");
        pairs.put("sign",sign);
        pairs.put("userid",userid);
        // cardid and cardname are constants, so only phone and cardnum come from the caller; the
        // reply reuses CreatOrderSuccessBean.
        pairs.put("cardid","140101");
        pairs.put("cardname","话费充值");
        pairs.put("phone",phone);
        pairs.put("cardnum",cardnum);
        getData(StaticField.SITE,pairs,mHandler,new TypeToken<BaseBean<CreatOrderSuccessBean>>(){}.getType());
    }

    /**
     * 线上充值
     * @param mHandler
     * @param order_number
     */
    public void phonePay(Handler mHandler,String order_number){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        // Pays an existing order by order_number alone, with no userid; the reply is left untyped.
        String sign=Tools.getSign("PayOnlineOrder");
        pairs.put("app","Pay");
        pairs.put("class","OnlineOrder");
        pairs.put("sign",sign);
        pairs.put("order_number",order_number);
        getData(StaticField.SITE,pairs,mHandler,type);
    }

    /**
     * 查询运营商号段类型及支持的面额
     * @param mHandler
     * @param phone
     * @param pervalue
     */
    public void queryPrice(Handler mHandler,String phone,String pervalue){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        String sign=Tools.getSign("PayQueryPrice");
        pairs.put("app","Pay");
        pairs.put("class","QueryPrice");
        pairs.put("sign",sign);
        // The phone parameter is sent under the key "phoneno", and pervalue goes as passed; the
        // reply parses as PhoneBean.
        pairs.put("phoneno",phone);
        pairs.put("pervalue",pervalue);
        getData(StaticField.SITE,pairs,mHandler,new TypeToken<BaseBean<PhoneBean>>(){}.getType());
    }

    /**
     * 根据号段获取归属地，运营商，固话滚动条
     * @param mHandler
     * @param phone
     */
    public void queryPhoneAdrress(Handler mHandler,String phone){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        String sign=Tools.getSign("PayQueryPhone");
        pairs.put("app","Pay");
        pairs.put("class","QueryPhone");
        pairs.put("sign",sign);
        // The same phone value goes out under "mobilenum" here, so each Pay class keeps its own
        // key name.
        pairs.put("mobilenum",phone);
        getData(StaticField.SITE,pairs,mHandler,type);
    }

    /**
     * The parameter is named types, so nothing hides the field and the bare type in getData is the
     * shared wildcard Type; the seed is computed inline but still follows app+class, "Cas" +
     * "Transmit".
     */
    public void transmit(Handler mHandler,String content_id,String types){
        LinkedHashMap<String,String> pairs=new LinkedHashMap<String,String>();
        pairs.put("app","Cas");
        pairs.put("class","Transmit");
        pairs.put("sign", Tools.getSign("CasTransmit"));
        pairs.put("content_id",content_id);
        pairs.put("type",types);
        getData(StaticField.SITE,pairs,mHandler,type);
    }
}
