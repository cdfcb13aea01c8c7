/*
 * Lists the signed-in user's orders page by page, filtered by a status code chosen in a radio
 * group or passed in the Intent under "type". Pulling down returns to the first page and marks the
 * list for replacement. Reaching the last row asks for the next page to append, and switching
 * filters clears the list and fetches again. Every fetch goes through getListOrder, and
 * requestSuccess merges the reply and switches between the list and an empty-state text. onResume
 * re-syncs the radio group with type and reloads from page 1, and tapping a row opens
 * OrderDetailActivity with that order.
 */
package com.bm.kdjc.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.adapter.OrderAdapter;
import com.bm.kdjc.bean.ListOrderBean;
import com.bm.kdjc.bean.OrderBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我的订单
 */
@InjectLayer(R.layout.ac_order_manage)
public class OrderManageAc extends BaseAc implements AdapterView.OnItemClickListener {
	/**
	 * Page index sent to the server. It goes back to Constant.PAGE_NUM whenever the list starts
	 * over and is incremented for each further page.
	 */
	private int pageNum = Constant.PAGE_NUM;
	private int pageSize = Constant.PAGE_SIZE;
	/**
	 * Status filter sent with each request: Constant.ORDER_STATUS_ALL means all, and the other
	 * ORDER_STATUS_* codes match the radio buttons and OrderDetailActivity.
	 */
	int type;
	private OrderAdapter adapter;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	ImageButton ibtn_back;
	/**
	 * Not injected: it is the inner ListView of mPullRefreshListView, taken in getView, and holds
	 * the adapter and the row click listener.
	 */
	ListView lv;
	private ArrayList<OrderBean> list = new ArrayList<OrderBean>();
	@InjectView
	PullToRefreshListView mPullRefreshListView;
	private ListOrderBean listOrderBean;
	/**
	 * Set by a pull-down so the next non-empty reply replaces the list instead of appending, then
	 * cleared once used.
	 */
	private boolean isCleanData;
	@InjectView
	RadioGroup radioGroup;
	@InjectView
	RadioButton rbtn_all, rbtn_fk, rbtn_fh, rbtn_wait_recieve,
			rbtn_wait_comment;
	@InjectView
	TextView tv_empyview;

	@InjectInit
	private void init() {
		type = getIntent().getIntExtra("type", Constant.ORDER_STATUS_ALL);
		getView();
	}

	private void getView() {
		// The text is one 32nd of the screen width in pixels. For example, 1080 px wide gives 33 px
		// after integer division.
		rbtn_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 32);
		rbtn_fh.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 32);
		rbtn_fk.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 32);
		rbtn_wait_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 32);
		rbtn_wait_recieve.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 32);
		// 下拉刷新监听listener
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 设置上次刷新时间
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.setLastUpdatedLabel(label);
						// Restarts from the first page, and the old rows stay visible until a
						// non-empty reply replaces them.
						pageNum = Constant.PAGE_NUM;
						isCleanData = true;
						getListOrder();
					}
				});
		// 上拉刷新监听listener
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Paging forward: the next page's rows are appended after those already
						// listed.
						pageNum++;
						isCleanData = false;
						getListOrder();
					}
				});
		lv = mPullRefreshListView.getRefreshableView();
		lv.setOnItemClickListener(this);
		adapter = new OrderAdapter(this, list);
		lv.setAdapter(adapter);

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.rbtn_all) {
							type = Constant.ORDER_STATUS_ALL;
						} else if (checkedId == R.id.rbtn_fk) {
							type = Constant.ORDER_STATUS_FK;
						} else if (checkedId == R.id.rbtn_fh) {
							type = Constant.ORDER_STATUS_FH;
						} else if (checkedId == R.id.rbtn_wait_recieve) {
							type = Constant.ORDER_STATUS_SH;
						} else if (checkedId == R.id.rbtn_wait_comment) {
							type = Constant.ORDER_STATUS_PJ;
						}
						// A new filter always starts over. The list is emptied at once, so the
						// reply is appended to an empty list without needing isCleanData.
						pageNum = Constant.PAGE_NUM;
						list.clear();
						adapter.notifyDataSetChanged();
						getListOrder();
					}
				});
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts the header row the pull-to-refresh list puts above the orders, so row 1
		// is list index 0.
		startAc(new Intent(this, OrderDetailActivity.class).putExtra(
				"orderitem", list.get(position - 1)));
	}

	/**
	 * 订单列表
	 */
	private void getListOrder() {
		showPD();
		// type is sent as an int, while page number and size are sent as strings.
		DataService.getInstance().getListOrder(handler_request,
				PreferenceUtil.getLoginInfo(this).getUserid(), type,
				"" + pageNum, "" + pageSize);
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		if ("ListOrder".equals(sign)) {
			listOrderBean = (ListOrderBean) bundle.getSerializable("data");
			// A null or empty page changes nothing, so a page past the end leaves the current rows
			// in place.
			if (listOrderBean.getInfo() != null
					&& listOrderBean.getInfo().size() > 0) {
				if (isCleanData) {
					list.clear();
					isCleanData = false;
				}
				list.addAll(listOrderBean.getInfo());
				adapter.notifyDataSetChanged();
			}
			if (list.isEmpty()) {
				tv_empyview.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.GONE);
			} else {
				mPullRefreshListView.setVisibility(View.VISIBLE);
				tv_empyview.setVisibility(View.GONE);
			}
		}
		// Runs for every reply, so the refresh indicator stops whichever request finished.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
		// Only stops the refresh indicator, and the rows and empty-state text stay as they were.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Kept to tell whether the setChecked calls below change the selection and so fire the
		// radio listener.
		int checkedBefore = radioGroup.getCheckedRadioButtonId();
		if (type == Constant.ORDER_STATUS_ALL) {
			rbtn_all.setChecked(true);
		} else if (type == Constant.ORDER_STATUS_FK) {
			rbtn_fk.setChecked(true);
		} else if (type == Constant.ORDER_STATUS_FH) {
			rbtn_fh.setChecked(true);
		} else if (type == Constant.ORDER_STATUS_SH) {
			rbtn_wait_recieve.setChecked(true);
		} else if (type == Constant.ORDER_STATUS_PJ) {
			rbtn_wait_comment.setChecked(true);
		}

		// type is read back from the radio group, so when type matches no button, the button
		// already checked decides the filter.
		int checkedId = radioGroup.getCheckedRadioButtonId();
		if (checkedId == R.id.rbtn_all) {
			type = Constant.ORDER_STATUS_ALL;
		} else if (checkedId == R.id.rbtn_fk) {
			type = Constant.ORDER_STATUS_FK;
		} else if (checkedId == R.id.rbtn_fh) {
			type = Constant.ORDER_STATUS_FH;
		} else if (checkedId == R.id.rbtn_wait_recieve) {
			type = Constant.ORDER_STATUS_SH;
		} else if (checkedId == R.id.rbtn_wait_comment) {
			type = Constant.ORDER_STATUS_PJ;
		}
		// Every return to this screen reloads from page 1, so an order changed elsewhere, such as
		// by a confirmed receipt, appears with its new status.
		pageNum = Constant.PAGE_NUM;
		list.clear();
		adapter.notifyDataSetChanged();
		// A changed selection has already asked for page 1 through the radio listener; asking
		// again would list every order twice.
		if (checkedBefore == checkedId)
			getListOrder();
	}
}
