/*
 * Shows a paged, pull-to-refresh list of seckill products and opens the chosen product's detail
 * screen on tap. init wires up the list and its listeners, then initData shows a progress dialog
 * and requests the first page. Pull-down resets pageNum and sets isCleanData, so the next
 * successful reply replaces the list. Reaching the last row adds one to pageNum and appends the
 * reply instead. Replies come back through the inherited requestSuccess and requestFail callbacks,
 * and both end the refresh animation.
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
import com.bm.kdjc.activity.shopping.ProductDetailSeckillAc;
import com.bm.kdjc.adapter.SelkillAdapter;
import com.bm.kdjc.bean.ProductBean;
import com.bm.kdjc.bean.ProductInfoBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.Constant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 秒杀的类
 */
@InjectLayer(R.layout.ac_seckill)
public class SeckillAc extends BaseAc implements AdapterView.OnItemClickListener {
	@InjectView(binders = { @InjectBinder(method = "click", listeners = { OnClick.class }) })
	ImageButton ibtn_back;

	ListView lv;
	private SelkillAdapter adapter;
	@InjectView
	PullToRefreshListView mPullRefreshListView;
	private boolean isCleanData;
	private ProductBean productBean = new ProductBean();
	private ArrayList<ProductInfoBean> list = new ArrayList<ProductInfoBean>();

	@InjectInit
	private void init() {
		// getView must run before initData, because requestSuccess uses the adapter that getView
		// creates.
		getView();// 获得控件
		initData();// 初始化数据
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;

		default:
			break;
		}

	}

	/**
	 * These page counters are shared by every request: pull-down puts pageNum back to its start
	 * value, and each last-row event adds one.
	 */
	private int pageNum = Constant.PAGE_NUM;
	private int pageSize = Constant.PAGE_SIZE;

	/**
	 * 获得控件
	 */
	private void getView() {
		// 商品列表刷新
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						// Do work to refresh the list here.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						pageNum = Constant.PAGE_NUM;
						isCleanData = true;
						getProduct();
					}
				});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// 对于ListView，第一项是上拉刷新的标签，当滑到列表的底部的最后一个条目的时候，会触发该方法。
						// 在上拉的时候，可以通过此方法添加更多数据
						pageNum++;
						isCleanData = false;
						getProduct();
					}
				});

		lv = mPullRefreshListView.getRefreshableView();
		adapter = new SelkillAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		showPD();
		getProduct();	// 获取商品数据
	}

	/**
	 * 获取商品数据
	 */
	private void getProduct() {
		// Always asks for the "rush" list, sending pageNum and pageSize as strings and null for
		// the remaining arguments.
		DataService.getInstance().getProduct(handler_request, "rush", null,
				null, null, pageNum + "", pageSize + "", null);
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		mPullRefreshListView.onRefreshComplete();	// 刷新完成
		productBean = (ProductBean) bundle.getSerializable("data");
		// An empty or missing page leaves the list untouched and keeps isCleanData set, so a clear
		// still pending from a pull-down waits for the next non-empty reply.
		if (productBean.getInfo() != null && productBean.getInfo().size() > 0) {
			// The list is cleared only once new rows are in hand, so a failed refresh keeps the
			// old rows on screen.
			if (isCleanData) {
				list.clear();
				isCleanData = false;
			}
			list.addAll(productBean.getInfo());
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
		mPullRefreshListView.onRefreshComplete();	// 刷新完成

	}

	/**
	 * The list view's position is one ahead of the list index, so tapping position 1 passes the
	 * goods_id of list.get(0) to the detail screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转到秒杀商品详情界面
		startAc(new Intent(this, ProductDetailSeckillAc.class).putExtra(
				"goods_id", list.get(position - 1).getGoods_id()));

	}

}
