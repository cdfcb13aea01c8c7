/*
 * Confirms a completed payment and offers two exits: the back button closes this screen, and the
 * submit button opens OrderManageAc. It sends no requests of its own.
 */
package com.bm.kdjc.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.util.Constant;

@InjectLayer(R.layout.ac_order_pay_success)
public class OrderPaySuccessActivity extends BaseAc {
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	ImageButton ibtn_back;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	Button btn_submit;

	/**
	 * Bound to both buttons by the injection binders, and any other view id is ignored.
	 */
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_submit:
			// ORDER_STATUS_FH preselects the awaiting-shipment filter, where a paid order is listed.
			// This screen stays open beneath it.
			startAc(new Intent(this, OrderManageAc.class).putExtra("type", Constant.ORDER_STATUS_FH));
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
