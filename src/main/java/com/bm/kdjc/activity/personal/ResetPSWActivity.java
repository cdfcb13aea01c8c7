/*
 * Changes the login password. On submit, three checks run in order: no field may be empty, the new
 * password must equal its confirmation, and the trimmed new password must pass Tools.isPassword.
 * The first check that fails shows a toast and stops. Otherwise the user id and all three raw
 * field texts are sent. Any success reply closes the screen; a failure does nothing here.
 */
package com.bm.kdjc.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;

/**
 * 修改登陆密码
 */
@InjectLayer(R.layout.ac_personal_reset_password)
public class ResetPSWActivity extends BaseAc {
	/**
	 * Views gathers the widgets injected together, each bound to click.
	 */
	@InjectAll(@InjectBinder(listeners = OnClick.class, method = "click"))
	Views views;

	@SuppressWarnings("unused")
	private void click(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			JudgeData();
			break;
		case R.id.ibtn_back:
			finishCurrentAc();
			break;

		default:
			break;
		}
	}
	/**
	 * 判断输入框内容是否符合规范，如不符合进行提示
	 */
	private void JudgeData() {
		if (Tools.isNull(views.et_old_psw.getText().toString(),views.et_new_psw.getText().toString(),views.et_new_psw_again.getText().toString())) {
			showToast("密码不能为空！");
			return;
		}
		if (!Tools.judgeStringEquals(views.et_new_psw.getText().toString(),
				views.et_new_psw_again.getText().toString())) {
			showToast("两次密码不一致！");
			return;
		}
		// Only this length check uses the trimmed text; the request below sends the fields
		// untrimmed.
		if (!Tools.isPassword(views.et_new_psw.getText().toString().trim())) {
			showToast("密码长度为6-12位！");
			return;
		}
		showPD();
		DataService.getInstance().resetPassword(handler_request,
				PreferenceUtil.getLoginInfo(this).getUserid(),
				views.et_old_psw.getText().toString(),
				views.et_new_psw.getText().toString(),
				views.et_new_psw_again.getText().toString());
	}
	class Views {
		ImageButton ibtn_back;
		Button btn_submit;
		EditText  et_old_psw,et_new_psw,et_new_psw_again;
	}

	@Override
	protected void requestSuccess(String sign, Bundle params) {
		// The sign is not checked, so any success reply closes the screen.
		finishCurrentAc();
	}

	@Override
	protected void requestFail(String sign, Bundle params) {
			
	}
}
