/*
 * Lets the logged-in user send a free-text message. Commit sends non-empty text to addLiuyan with
 * the stored user id; the reply comes back through handler_request, a success thanks the user and
 * closes the screen, and a failure shows an error toast.
 */
package com.bm.kdjc.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;

/**
 * 给我留言
 */
@InjectLayer(R.layout.ac_give_message)
public class GiveMeMessageAc extends BaseAc {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton ibtn_back;
	
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button btn_commit;
	
	@InjectView
	EditText et_message;

	public void click(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_commit:
			// Length counts every character, so text made only of spaces is still sent.
			if(et_message.getText().length()>0){
				DataService.getInstance().addLiuyan(handler_request, 
						PreferenceUtil.getLoginInfo(this).getUserid(), et_message.getText().toString());
			}else{
				showToast("请输入留言内容");
			}

			break;
		}
	}

	/**
	 * 请求成功后，提示并关闭界面
	 */
	@Override
	protected void requestSuccess(String sign, Bundle data) {
		// The sign is not checked, so any successful reply closes the screen.
		showToast("感谢您提供的宝贵意见！");
		finish();
	}

	/**
	 * 请求错误后，显示留言上传失败
	 */
	@Override
	protected void requestFail(String sign, Bundle bundle) {
		showToast("留言上传失败");
	}

}
