/*
 * Final registration screen with two exits: editing the personal profile, or going straight to
 * HomeAc. Both exits start the next screen and then finish two activities: the one returned by
 * MyApplication.getInstance().getActivity(), and this one. It makes no requests, so both network
 * callbacks are empty.
 */
package com.bm.kdjc.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.HomeAc;
import com.bm.kdjc.activity.personal.EditPersonalInfoActivity;
import com.bm.kdjc.util.PreferenceUtil;

/**
 * 注册成功页面
 * 
 * @类名: RegAcSuccessActivity
 */
@InjectLayer(R.layout.ac_login_register_success)
public class RegAcSuccessActivity extends BaseAc
{
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_register_improvement, btn_gotonext;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button ibtn_back;

	private void click(View v)
	{
		switch (v.getId())
		{
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_register_improvement:
			Intent it_register = new Intent(RegAcSuccessActivity.this,
					EditPersonalInfoActivity.class);
			// The "userid" extra is only added when a stored id exists; otherwise
			// EditPersonalInfoActivity starts without it.
			if (PreferenceUtil.getUserId(RegAcSuccessActivity.this) != null)
			{
				it_register.putExtra("userid",
						PreferenceUtil.getUserId(RegAcSuccessActivity.this));
			}
			startAc(it_register);
			// Finishes the activity that MyApplication holds as well as this one, so neither stays
			// behind the profile screen.
			MyApplication.getInstance().getActivity().finish();
			finishCurrentAc();
			break;
		case R.id.btn_gotonext:
			startAc(new Intent(RegAcSuccessActivity.this, HomeAc.class));
			// Same closing sequence as the profile path, but the target is HomeAc.
			MyApplication.getInstance().getActivity().finish();
			finishCurrentAc();
			break;
		default:
			break;
		}
	}

	/**
	 * 此处填写 method 名称,用来处理 请求失败信息
	 * 
	 * @param method
	 *            失败请求的 method 名称
	 * @param resultBundle
	 *            失败的内容
	 */
	@Override
	protected void requestFail(String method, Bundle resultBundle)
	{

	}

	/**
	 * 此处填写 method 名称,用来处理 请求成功信息
	 * 
	 * @param method
	 *            成功请求的 method 名称
	 * @param resultBundle
	 *            成功的内容
	 */
	@Override
	protected void requestSuccess(String method, Bundle resultBundle)
	{

	}

}
