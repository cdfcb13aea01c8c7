/*
 * Shows the total of the order passed under "orderBean", and on confirm starts payment through
 * PayUtils with the order number, a fixed subject and body, and the amount. PayUtils is built at
 * init with this screen and handler_request.
 */
package com.bm.kdjc.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.OrderBean;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.util.pay.PayUtils;

/**
 * 订单支付
 */
@InjectLayer(R.layout.ac_order_pay)
public class OrderPay extends BaseAc {
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	ImageButton ibtn_back;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	Button btn_confirm;
	@InjectView
	TextView tv_pay_money;

	private String orderid;
	private String money;
	private PayUtils payUtils;
	private OrderBean orderBean;
	private Double discountMoney = 0.0d;

	@InjectInit
	private void init() {
		payUtils = new PayUtils(this, handler_request);
		orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
		orderid = orderBean.getOrder_number();
		// The total stays the server's string: it is shown as-is and parsed to a double only at
		// payment, so a non-numeric value throws then.
		money = orderBean.getTotal_amount();
		tv_pay_money.setText(money + "元");
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_confirm:
			// The charged amount is the total minus discountMoney (0.0 unless set), passed through
			// Tools.getDecimalTwo, while the label shows the unformatted total.
			payUtils.pay(
					orderid,
					"口袋晋城购物",
					"---",
					Tools.getDecimalTwo(Double.valueOf(money) - discountMoney));
			break;
		}
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {

	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {

	}
}
