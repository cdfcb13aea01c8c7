/*
 * Second registration step, where the user chooses a password. init reads the phone from the
 * "phone" extra as the username and the stored registration id as device_no. Submit validates the
 * passwords and the agreement checkbox, then calls signup. On success it marks the user logged in,
 * stores the user id and name, opens RegAcSuccessActivity and finishes itself.
 */
package com.bm.kdjc.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.RegistResultBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;

/**
 * 注册-2
 * 
 * @类名: RegAc_1
 */
@InjectLayer(R.layout.ac_login_register_1)
public class RegAc_1 extends BaseAc
{
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_rule;
	@InjectView
	private CheckBox ck_agree;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_submit;
	@InjectView
	EditText et_psw, et_psw_again;

	/**
	 * Both are filled once in init, before any click can reach signup.
	 */
	private String username, device_no;

	@InjectInit
	private void init()
	{
		username = getIntent().getStringExtra("phone");
		// Whatever PreferenceUtil holds at this moment is sent as the device number; it is not
		// read again later.
		device_no = PreferenceUtil.getRegistrationId(RegAc_1.this);
	}

	private void click(View v)
	{
		switch (v.getId())
		{
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_submit:
			if (JudgeData())
			{
				showPD();
				DataService.getInstance().signup(handler_request, username,
						et_psw.getText().toString(),
						et_psw_again.getText().toString(), device_no);
			}
			break;
		case R.id.btn_rule:
			// Uses plain startActivity rather than startAc, and this screen stays open underneath
			// the rules.
			startActivity(new Intent(RegAc_1.this, RegRuleAc.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 非空验证
	 */
	private boolean JudgeData()
	{
		// Checks run in order: empty fields, equality of the raw texts, password rule on the
		// trimmed first field, then the agreement box.
		if (Tools.isNull(et_psw.getText().toString(), et_psw_again.getText()
				.toString()))
		{
			showToast("密码不能为空！");
			return false;
		} else if (!Tools.judgeStringEquals(et_psw.getText().toString(),
				et_psw_again.getText().toString()))
		{
			showToast("两次密码不一致！");
			return false;
		} else if (!Tools.isPassword(et_psw.getText().toString().trim()))
		{
			showToast("密码长度为6-12位！");
			return false;
		} else if (!ck_agree.isChecked())
		{
			showToast("请同意条款！");
			return false;
		} else
		{
			return true;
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
		// The method name is not checked, because signup is the only request this screen sends.
		// The login flag is saved before the result bean is read.
		PreferenceUtil.saveLoginStatus(RegAc_1.this, true);

		// The server result is expected under the "data" key as a RegistResultBean, which supplies
		// the user id and name saved below.
		RegistResultBean mRegistResultBean = (RegistResultBean) resultBundle
				.getSerializable("data");
		PreferenceUtil.saveUserId(RegAc_1.this, mRegistResultBean.getUserid());
		PreferenceUtil.saveUserName(RegAc_1.this,
				mRegistResultBean.getUsername());

		startAc(new Intent(RegAc_1.this, RegAcSuccessActivity.class));

		finishCurrentAc();

	}

}
