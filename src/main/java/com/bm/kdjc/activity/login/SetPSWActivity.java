/*
 * Sets a new password for the user named by the "userid" extra. It stores itself in a static field
 * so ResetPSWSuccessActivity can close it later. Validation matches RegAc_1 without the agreement
 * box. Success opens the success screen without finishing this one.
 */
package com.bm.kdjc.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;

/**
 * 设置新密码
 */
@InjectLayer(R.layout.ac_login_reset_password)
public class SetPSWActivity extends BaseAc
{
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back, btn_submit;
	@InjectView
	EditText et_psw, et_psw_again;

	/**
	 * Assigned in init and read by ResetPSWSuccessActivity to finish this screen.
	 */
	public static SetPSWActivity setpsw;

	@InjectInit
	private void init()
	{
		setpsw = this;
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
				// The user id comes straight from the intent, and both password texts are sent
				// unchanged, not trimmed.
				DataService.getInstance().updatePassword(handler_request,
						getIntent().getStringExtra("userid"),
						et_psw.getText().toString(),
						et_psw_again.getText().toString());
			}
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
		// Checks run in order: empty fields, raw equality, then the password rule on the trimmed
		// first field.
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
		} else
		{
			return true;
		}
	}

	@Override
	protected void requestFail(String method, Bundle resultBundle)
	{
	}

	@Override
	protected void requestSuccess(String method, Bundle resultBundle)
	{
		// This screen is not finished here; ResetPSWSuccessActivity closes it later through
		// setpsw.
		startAc(new Intent(SetPSWActivity.this, ResetPSWSuccessActivity.class));
	}
}
