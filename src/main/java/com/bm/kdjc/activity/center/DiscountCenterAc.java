/*
 * Shows discounted products in a pull-to-refresh list that pages in more items as the end is
 * reached. Pull-down reloads page PAGE_NUM and sets isCleanData so the reply replaces the list.
 * Reaching the last item requests pageNum + 1 and appends. The adapter is built over the same list
 * object the replies fill, so notifyDataSetChanged is enough to show new rows. A row tap opens the
 * discount product detail for that row's goods_id.
 */
package com.bm.kdjc.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.shopping.ProductDetailDiscountAc;
import com.bm.kdjc.adapter.DiscountCenterAdapter;
import com.bm.kdjc.bean.ProductBean;
import com.bm.kdjc.bean.ProductInfoBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.Constant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.ac_discount_center)
public class DiscountCenterAc extends BaseAc implements AdapterView.OnItemClickListener {

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	ImageButton ibtn_back;
	@InjectView
	PullToRefreshListView mPullRefreshListView;
	ListView lv;
	private DiscountCenterAdapter adapter;
	private boolean isCleanData;
	private ProductBean productBean;
	/**
	 * Shared with the adapter by reference, so it must be changed in place (clear/addAll) and
	 * never reassigned.
	 */
	private List<ProductInfoBean> list = new ArrayList<ProductInfoBean>();
	private int pageNum = Constant.PAGE_NUM;
	private int pageSize = Constant.PAGE_SIZE;

	@InjectInit
	private void init() {
		getview();
		initData();
	}

	private void getview() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Resets paging so the reload fetches the first page again.
						pageNum = Constant.PAGE_NUM;
						isCleanData = true;
						getProduct();
					}
				});
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Fires each time the last row becomes visible, so each time the list end
						// is reached another page is requested.
						pageNum++;
						isCleanData = false;
						getProduct();
					}
				});
		lv = mPullRefreshListView.getRefreshableView();
		lv.setOnItemClickListener(this);
		adapter = new DiscountCenterAdapter(this, list);
		lv.setAdapter(adapter);
	}

	private void initData() {
		showPD();
		getProduct();
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		}
	}

	/**
	 * Does not check sign; this class only sends getProduct, so every reply is read as a
	 * ProductBean page.
	 */
	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		System.out.println("获取折扣商品列表成功");
		productBean = (ProductBean) bundle.getSerializable("data");
		if (isCleanData) {
			list.clear();
			isCleanData = false;
		}
		list.addAll(productBean.getInfo());
		adapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
		// Ends the refresh animation. isCleanData keeps its value for the next attempt, and a
		// failed load-more asks for the same page next time.
		mPullRefreshListView.onRefreshComplete();
		if (!isCleanData && pageNum > Constant.PAGE_NUM)
			pageNum--;
	}

	private void getProduct() {
		// Asks for the "discount" product category and passes null for every other filter
		// argument.
		DataService.getInstance().getProduct(handler_request, "discount", null,
				null, null, String.valueOf(pageNum), String.valueOf(pageSize),
				null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from the row position before indexing list: position 1 maps to list index
		// 0.
		startAc(new Intent(this, ProductDetailDiscountAc.class).putExtra(
				"goods_id", list.get(position - 1).getGoods_id()));
	}
}
