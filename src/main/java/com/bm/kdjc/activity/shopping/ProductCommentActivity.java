/*
 * Lists the comments for one product, fetched from the server page by page. init reads goods_id,
 * shows progress and asks for the first page. Pull-to-refresh resets to the first page and marks
 * the list for clearing, while reaching the last row asks for the next page. Each reply arrives in
 * requestSuccess, which clears the old rows only when a refresh is pending and then appends the
 * page. pageNum and isCleanData are the state shared between the listeners and the reply handlers.
 */
package com.bm.kdjc.activity.shopping;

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
import com.bm.kdjc.adapter.CommentAdapter;
import com.bm.kdjc.bean.CommentBean;
import com.bm.kdjc.bean.CommentListBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.Constant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@InjectLayer(R.layout.ac_product_comment)
public class ProductCommentActivity extends BaseAc implements AdapterView.OnItemClickListener {
	CommentAdapter adapter;
	ArrayList<CommentBean> list = new ArrayList<>();
	CommentBean bean = new CommentBean();
	CommentListBean commentListBean;
	private boolean isCleanData;
	private String goods_id;
	@InjectView
	PullToRefreshListView mPullRefreshListView;
	ListView lv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;

	@InjectInit
	private void init() {
		getview();
		goods_id = getIntent().getStringExtra("goods_id");
		showPD();
		getGoods();
	}

	private void getview() {
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The list is not cleared here; isCleanData defers that to requestSuccess, so the
				// old rows stay on screen until the new first page arrives.
				pageNum = Constant.PAGE_NUM;
				isCleanData = true;
				getGoods();
			}
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Each time the last row becomes visible, the page number moves on by one and a
				// request is sent.
				pageNum++;
				isCleanData = false;
				getGoods();
			}
		});
		lv = mPullRefreshListView.getRefreshableView();
		adapter = new CommentAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	private void click(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;

		default:
			break;
		}
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		mPullRefreshListView.onRefreshComplete();
		commentListBean = (CommentListBean) bundle.get("data");
		// Clearing happens only after a successful reply, so a failed refresh keeps the rows
		// already shown.
		if (isCleanData) {
			list.clear();
			isCleanData = false;
		}
		// Rows are appended only while the server's total is above what is already listed and the
		// page is not empty. For example, totalnum "25" with 20 rows shown adds a page of 5, and
		// after that further pages add nothing.
		if (Integer.valueOf(commentListBean.getTotalnum()) > list.size() && commentListBean.getComment().size() > 0) {
			list.addAll(commentListBean.getComment());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
		// A failed comment request (Comment/GetGoods) stops the refresh spinner; a failed next
		// page is asked for again next time.
		if ("GetGoods".equals(sign)) {
			mPullRefreshListView.onRefreshComplete();
			if (!isCleanData && pageNum > Constant.PAGE_NUM)
				pageNum--;
		}
	}

	private void getGoods() {
		// Page number and size are sent as strings together with the goods_id taken from the
		// intent.
		DataService.getInstance().getGoods(handler_request, goods_id, pageNum + "", pageSize + "");
	}

	private int pageNum = Constant.PAGE_NUM;
	private int pageSize = Constant.PAGE_SIZE;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
