/*
 * First step of a password reset: it requests an SMS code for a phone number, then has the server
 * check the entered code before opening SetPSWActivity. Both requests report back through
 * requestSuccess and requestFail, which tell them apart by the sign "CheckCode". Any other sign is
 * handled as the send-code reply, which records the phone and userid that the check step and the
 * next screen need. A 120-second countdown labels the send button while the user waits.
 */
package com.bm.kdjc.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.SendCodeBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.Tools;

@InjectLayer(R.layout.ac_forget_password)
public class ForgetPSWActivity extends BaseAc{
	/**
	 * The views declared in Views are injected and each one is wired to click.
	 */
	@InjectAll(@InjectBinder(listeners = OnClick.class, method = "click"))
	Views v;

	class Views {
		TextView et_phone,et_code;
		Button btn_getCode , btn_commit ;
		ImageButton ibtn_back ;
	}
	MyCount myCount;
	@InjectInit
	private void init() {
		myCount = new MyCount(120*1000, 1000);
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_getCode:
			// The button is disabled first to block repeat taps, and each validation failure
			// enables it again before leaving.
			this.v.btn_getCode.setEnabled(false);
			if(Tools.isNull(this.v.et_phone.getText().toString())){
				Toast.makeText(this,"手机号码不能为空！", Toast.LENGTH_SHORT).show();
				this.v.btn_getCode.setEnabled(true);
            	break;
            }
			if(!Tools.isPhone(this.v.et_phone.getText().toString())){
            	Toast.makeText(this,"手机号码格式不正确！", Toast.LENGTH_SHORT).show();
            	this.v.btn_getCode.setEnabled(true);
            	break;
            }
			sendCode(this.v.et_phone.getText().toString());
			myCount.start();
			break;
		case R.id.btn_commit:
			JudgeData();
			break;
		}
	}
	void sendCode(String phone) {
		DataService.getInstance().sendCode(handler_request,phone);
	}
	private void JudgeData(){
		if(Tools.isNull(v.et_phone.getText().toString(),v.et_code.getText().toString()) ){
			Toast.makeText(this,"输入框不能为空！", Toast.LENGTH_SHORT).show();
    	}else if(!Tools.isPhone(v.et_phone.getText().toString())){
    		Toast.makeText(this,"手机号码格式不正确！", Toast.LENGTH_SHORT).show();
    	}else if(needgetcode==null){
    		Toast.makeText(this,"请先获取验证码，再尝试注册", Toast.LENGTH_SHORT).show();
    	}else{
    		// The server checks the code; the next step opens on its answer.
    		showPD();
    		DataService.getInstance().checkCode(handler_request, v.et_phone.getText().toString(), v.et_code.getText().toString());
		}
		
	}
	private String needgetcode ,userid;
	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		if ("CheckCode".equals(sign)) {
    		Intent intent=new Intent(this,SetPSWActivity.class);
    		intent.putExtra("userid", userid);
    		intent.putExtra("flag", "isForget");
        	startAc(intent);
        	finishCurrentAc();
        	return;
		}
		v.btn_getCode.setEnabled(true);
		SendCodeBean sendcodebean=(SendCodeBean) bundle.getSerializable("data");
		// The code was sent to this phone; the server alone knows it.
		needgetcode=v.et_phone.getText().toString();
		// This userid from the send-code reply is what SetPSWActivity receives later.
		userid=sendcodebean.getUserid();
	}
	@Override
	protected void requestFail(String sign, Bundle bundle) {
		// A failed check leaves the countdown and the button as they are.
		if ("CheckCode".equals(sign))
			return;
		v.btn_getCode.setEnabled(true);
		myCount.cancel();
		// Calling onFinish directly restores the button's label and enabled state at once, without
		// waiting for the timer to run out.
		myCount.onFinish();
	}
	class MyCount extends CountDownTimer  {        	     
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			v.btn_getCode.setEnabled(true);
			v.btn_getCode.setText("发送校验码");
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// For example, 65000 ms left shows "65秒后重新发送".
			v.btn_getCode.setText(millisUntilFinished / 1000+"秒后重新发送");
		}            	     
	}    	
}
