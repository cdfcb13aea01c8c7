/*
 * Shows one alert dialog announcing that a sale is about to start. Its single button closes the
 * activity along with the dialog. The request callbacks that BaseAc requires do nothing here.
 */
package com.bm.kdjc.activity.shopping;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.android.pc.ioc.inject.InjectInit;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;

public class ClockNotificationActivity extends BaseAc {
	

	@SuppressWarnings("deprecation")
	@InjectInit
	private void init() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.clockicon)
				.setTitle("您口袋晋城有商品就要开抢了!!")
				.setMessage("快完成查看吧!!!")
				.setPositiveButton("关掉它", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ClockNotificationActivity.this.finish();
					}
				}).show();
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {

	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {

	}

}
