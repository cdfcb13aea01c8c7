/*
 * Shows stores near the user and lets the user narrow the list by keyword, by distance or region
 * (the left popup) and by store category (the right popup). On init it reads the saved latitude
 * and longitude, builds both popups and sends three requests through handler_request: categories,
 * regions and stores. requestSuccess tells the responses apart by sign and fills the right popup,
 * the left popup or the adapter-backed store list. Each popup callback updates the shared fields
 * categoryid, distance, regionid and key, then queries again with all of them, so a new choice is
 * combined with the filters still in force.
 */
package com.bm.kdjc.activity.near;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseViewAc;
import com.bm.kdjc.R;
import com.bm.kdjc.adapter.StoreAdapter;
import com.bm.kdjc.bean.ChildRegionBean;
import com.bm.kdjc.bean.GetRegionBean;
import com.bm.kdjc.bean.StoreCategoryBean;
import com.bm.kdjc.bean.StoreListBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.interfaces.ActionInterface;
import com.bm.kdjc.interfaces.NearTitleClickCallback;
import com.bm.kdjc.interfaces.TwoMenuCallback;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.TwoListViewSpacePop;
import com.bm.kdjc.view.TwoListViewStorePop;

import java.util.ArrayList;

/**
 * 附近
 */
@InjectLayer(parent = R.id.fl_common, value = R.layout.ac_area)
public class NearAc extends BaseViewAc implements AdapterView.OnItemClickListener, ActionInterface, NearTitleClickCallback, TwoMenuCallback {

    @InjectView
    ListView lv_near;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    Button btn_search;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    RadioButton rb_near;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    RadioButton rb_type;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    Button btn_map;

    /**
     * Right-hand category popup; it receives list_right when the category response arrives.
     */
    private TwoListViewStorePop pop_store;

    /**
     * Left-hand popup for distance or region; it receives list_left when the region response
     * arrives.
     */
    private TwoListViewSpacePop pop_space;

    /**
     * Bound to storelist, so emptying or refilling that list and then notifying redraws lv_near.
     */
    private StoreAdapter adapter;
    /**
     * 服务器返回的商城列表
     */
    private ArrayList<StoreListBean> storelist = new ArrayList<StoreListBean>();

    /**
     * Rebuilt on every category response, with an "all" entry at index 0 ahead of the server
     * categories.
     */
    private ArrayList<StoreCategoryBean> list_right;

    // 纬度、经度
    private String latitude, longitude;

    /**
     * Reset to Constant.PAGE_NUM when a keyword search starts.
     */
    private int pageNum = Constant.PAGE_NUM;

    private int pageSize = Constant.PAGE_SIZE;

    private boolean isCleanData;

    /**
     * Left popup data, cleared and rebuilt in a fixed order on every region response.
     */
    private ArrayList<GetRegionBean> list_left = new ArrayList<GetRegionBean>();

    /**
     * Search keyword; kept as "" rather than null so it can be passed straight into getStoreData.
     */
    private String key = "";

    @InjectView
    EditText et_input;

    /**
     * Distance filter in metres as a string, for example "500"; "" means no distance filter.
     */
    private String distance = "";

    /**
     * Region filter id; "" means no region filter.
     */
    private String regionid = "";

    /**
     * Category filter id; "" means all categories.
     */
    private String categoryid = "";

