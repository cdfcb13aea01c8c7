/*
 * Shows one order passed in the launching Intent under "orderitem": its number, status label,
 * coupon discount, total, item rows and a footer with the consignee's name, phone and address. The
 * numeric status decides what the single action button does. It either opens OrderPay with the
 * same order or sends a receipt confirmation, and when that confirmation succeeds the screen
 * closes. setdata parses the status once into type, and click reads it from there.
 */
package com.bm.kdjc.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.adapter.OrderItemAdapter;
import com.bm.kdjc.bean.OrderBean;
import com.bm.kdjc.bean.OrderDetail;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;

import java.util.ArrayList;

@InjectLayer(R.layout.ac_order_detail)
public class OrderDetailActivity extends BaseAc {
	@InjectView
	TextView tv_order_num, tv_order_state, tv_discount_money;
	// 总金额
	@InjectView
	TextView tv_total;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	ImageButton ibtn_back;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	Button btn_pay;
	private OrderItemAdapter adapter;
	@InjectView
	ListView lv;
	/**
	 * Replaced in init by the order's own item list before the adapter receives it.
	 */
	private ArrayList<OrderDetail> list = new ArrayList<OrderDetail>();
	private OrderBean orderitem;
	/**
	 * Numeric status parsed in setdata and read by click to decide what btn_pay does.
	 */
	private int type;

	@InjectInit
	private void init() {
		// The order must arrive as a Serializable extra, because without it orderitem is null and
		// the next line throws.
		orderitem = (OrderBean) getIntent().getSerializableExtra("orderitem");
		list = orderitem.getItems();
		// Fills number, status label, button and discount, and also sets type, which click depends
		// on.
		setdata();
		tv_total.setText("￥" + Tools.getDecimalTwo(orderitem.getTotal_amount()));
		// The consignee block reuses the delivery-address row layout, recoloured and with its
		// title hidden, and is attached as the list footer so it scrolls below the items.
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_deliver_address, null);
		view.setBackgroundColor(getResources()
				.getColor(R.color.bg_yellow_dark));
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_xingming = (TextView) view.findViewById(R.id.tv_xingming);
		TextView tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
		TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_title.setVisibility(View.GONE);
		tv_xingming.setText(orderitem.getConsignee_name());
		// Region name and street address are joined with no separator.
		tv_address.setText(orderitem.getConsignee_region_name()
				+ orderitem.getConsignee_address());
		tv_mobile.setText(orderitem.getConsignee_mobile());
		adapter = new OrderItemAdapter(this);
		// The footer is added before setAdapter, the order older ListView versions require for
		// footer views.
		lv.addFooterView(view);
		lv.setAdapter(adapter);
		adapter.setList(list);
		// The adapter receives the numeric status, parsed again from the same string as in
		// setdata.
		adapter.setStaus(Integer.valueOf(orderitem.getStatus()));
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_pay:
			// type holds the status code set in setdata: ORDER_STATUS_FK opens payment and
			// ORDER_STATUS_SH confirms receipt. The button is hidden for ORDER_STATUS_FH and
			// ORDER_STATUS_PJ, and other codes do nothing.
			if (type == Constant.ORDER_STATUS_FK) {
				startAc(new Intent(this, OrderPay.class).putExtra("orderBean",
						orderitem));
			} else if (type == Constant.ORDER_STATUS_SH) {
				confirmOrder(orderitem.getOrder_number());
			}
			break;
		}
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		// Only the receipt-confirmation reply is handled. After it the screen closes, and
		// OrderManageAc reloads its list in its onResume.
		if ("StatusOrder".equals(sign)) {
			showToast("确认收货成功");
			finishCurrentAc();
		}
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {

	}

	private void confirmOrder(String order_number) {
		// The progress dialog appears before the request, and the user id comes from the stored
		// login info.
		showPD();
		DataService.getInstance().confirmOrder(handler_request,
				PreferenceUtil.getLoginInfo(this).getUserid(), order_number);
	}

	/**
	 * 订单详情
	 */
	private void setdata() {
		tv_order_num.setText(orderitem.getOrder_number());
		// The status must be an integer string, or Integer.valueOf throws. Codes other than
		// ORDER_STATUS_FK, FH, SH and PJ leave the label and button as the layout defines them.
		type = Integer.valueOf(orderitem.getStatus());
		switch (type) {
		case Constant.ORDER_STATUS_FK:// 待付款
			tv_order_state.setText("待付款");
			btn_pay.setText("付款");
			break;
		case Constant.ORDER_STATUS_FH:
			tv_order_state.setText("待发货");
			btn_pay.setVisibility(View.GONE);
			break;
		case Constant.ORDER_STATUS_SH:
			tv_order_state.setText("待收货");
			btn_pay.setText("确认收货");
			break;
		case Constant.ORDER_STATUS_PJ:
			tv_order_state.setText("待评价");
			btn_pay.setVisibility(View.GONE);
			break;
		}
		// The coupon amount is shown for every status, including codes the switch does not handle.
		tv_discount_money.setText("￥"
				+ Tools.getDecimalTwo(orderitem.getCoupon_amount()));
	}
}
