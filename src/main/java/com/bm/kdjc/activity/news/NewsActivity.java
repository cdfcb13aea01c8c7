/*
 * Shows the logged-in user's push messages as a paged list. init creates one list, hands it to the
 * adapter and asks for the first page. Pull-up asks for the next page and adds it to the end of
 * the list. Pull-down goes back to the first page and sets isCleanData, so the next successful
 * reply replaces the list instead of adding to it. Success and failure both close the header and
 * footer refresh indicators.
 */
package com.bm.kdjc.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.adapter.MyNeswAdapter;
import com.bm.kdjc.bean.GetPushNewsBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * 
 * 类说明 消息中心
 */
@InjectLayer(R.layout.ac_news)
public class NewsActivity extends BaseAc {
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "click")) ImageButton ibtn_back;
	@InjectView(down = true, pull = true) ListView lv;

	private MyNeswAdapter adapter;
	/**
	 * Set only by pull-down. requestSuccess clears the list once and then resets the flag, so
	 * later pages are added to the end again.
	 */
	private boolean isCleanData;
	private int pageNum = Constant.PAGE_NUM;
	private int pageSize = 20;
	/**
	 * The adapter holds this same instance, so it must be changed in place; giving the field a new
	 * list would leave the adapter showing the old one.
	 */
	private ArrayList<GetPushNewsBean.PushNewsInfo> pushNewsList ;

	@InjectInit
	private void init() {
		pushNewsList = new ArrayList<GetPushNewsBean.PushNewsInfo>();
		adapter = new MyNeswAdapter(this, pushNewsList);
		lv.setAdapter(adapter);
		getPushInfo();
	}

	private void getPushInfo() {
		showPD();
		// Page size and page number are sent as strings. The reply comes back through
		// handler_request to requestSuccess or requestFail.
		DataService.getInstance().getpushbyuserid(handler_request,PreferenceUtil.getUserId(this), pageSize+"", pageNum+"");
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;

		}
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		GetPushNewsBean newsBean = (GetPushNewsBean) bundle.getSerializable("data");
		if(isCleanData){
			pushNewsList.clear();
			isCleanData=false;
		}
		pushNewsList.addAll(newsBean.getList());
		adapter.notifyDataSetChanged();
		// Both indicators are closed because the request does not record whether a header or a
		// footer gesture started it.
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();
	}

	@InjectPullRefresh
	void refreshList(int type) {
		switch (type) {
		case InjectView.PULL:
			pageNum ++;
			isCleanData=false;
			getPushInfo();
			break;

		case InjectView.DOWN:
			pageNum = Constant.PAGE_NUM;
			isCleanData=true;
			getPushInfo();
			break;
		default:
			break;
		}
	}
}
