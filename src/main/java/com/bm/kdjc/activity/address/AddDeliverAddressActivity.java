/*
 * Collects a new delivery address (name, mobile, area, street address, title) and submits it for
 * the logged-in user. Tapping the area field hides the keyboard and opens a PopAddressView, and
 * the text it passes back through action goes into tv_area. Save runs JudgeData first and only
 * then calls DataService.addConsignee. The reply arrives in requestSuccess, which closes the
 * screen.
 */
package com.bm.kdjc.activity.address;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.interfaces.ActionInterface;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.PopAddressView;

@InjectLayer(R.layout.ac_deliver_add_adress)
public class AddDeliverAddressActivity extends BaseAc implements ActionInterface{


	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "click"))
	ImageButton ibtn_back;
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "click"))
	TextView tv_area,tv_save;
	
	@InjectView
	EditText et_address,et_name,et_mobile,et_title;
	private PopAddressView pop_addressView;
	
	
	/**
	 * Shared handler for the three clickable views; its name must match the method attribute of
	 * the binders above.
	 */
	private void click(View arg0) {
		switch (arg0.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.tv_save:
			// Nothing is sent unless the form passes; the area text is trimmed here, just as
			// JudgeData tested it.
			if (JudgeData()) {
				showPD();
				DataService.getInstance().addConsignee(handler_request, PreferenceUtil.getLoginInfo(this).getUserid(), et_name.getText().toString(), et_mobile.getText().toString(), "022005", tv_area.getText().toString().trim(), 
						et_address.getText().toString(), et_title.getText().toString());
			}
			break;
		case R.id.tv_area:
			// The popup is built on the first area tap and reused after that.
			if (pop_addressView == null) {
				pop_addressView = new PopAddressView(this,this);
			}
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
			boolean isOpen=imm.isActive();
			//隐藏输入法  
			if(isOpen){
				// Any view in this window supplies the token, so et_name's works even when another
				// field has focus.
				imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
			}
			pop_addressView.showAtLocation((View) findViewById(R.id.rl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: empty mobile, malformed mobile, empty
	 * area, then empty street address. Name and title are not checked. On a fully empty form only
	 * the mobile toast shows.
	 */
	private boolean JudgeData() {
		if (Tools.isNull(et_mobile.getText().toString())) {
			showToast("请填写手机号码");
			return false;
		}else if(!Tools.isPhone(et_mobile.getText().toString())) {
			showToast("你输入的手机号码格式不对");
			return false;
		} else if (Tools.isNull(tv_area.getText().toString().trim())) {
			showToast("请填写收货地址");
			return false;
		}else if (Tools.isNull(et_address.getText().toString())) {
			showToast("请填写收货地址");
			return false;
		}
		return true;
	}
	

	/**
	 * Any success closes the form; DeliverAddressActivity then reloads its list in onResume.
	 */
	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		finishCurrentAc();
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
		
	}

	/**
	 * ActionInterface callback from the area popup; only text is used and status is ignored.
	 */
	@Override
	public void action(String text, String status) {
		tv_area.setText(text);
	}

	

}
