/*
 * Collects a phone number, asks the server to send it a verification code, and then asks the
 * server to check the code the user typed. A 120-second countdown keeps the send button disabled
 * while a code is pending. Server replies come back through requestSuccess and requestFail, keyed
 * by method name. A successful "CheckCode" opens RegAc_1 with the phone and code. Any other
 * success records the phone in needgetcode, which JudgeData requires before it allows a check. A
 * failed "Code" request ends the countdown early.
 */
package com.bm.kdjc.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.Tools;

/**
 * 注册-1
 * 
 * @类名: RegAc
 */
@InjectLayer(R.layout.ac_login_register)
public class RegAc extends BaseAc
{
	@InjectView
	TextView et_phone;
	@InjectView
	EditText et_code;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_getCode, btn_register;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;

	/**
	 * Null until a send request succeeds; it then holds the phone text at that moment. JudgeData
	 * only tests whether it is non-null.
	 */
	private String needgetcode;
	/**
	 * Null until the first send; requestFail and onDestroy test for null before using it.
	 */
	private MyCount myCount;

	private void click(View v)
	{
		switch (v.getId())
		{
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_getCode:
			// The empty check comes first, so the format check only runs on non-empty text.
			if (Tools.isNull(et_phone.getText().toString()))
			{
				Toast.makeText(RegAc.this, "手机号码不能为空！", Toast.LENGTH_SHORT)
						.show();
			} else if (!Tools.isPhone(et_phone.getText().toString()))
			{
				Toast.makeText(RegAc.this, "手机号码格式不正确！", Toast.LENGTH_SHORT)
						.show();
			} else
			{
				DataService.getInstance().sendCode(handler_request,
						et_phone.getText().toString());
				// 倒计时结束前不允许重复发送
				btn_getCode.setEnabled(false);
				// Runs for 120000 ms and ticks every 1000 ms, so the button label counts down from
				// about 119 seconds to 0 before onFinish re-enables it.
				myCount = new MyCount(120000, 1000);
				myCount.start();
			}
			break;
		case R.id.btn_register:
			if (JudgeData())
			{
				// The server checks the code; the next step opens on its answer.
				showPD();
				DataService.getInstance().checkCode(handler_request,
						et_phone.getText().toString(), et_code.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	private boolean JudgeData()
	{
		// The checks run in order: both fields, then the phone format, then a prior successful
		// send. Each failing check shows its own toast and stops there.
		if (Tools.isNull(et_phone.getText().toString(), et_code.getText()
				.toString()))
		{
			Toast.makeText(RegAc.this, "输入框不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!Tools.isPhone(et_phone.getText().toString()))
		{
			Toast.makeText(RegAc.this, "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
			return false;
		} else if (needgetcode == null)
		{
			Toast.makeText(RegAc.this, "请先获取验证码，再尝试注册", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else
		{
			return true;
		}

	}

	/**
	 * Drives the send button's label and enabled state; it must be cancelled when the screen is
	 * destroyed.
	 */
	class MyCount extends CountDownTimer
	{
		public MyCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			btn_getCode.setEnabled(true);
			btn_getCode.setText("发送校验码");
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Integer division truncates; for example, 119999 ms left gives 119 in the label.
			btn_getCode.setText(millisUntilFinished / 1000 + "秒后重新发送");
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
		// A code that was not sent can be asked for again at once.
		if ("Code".equals(method) && myCount != null)
		{
			// cancel stops further ticks but does not run onFinish, so onFinish is called directly
			// to restore the button.
			myCount.cancel();
			myCount.onFinish();
		}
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
		// Only "CheckCode" is matched by name; every other successful method falls through and is
		// treated as a sent code.
		if ("CheckCode".equals(method))
		{
			Intent it_register = new Intent(RegAc.this, RegAc_1.class);
			it_register.putExtra("phone", et_phone.getText().toString());
			it_register.putExtra("code", et_code.getText().toString());
			startAc(it_register);
			finishCurrentAc();
			return;
		}
		// The code was sent to this phone; the server alone knows it.
		needgetcode = et_phone.getText().toString();
	}

	@Override
	protected void onDestroy()
	{
		// Stops pending ticks so they never touch the button after the activity is gone.
		if (myCount != null)
			myCount.cancel();
		super.onDestroy();
	}
}
