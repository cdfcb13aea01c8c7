/*
 * Shows a paged article list for one of three categories, chosen with a radio group, and opens an
 * article's detail screen on tap. Checking a radio button sets category_id to "1", "2" or "3",
 * resets the page and marks the list for clearing, then sends a request. Pull-down does the same
 * for the current category, and reaching the last row requests the next page to append. Every
 * request shows a progress dialog, and requestSuccess and requestFail both end the refresh
 * animation and apply any pending clear.
 */
package com.bm.kdjc.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.bm.kdjc.BaseViewAc;
import com.bm.kdjc.R;
import com.bm.kdjc.adapter.AritcleAdapter;
import com.bm.kdjc.bean.FindResultBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 发现的界面
 */
@InjectLayer(parent = R.id.fl_common, value = R.layout.ac_find)
public class FindAc extends BaseViewAc implements AdapterView.OnItemClickListener {
	@InjectView
	RadioGroup radioGroup;
	@InjectView
	RadioButton rb_left;
	@InjectView
	RadioButton rb_center;
	@InjectView
	RadioButton rb_right;

	private ListView lv;
	@InjectView
	PullToRefreshListView pull_refresh_list_view;

	private AritcleAdapter adapter;
	private String category_id;
	private int pageNum = Constant.PAGE_NUM;
	private int pageSize = Constant.PAGE_SIZE;
	private boolean isCleanData = false;
	private ArrayList<FindResultBean.FindInfoBean> list = new ArrayList<FindResultBean.FindInfoBean>();

	@Override
	protected int getAcIndex() {
		return 1;
	}

	@InjectInit
	private void init() { 

		// getview must come first, because the radio listener it installs is what turns the check
		// below into a load.
		getview();// 初始化
		// Checking a button fires onCheckedChanged, which sets category_id and loads the first
		// page. An action other than "1", "2" or "3" checks nothing, so nothing loads.
		if (Tools.isNull(getIntent().getStringExtra("action")) || "1".equals(getIntent().getStringExtra("action"))) {
			rb_left.setChecked(true);
		} else {
			if ("2".equals(getIntent().getStringExtra("action"))) {
				rb_center.setChecked(true);
			} else if ("3".equals(getIntent().getStringExtra("action"))) {
				rb_right.setChecked(true);
			} 
		}
	}
 

	/** 获得控件 */
	private void getview() {
		pull_refresh_list_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						// Do work to refresh the list here.
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						pageNum = Constant.PAGE_NUM;
						isCleanData = true;
						getArticleList(category_id,pageNum,pageSize);
					}
				});

		pull_refresh_list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				pageNum++;
				isCleanData = false;
				getArticleList(category_id,pageNum,pageSize);
			}
		});
		lv = pull_refresh_list_view.getRefreshableView();
		lv.setOnItemClickListener(this);
		
		adapter = new AritcleAdapter(this, list);
		lv.setAdapter(adapter);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checkedId that matches none of the three buttons keeps the previous
				// category_id but still reloads page one.
				if(checkedId == R.id.rb_left) category_id = "1";
				else if(checkedId == R.id.rb_center) category_id = "2";
				else if(checkedId == R.id.rb_right) category_id = "3";
				pageNum = Constant.PAGE_NUM;
				isCleanData = true;
				getArticleList(category_id, pageNum, pageSize);
			}
		});
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		pull_refresh_list_view.onRefreshComplete();
		// The clear happens on any reply, even an empty one, so switching to a category with no
		// articles shows an empty list.
		if (isCleanData) {
			list.clear();
			adapter.notifyDataSetChanged();
			isCleanData = false;
		}

		FindResultBean resultBean = (FindResultBean) bundle.get("data");
		// A null or empty page adds nothing, but pageNum stays advanced, so the next last-row
		// event asks for the page after it.
		if (resultBean.getInfo() != null && resultBean.getInfo().size() > 0) {
			list.addAll(resultBean.getInfo());
			adapter.notifyDataSetChanged();
		}
	
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
		pull_refresh_list_view.onRefreshComplete();
		// A failed refresh or category switch still empties the list, so rows from the previous
		// category are not left on screen. A failed load-more asks for the same page next time.
		if (isCleanData) {
			list.clear();
			adapter.notifyDataSetChanged();
			isCleanData = false;
		} else if (pageNum > Constant.PAGE_NUM) {
			pageNum--;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ArticleDetailActivity.class);
		// Position is one ahead of the list index, so position 1 opens the article at list.get(0).
		intent.putExtra("content_id", list.get(position-1).getContent_id());
		startAc(intent);
	}

	/**
	 * The parameters shadow the fields of the same names, and every caller passes the current
	 * field values. The user id comes from the saved login info.
	 */
	private void getArticleList(String category_id, int pageNum, int pageSize) {
		showPD();
		DataService.getInstance().getEssay(handler_request, category_id,PreferenceUtil.getLoginInfo(this).getUserid(), pageNum+"", pageSize+"");

	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