    /**
     * Handles the injected click bindings for the search button, map button and both radio
     * buttons.
     */
    private void click(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_search:// 搜索

                key = et_input.getText().toString().trim();

                // A blank box does nothing, so the previous keyword and list stay as they are
                // instead of being cleared.
                if (!Tools.isNull(key)) {

                    pageNum = Constant.PAGE_NUM;
                    isCleanData = true;

                    hideSoftInputMethod(btn_search);

                    // The keyword search keeps the current category, distance and region filters,
                    // so all of them are combined.
                    getStoreData(latitude, longitude, categoryid, distance, regionid, key);
                }
                break;
            case R.id.btn_map:// 地图
                // Hands the whole current store list to the map page as an intent extra.
                startAc(new Intent(NearAc.this, MapActivity.class).putExtra("storeList", storelist));
                break;
            case R.id.rb_near:// 附近
                pop_space.show(arg0, lv_near);
                break;
            case R.id.rb_type:// 分类
                pop_store.show(arg0, lv_near);
                break;
        }
    }

    @InjectInit
    private void init() {

        // Keeps the keyboard closed when the page opens, even though the page has a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The adapter and listener are set before any request is sent, so the first store response
        // has a list to fill.
        adapter = new StoreAdapter(this, storelist);

        lv_near.setOnItemClickListener(this);

        lv_near.setAdapter(adapter);

        // Location is read before initData, because every store query sends it.
        latitude = PreferenceUtil.getLatitude(this);
        longitude = PreferenceUtil.getLongitude(this);

        // 初始化左(空间范围)和右(分类)的pop
        pop_space = new TwoListViewSpacePop(this, this);

        pop_store = new TwoListViewStorePop(this, this);

        // The intent extra may be missing; it is then normalised to "" so that later queries never
        // send null.
        key = getIntent().getStringExtra("key");//取出传过来的搜索关键字

        if (!Tools.isNull(key)) {

            et_input.setText(key);//设置关键字
        } else {
            key = "";
        }
        initData();
    }

    /**
     * Sends three independent requests on the same handler; they may return in any order, and
     * requestSuccess sorts them by sign.
     */
    private void initData() {

        // 获取分类
        DataService.getInstance().getStoreCategory(handler_request, "");

        // 空间范围的左边分类
        getRegion("");

        // 获取商城列表
        getStoreData(latitude, longitude, categoryid, distance, regionid, key);

    }

    /**
     * 获取商城列表
     *
     * @param lat         纬度
     * @param lng         经度
     * @param category    商城类别id
     * @param distance    按距离查询
     * @param region_id   按地区查询
     * @param key         关键字搜索
     */
    private void getStoreData(String lat, String lng, String category, String distance, String region_id, String key) {

        // Every query sends all six values, and an empty string means that filter is not set.
        DataService.getInstance().getStoreList(handler_request, lat, lng, category, distance, region_id, key);
    }

    /**
     * 根据父级id获取地区空间（商圈，朝阳区...）
     */
    private void getRegion(String pid) {

        // initData calls this with an empty parent id.
        DataService.getInstance().getAreaByParent(handler_request, pid);
    }

    @Override
    protected void requestSuccess(String sign, Bundle bundle) {
        // Each store response replaces the list instead of appending to it.
        if (StaticField.GET_STORE_LIST.equals(sign)) {// 获取商城列表

            ArrayList<StoreListBean> storeListBean = (ArrayList<StoreListBean>) bundle.getSerializable("data");

            storelist.clear();
            adapter.notifyDataSetChanged();

            storelist.addAll(storeListBean);
            adapter.notifyDataSetChanged();

        }
        if (StaticField.GET_CATEGORY.equals(sign)) {// 获取商城类别的分类右边

            ArrayList<StoreCategoryBean> storeCategoryList = (ArrayList<StoreCategoryBean>) bundle.getSerializable("data");

            // A new list on each response; for example, 5 server categories give the popup 6
            // entries.
            list_right = new ArrayList<StoreCategoryBean>();
            list_right.add(0, new StoreCategoryBean("全部"));
            list_right.addAll(storeCategoryList);

            pop_store.setList(list_right);
        }
        if (StaticField.GET_REGION.equals(sign)) {// 获取地区空间（商圈，朝阳区...）

            ArrayList<GetRegionBean> regionBeanList = (ArrayList<GetRegionBean>) bundle.getSerializable("data");

            list_left.clear();
            // The order is fixed: index 0 is "all", index 1 is the current location with three
            // distance children, and index 2, if present, comes from the server.
            list_left.add(0, new GetRegionBean("全部", null));
            ArrayList<ChildRegionBean> distancelist = new ArrayList<ChildRegionBean>();
            // The child ids "500", "1000" and "2000" are metre values that match the ones callback
            // writes into distance.
            distancelist.add(new ChildRegionBean("500", "附近500米"));
            distancelist.add(new ChildRegionBean("1000", "附近1000米"));
            distancelist.add(new ChildRegionBean("2000", "附近2000米"));

            list_left.add(1, new GetRegionBean("我的当前位置", distancelist));

            // Only the first server region's children are used; if the server returns an empty
            // list, the popup has just two entries.
            if (regionBeanList.size() > 0) {
                ArrayList<ChildRegionBean> china = regionBeanList.get(0).getSecond();
                list_left.add(2, new GetRegionBean("晋城分类", china));
            }

            pop_space.setList(list_left);
        }
    }

    @Override
    protected void requestFail(String sign, Bundle bundle) {
        if (StaticField.GET_STORE_LIST.equals(sign))// 获取商城列表
        {
        }
    }

    @Override
    protected int getAcIndex() {
        return 3;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header row, so position indexes straight into storelist.
        Intent intent = new Intent(NearAc.this, ShopProduceActivity.class);
        intent.putExtra("store_id", storelist.get(position).getStore_id());
        startAc(intent);
    }

    /*******************************************
     * 左边列表的回调
     */
    @Override
    public void action(String text, String status) {

        // Old results are cleared at once so they don't stay visible while the new query runs.
        storelist.clear();
        adapter.notifyDataSetChanged();

        // Any choice in the left popup drops the typed keyword, so the search runs on location
        // filters alone.
        et_input.setText("");//重置搜索关键字框
        key = "";

        isCleanData = true;

        // The status string picks the mode; for each mode, only the fields that mode names are
        // changed.
        if ("left_getProduct".equals(status)) {

            if (text == null) {
                regionid = "";
            } else {
                // text has the form "id,label"; for example, "12,East" sets regionid "12" and
                // labels the button "East". Distance is left as it was.
                regionid = text.split(",")[0];
                rb_near.setText(text.split(",")[1]);
            }
            // 开始搜索
            getStoreData(latitude, longitude, categoryid, distance, regionid, key);

        } else if ("left_getDistance".equals(status)) {

            // For example, text "1000" sets distance "1000" and the label "附近1000m"; regionid is
            // left as it was.
            distance = text;
            rb_near.setText("附近" + text + "m");
            // 开始搜索
            getStoreData(latitude, longitude, categoryid, distance, regionid, key);

        } else if ("left_getAll".equals(status)) {

            // Clears both location filters but keeps the category filter.
            distance = "";
            regionid = "";
            rb_near.setText("全部");
            // 开始搜索
            getStoreData(latitude, longitude, categoryid, distance, regionid, key);
        }
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    /*************************************************
     * 分类右边点击回调
     */
    @Override
    public void actionRight(String text, String showText) {

        // null stands for the "all" entry and maps to an empty category filter.
        if (text == null) {
            categoryid = "";
        } else {
            categoryid = text;
        }

        // 开始搜索
        getStoreData(latitude, longitude, categoryid, distance, regionid, key);

        // The label changes only when there is text to show.
        if (!Tools.isNull(showText))
            rb_type.setText(showText);

    }

    /********************************
     * 左右都点击的总回调
     *
     */
    @Override
    public void callback(String firstId, String secondId, String selectedName, int type) {

        // The list is emptied for both sides before the new query runs.
        storelist.clear();
        adapter.notifyDataSetChanged();

        // 左边点击
        if (type == 1) {
            // 获取第二级id,-1不传，secondId不为-1，传id，否则传第一级id
            if (!("-1").equals(secondId)) {
                regionid = secondId;
            } else {
                regionid = firstId;
            }

            et_input.setText("");
            key = "";
            isCleanData = true;

            // selectedName can override the id just chosen. "all" clears both filters, a distance
            // entry clears the region and sets metres, and any other name keeps the region and
            // clears the distance. So region and distance are never both set by this path.
            if ("全部".equals(selectedName)) {
                distance = "";
                regionid = "";
                rb_near.setText("全部");
            } else if ("附近500米".equals(selectedName)) {
                regionid = "";
                rb_near.setText("附近500m");
                distance = "500";
            } else if ("附近1000米".equals(selectedName)) {
                regionid = "";
                distance = "1000";
                rb_near.setText("附近1000m");
            } else if ("附近2000米".equals(selectedName)) {
                regionid = "";
                distance = "2000";
                rb_near.setText("附近2000m");
            } else {
                distance = "";
                rb_near.setText(selectedName);
            }

            // 开始搜索
            getStoreData(latitude, longitude, categoryid, distance, regionid, key);

        } else {

            // 右边点击

            // 获取第二级id,-1不传，secondId不为-1，传id，否则传第一级id
            if (!("-1").equals(secondId)) {
                categoryid = secondId;
            } else {
                categoryid = firstId;
            }
            // 全部，不传categoryid
            if ("全部".equals(selectedName)) {
                categoryid = "";
            }

            // 直接开始搜索
            getStoreData(latitude, longitude, categoryid, distance, regionid, key);

            // 选中文字
            rb_type.setText(selectedName);
        }
    }
}
