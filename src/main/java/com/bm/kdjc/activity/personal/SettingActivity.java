/*
 * Settings screen: back, about, leave a message, call the service number, log out, and a push
 * toggle. init underlines the phone number and restores the push checkbox from preferences before
 * attaching its listener. It then requests the service number, which requestSuccess writes into
 * tv_telphone. Logging out clears the stored login state and returns to HomeAc.
 */
package com.bm.kdjc.activity.personal;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.HomeAc;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;
import com.google.gson.internal.LinkedTreeMap;

@InjectLayer(R.layout.ac_setting)
public class SettingActivity extends BaseAc {
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	RelativeLayout rl_ly, rl_about,rl_push;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_tuichu;
	@InjectView
	CheckBox ck_agreement;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	TextView tv_telphone;

	private void click(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		// 关于
		case R.id.rl_about:
			startAc(new Intent(this, AboutActivity.class));
			break;
		// 留言
		case R.id.rl_ly:
			startAc(new Intent(this, GiveMeMessageAc.class));
			break;
		// 服务电话
		case R.id.tv_telphone:
			// The number dialled is the current text of tv_telphone. ACTION_CALL places the call
			// at once and needs the CALL_PHONE permission.
			startAc(new Intent("android.intent.action.CALL", Uri.parse("tel:"+ tv_telphone.getText().toString())));
			break;
		// 退出登录
		case R.id.btn_tuichu:
			// The login flag is set to false and the saved info is cleared before HomeAc opens, so
			// the next screen sees a logged-out user.
			PreferenceUtil.saveLoginStatus(this, false);
			PreferenceUtil.CleanInfo(this);
			startAc(new Intent(this, HomeAc.class));
			finishCurrentAc();
			break;
		default:
			break;
		}
	}

	@InjectInit
	private void init() {
		tv_telphone.setPaintFlags(tv_telphone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// The saved state is applied before the listener exists, so restoring it neither calls
		// JPush nor saves the value again.
		ck_agreement.setChecked(PreferenceUtil.get_push_status(this));
		ck_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					JPushInterface.resumePush(getApplicationContext());
				}else{
					JPushInterface.stopPush(getApplicationContext());
				}
				// The choice is saved after the push service is stopped or resumed, so the
				// checkbox shows it the next time this screen opens.
				PreferenceUtil.set_push_status(SettingActivity.this, isChecked);
			}
		});
		initData();
	}
	/**
	 * 获取客服电话
	 */
	private void initData() {
		DataService.getInstance().getServiceCall(handler_request);
	}
	
	@Override
	protected void requestSuccess(String sign, Bundle params) {
		if("GetServiceCall".equals(sign)){
			LinkedTreeMap<String, String> result =(LinkedTreeMap<String, String>) params.getSerializable("data");
			// The reply is a Gson map, and the number is read from its "call" key.
			String call_phone=result.get("call");
			tv_telphone.setText(call_phone);
		}else if("Add".equals(sign)){
			showToast("感谢您提供的宝贵意见！");
		}
	}

	@Override
	protected void requestFail(String sign, Bundle params) {
			
	}
}
