/*
 * Shows the home-delivery product list with an advert carousel above it, inside a pull-to-refresh
 * scroll view. init lays out the views and sends two requests: one for the paged goods list and
 * one for adverts. Both replies arrive in requestSuccess. Pull-down reloads page PAGE_NUM and sets
 * isCleanData so the next reply replaces the list. Pull-up moves pageNum forward and appends, and
 * requestFail steps pageNum back. Taps on list rows open product details, and taps on adverts open
 * their link in a web view.
 */
package com.bm.kdjc.activity.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.MyWebview;
import com.bm.kdjc.activity.shopping.ProductDetailNormalAc;
import com.bm.kdjc.adapter.DeliverAdapter;
import com.bm.kdjc.bean.AdvertDataBean;
import com.bm.kdjc.bean.HomeAdvertBean;
import com.bm.kdjc.bean.ProductBean;
import com.bm.kdjc.bean.ProductInfoBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.AbSlidingPlayView;
import com.bm.kdjc.view.ExtraListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 送货上门界面
 */
@InjectLayer(value = R.layout.ac_delivers)
public class DeliversAc extends BaseAc implements AdapterView.OnItemClickListener,
		AbSlidingPlayView.AbOnItemClickListener {
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	ImageButton ibtn_back;
	@InjectView
	AbSlidingPlayView slidingPlayView;
	@InjectView
	ExtraListView lv;
	@InjectView
	PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * Takes the shared list through setList after each load.
	 */
	DeliverAdapter adapter;
	ScrollView mScrollView;
	ProductBean productBean;
	/**
	 * Accumulates every loaded page; cleared only when a reply arrives while isCleanData is set.
	 */
	ArrayList<ProductInfoBean> list = new ArrayList<ProductInfoBean>();

	/**
	 * After loading, holds the adverts padded with a copy of the last one at the front and a copy
	 * of the first one at the end.
	 */
	ArrayList<AdvertDataBean> advert_list_pictrue;
	/**
	 * Set by pull-down so the matching reply replaces the list instead of appending, then reset
	 * once used.
	 */
	private boolean isCleanData;
	private int pageNum = Constant.PAGE_NUM;
	private int pageSize = Constant.PAGE_SIZE;

	@InjectInit
	private void init() {
		initView();
		initData();
	}

	private void initView() {
		// Sizes the carousel to 16:9 using integer division, e.g. a width of 1080 gives a height
		// of 9720 / 16 = 607.
		slidingPlayView
				.setLayoutParams(new LinearLayout.LayoutParams(StaticField.SCREEN_WIDHT,
						StaticField.SCREEN_WIDHT * 9 / 16));
		slidingPlayView.setOnItemClickListener(this);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						pageNum = Constant.PAGE_NUM;
						isCleanData = true;
						getDeliveredGoodsList();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						// Pull-up asks for the next page. requestFail rolls the counter back if the
						// request fails.
						pageNum++;
						isCleanData = false;
						getDeliveredGoodsList();
					}
				});

		mScrollView = mPullRefreshScrollView.getRefreshableView();
		adapter = new DeliverAdapter(this);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);
	}

	private void initData() {
		showPD();
		getDeliveredGoodsList();
		// Runs in parallel with the goods request; the two replies are told apart by their sign in
		// requestSuccess.
		DataService.getInstance().getAdverts(handler_request, "8");
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		if (StaticField.GET_ADVERTS.equals(sign)) { // 轮巡广告
			System.out.println("送货上门界面广告");
			HomeAdvertBean homeAdver = (HomeAdvertBean) bundle
					.getSerializable("data");
			advert_list_pictrue = homeAdver.getAdverts();
			// With no adverts the carousel keeps its layout visibility and nothing is added.
			if (advert_list_pictrue == null
					|| advert_list_pictrue.size() == 0) {
			} else {
				slidingPlayView.setVisibility(View.VISIBLE);
				// 添加首尾的image
				advert_list_pictrue.add(0,
						advert_list_pictrue.get(advert_list_pictrue.size() - 1));
				advert_list_pictrue.add(advert_list_pictrue.get(1));
				for (int i = 0; i < advert_list_pictrue.size(); i++) {
					ImageView img = new ImageView(this);
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ImageLoader.getInstance().displayImage(
							advert_list_pictrue.get(i).getAttach(), img,
							MyApplication.getInstance().getOptiondisplay());
					slidingPlayView.addView(img);
				}
				slidingPlayView.startPlay();
			}
		}
		if ("GetDeliveredGoodsList".equals(sign)) {
			// Ends the refresh animation for both pull directions before the data is merged.
			mPullRefreshScrollView.onRefreshComplete();
			System.out.println("获取送货上门接口成功");
			productBean = (ProductBean) bundle.getSerializable("data");
			if (isCleanData) {
				list.clear();
				isCleanData = false;
			}
			// On a success without isCleanData the new page goes after the pages already shown.
			list.addAll(productBean.getInfo());
			adapter.setList(list);
			mScrollView.smoothScrollBy(0, 0);
		}
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
		if ("GetDeliveredGoodsList".equals(sign)) {
			mPullRefreshScrollView.onRefreshComplete();
			// A failed pull-up asks for the same page next time.
			if (!isCleanData && pageNum > Constant.PAGE_NUM)
				pageNum--;
		}
	}

	/**
	 * 送货上门商品列表
	 */
	private void getDeliveredGoodsList() {
		DataService.getInstance().getDeliveredGoodsList(handler_request,
				String.valueOf(pageNum), String.valueOf(pageSize));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes list directly with the row position.
		startAc(new Intent(this, ProductDetailNormalAc.class).putExtra(
				"goods_id", list.get(position).getGoods_id()));
	}

	@Override
	public void onClick(int position) {
		// position indexes the padded advert list, so the duplicated ends carry the same links as
		// the adverts they copy.
		if (!Tools.isNull(advert_list_pictrue.get(position).getLink_url()))
			startAc(new Intent(this, MyWebview.class).putExtra("url",
					advert_list_pictrue.get(position).getLink_url()));
	}
}
