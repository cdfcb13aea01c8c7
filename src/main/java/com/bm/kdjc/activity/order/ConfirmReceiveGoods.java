/*
 * Shows a receipt-confirmation screen whose click handler only closes the activity when back is
 * tapped; both request callbacks are empty.
 */
package com.bm.kdjc.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;

/**
 * 
 * 类说明 确认收货
 */
@InjectLayer(R.layout.ac_order_confirm_receive)
public class ConfirmReceiveGoods extends BaseAc {
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") }) ImageButton ibtn_back;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") }) ImageButton btn_submit;

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
	}

	/**
	 * Both buttons are routed here, but only the back id has a case.
	 */
	private void click(View v) {
		switch (v.getId()) {

		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		}
	}
}
