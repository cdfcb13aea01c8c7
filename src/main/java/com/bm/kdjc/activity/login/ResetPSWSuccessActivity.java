/*
 * Last step of the password reset. Continue finishes the SetPSWActivity held in its static field,
 * then this screen. Back closes only this screen and leaves SetPSWActivity open.
 */
package com.bm.kdjc.activity.login;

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

/**
 * 忘记密码第三步
 */
@InjectLayer(R.layout.ac_login_reset_password_success)
public class ResetPSWSuccessActivity extends BaseAc
{
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_gotonext;

	private void click(View v)
	{
		switch (v.getId())
		{
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_gotonext:
			// SetPSWActivity stayed open after starting this screen; it is closed here through the
			// reference it stored in init.
			SetPSWActivity.setpsw.finish();
			finishCurrentAc();
			break;
		default:
			break;
		}
	}

	@Override
	protected void requestFail(String method, Bundle resultBundle)
	{
	}

	@Override
	protected void requestSuccess(String method, Bundle resultBundle)
	{
	}
}
