/*
 * Lists one store's products in a pull-to-refresh list with keyword search and paging. init reads
 * store_id and catagoryid from the extras, wires the list and asks for the first page. Pulling
 * down resets to the first page and sets isCleanData so the next response replaces the list, while
 * reaching the last item asks for the next page to append. Every request goes through getProducts
 * with the current key, store_id and pageNum, and requestSuccess merges the results according to
 * isCleanData.
 */
package com.bm.kdjc.activity.near;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.shopping.ProductDetailNormalAc;
import com.bm.kdjc.activity.shopping.ShoppingCartAc;
import com.bm.kdjc.adapter.ProductListAdapter;
import com.bm.kdjc.bean.ProductBean;
import com.bm.kdjc.bean.ProductInfoBean;
import com.bm.kdjc.bean.ProductKeyWordBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.util.Constant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 商城产品(附近更多)
 */
@InjectLayer(R.layout.ac_store_product)
public class StoreProductActivity extends BaseAc implements AdapterView.OnItemClickListener {

    @InjectView
    PullToRefreshListView mPullRefreshListView;

    String catagoryid;

    String store_id;
    private ProductListAdapter adapter_lv;
    ListView lv;
    private ArrayList<ProductInfoBean> list_product = new ArrayList<ProductInfoBean>();

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    Button btn_search;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageButton ibtn_back, ibtn_gouwuce;

    /**
     * pageNum starts at Constant.PAGE_NUM and goes up by one each time the last item becomes
     * visible.
     */
    private int pageNum = Constant.PAGE_NUM, pageSize = Constant.PAGE_SIZE;

    /**
     * null until the first search; getProducts sends whatever value it holds.
     */
    String key;

    @InjectView
    EditText et_input;

    /**
     * 商品搜索关键字集合
     */
    private ArrayList<ProductKeyWordBean> list_KeyWord;
    /**
     * When true, the next successful response replaces list_product instead of appending;
     * requestSuccess then resets it.
     */
    private boolean isCleanData;

    @InjectInit
    private void init() {
        getview();
        // Reads the extras put by ShopProduceActivity, under the keys "store_id" and "catagoryid".
        Bundle b = this.getIntent().getExtras();
        store_id = b.getString("store_id");
        catagoryid = b.getString("catagoryid");
        showPD();
        getProducts();
    }

    private void getview() {

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Stamps the refresh header with the current date and time before reloading page
                // one.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageNum = Constant.PAGE_NUM;
                isCleanData = true;
                getProducts();
            }
        });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // For example, after page 1 is shown, scrolling to the bottom asks for page 2 and
                // appends it.
                pageNum++;
                isCleanData = false;
                getProducts();
            }
        });

        // The adapter shares list_product, which requestSuccess and the search handler change
        // before they notify.
        lv = mPullRefreshListView.getRefreshableView();
        lv.setOnItemClickListener(this);

        adapter_lv = new ProductListAdapter(this, list_product);
        lv.setAdapter(adapter_lv);
    }

    public void click(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_search:// 搜索框
                // The search clears the list directly and restarts at page one, so isCleanData
                // isn't needed here.
                key = et_input.getText().toString().trim();
                pageNum = Constant.PAGE_NUM;
                list_product.clear();
                adapter_lv.notifyDataSetChanged();
                showPD();
                getProducts();
                break;
            case R.id.ibtn_back:
                finishCurrentAc();
                break;
            case R.id.ibtn_gouwuce:// 购物车
                // The cart needs a login; otherwise the login screen is started for a result with
                // request code -1.
                if (isLogin()) {
                    startAc(new Intent(this, ShoppingCartAc.class));
                } else
                    startAcForRes(new Intent(this, LoginAc.class), -1);
                break;
        }
    }

    /**
     * 获取商品列表
     */
    private void getProducts() {

        // Page number and size are sent as strings built from the current fields.
        DataService.getInstance().getProduct(handler_request, "ordinary", "", key, store_id, pageNum + "", pageSize + "", "10");
    }

    @Override
    protected void requestSuccess(String sign, Bundle bundle) {

        if (StaticField.GET_GOODSLIST.equals(sign)) {// 获取商品

            // The refresh indicator is stopped on both success and failure, so a pull never stays
            // spinning.
            mPullRefreshListView.onRefreshComplete();
            System.out.println("获取商品列表成功");
            ProductBean ordinaryProductBean = (ProductBean) bundle.getSerializable("data");

            // totalnum is parsed as an int; a total of zero shows a toast and leaves the list as
            // it was.
            int totalNum = Integer.valueOf(ordinaryProductBean.getTotalnum()).intValue();

            if (totalNum != 0) {

                // A page with no items changes nothing, so the list keeps what it already shows.
                if (ordinaryProductBean.getInfo() != null && ordinaryProductBean.getInfo().size() > 0) {

                    if (isCleanData) {

                        list_product.clear();

                        isCleanData = false;
                    }

                    list_product.addAll(ordinaryProductBean.getInfo());
                    adapter_lv.notifyDataSetChanged();
                }
            } else {
                showToast("没有查找到商品");
            }
        }
    }

    @Override
    protected void requestFail(String sign, Bundle bundle) {
        if (StaticField.GET_GOODSLIST.equals(sign)) {// 获取商品
            // Ends the pull-to-refresh animation when the request fails.
            mPullRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list adds a header row at position 0, so position - 1 gives the
        // index into list_product.
        startAc(new Intent(this, ProductDetailNormalAc.class).putExtra("goods_id", list_product.get(position - 1).getGoods_id()));
    }

}
