/*
 * Login screen that validates phone and password locally, sends them with the push registration
 * id, and on success saves the returned login info and closes. A "remember" checkbox decides
 * whether the phone and password are written to preferences and filled in next time. Links lead to
 * registration and to password reset.
 */
package com.bm.kdjc.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.LoginResultBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;

@InjectLayer(R.layout.ac_login)
public class LoginAc extends BaseAc {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private TextView tv_login_register, tv_login_forgetPassword;
	@InjectView
	private EditText et_phone, et_password;
	@InjectView
	private CheckBox ck_agreement;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onClick") })
	private Button btn_login;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	ImageButton ibtn_back;

	@InjectInit
	private void init() {
		// Registers this activity with MyApplication; SearchActivity finishes the activity held
		// there after a search.
		MyApplication.getInstance().setActivity(this);
		tv_login_register.setPaintFlags(tv_login_register.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tv_login_forgetPassword.setPaintFlags(tv_login_forgetPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// The fields are filled in only when the checkbox was left checked at the last validation
		// that passed.
		if (PreferenceUtil.getCheckState(LoginAc.this)) {
			ck_agreement.setChecked(true);
			String phone = PreferenceUtil.getLoginPhone(LoginAc.this);
			String password = PreferenceUtil.getLoginPassword(LoginAc.this);
			et_phone.setText(phone);
			et_password.setText(password);
		}
	}

	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.tv_login_register:
			startAc(new Intent(LoginAc.this, RegAc.class));
			break;
		case R.id.tv_login_forgetPassword:
			startAc(new Intent(LoginAc.this, ForgetPSWActivity.class));
			break;
		case R.id.btn_login:
			// The request goes out only when JudgeData passes, and the typed values are sent
			// untrimmed.
			if (JudgeData()) {
				DataService.getInstance().login(handler_request,
						String.valueOf(et_phone.getText()),
						String.valueOf(et_password.getText()),
						PreferenceUtil.getRegistrationId(LoginAc.this));
			}
			break;
		}
	}

	/**
	 * Returns true only if every check passes, in this order: phone present, password present,
	 * phone format, trimmed password length. Only the first failure is shown. When the checks
	 * pass, it also writes the checkbox state to preferences, plus the phone and password when the
	 * box is checked.
	 */
	private boolean JudgeData() {
		boolean result = false;
		if (Tools.isNull(et_phone.getText().toString())) {
			Toast.makeText(LoginAc.this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
		} else if (Tools.isNull(et_password.getText().toString())) {
			Toast.makeText(LoginAc.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
		} else if (!Tools.isPhone(et_phone.getText().toString())) {
			Toast.makeText(LoginAc.this, "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
		} else if (!Tools.isPassword(et_password.getText().toString().trim())) {
			showToast("密码长度为6-12位！");
		} else {
			result = true;
			if (ck_agreement.isChecked()) {
				PreferenceUtil.saveLoginPhone(LoginAc.this, et_phone.getText()
						.toString());
				PreferenceUtil.saveLoginPassword(LoginAc.this, et_password
						.getText().toString());
				PreferenceUtil.saveCheckState(LoginAc.this,
						ck_agreement.isChecked());
			} else {
				PreferenceUtil.saveCheckState(LoginAc.this,
						ck_agreement.isChecked());
			}
		}
		return result;
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		// sign is not checked because login is the only request this screen sends.
		PreferenceUtil.saveLoginStatus(LoginAc.this, true);
		LoginResultBean loginresult = (LoginResultBean) bundle
				.getSerializable("data");
		PreferenceUtil.saveLoginInfo(LoginAc.this, loginresult);
		PreferenceUtil.saveLoginStatus(LoginAc.this, true);
		finishCurrentAc();
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {

	}

}
