/*
 * Loads one saved address by consignee_id, lets the user edit it, and sends save, delete or
 * set-default requests. init hides ll_content and calls DataService.getDetailAddress. When that
 * reply arrives, requestSuccess fills the fields and shows the form. All four request types report
 * to the same requestSuccess, which tells them apart by sign: the detail reply fills the form, and
 * the edit, delete and set-default replies close the screen.
 */
package com.bm.kdjc.activity.address;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.AddressDetailBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.interfaces.ActionInterface;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.PopAddressView;

@InjectLayer(R.layout.ac_deliver_edit_adress)
public class EditDeliverAddressActivity extends BaseAc implements ActionInterface{


	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "click"))
	ImageButton ibtn_back;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	TextView tv_area;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	Button btn_save, btn_delete,btn_setting;
	@InjectView
	EditText et_address,et_name,et_mobile,et_title;
	@InjectView
	LinearLayout ll_content;
	private PopAddressView pop_addressView;
	/**
	 * Set from the extra that DeliverAddressActivity.onItemClick puts; every request here sends
	 * it.
	 */
	private String consignee_id;
	
	@InjectInit
	private void init() {
		// Built once in init and reused for each area tap.
		pop_addressView = new PopAddressView(this,this);
		// Hidden until the detail reply fills the fields, so empty fields are not shown for
		// editing.
		ll_content.setVisibility(View.GONE);
		consignee_id=getIntent().getStringExtra("consignee_id");
		
		showPD();
		DataService.getInstance().getDetailAddress(handler_request, consignee_id);
		
		
	}

	private void click(View arg0) {
		switch (arg0.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.tv_area:
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
			boolean isOpen=imm.isActive();
			//隐藏输入法  
			if(isOpen){
				imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
			}
			// Anchored on tv_area, where the add screen uses R.id.rl.
			pop_addressView.showAtLocation((View) findViewById(R.id.tv_area), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
			
			
		case R.id.btn_save:
			// Needs exactly 11 characters and a pass from Tools.isPhone. For example, a 10-digit
			// number fails the length test and gets the toast without a request being sent.
			if (et_mobile.getText().toString().length()==11&&Tools.isPhone(et_mobile.getText().toString())) {
				showPD();
				// null goes where the add screen sends its fixed code string; the area text is
				// sent untrimmed here.
				DataService.getInstance().editConsignee(handler_request, PreferenceUtil.getLoginInfo(this).getUserid(),consignee_id, et_name.getText().toString(), et_mobile.getText().toString(), null, tv_area.getText().toString(), 
						et_address.getText().toString(), et_title.getText().toString());
				
			}else {
				showToast("你输入的手机号码格式不对");
			}
			
			break;
		// Delete and set default send their request at once, with no form check.
		case R.id.btn_delete:
			showPD();
			DataService.getInstance().deleteConsignee(handler_request, PreferenceUtil.getLoginInfo(this).getUserid(), consignee_id);
			break;
		case R.id.btn_setting:
			showPD();
			DataService.getInstance().setDefault(handler_request, PreferenceUtil.getLoginInfo(this).getUserid(), consignee_id);
			break;
		}
	}


	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		// These are independent ifs; a sign that matches none of them does nothing.
		if (StaticField.GET_DETAIL.equals(sign)) {
			ll_content.setVisibility(View.VISIBLE);
			AddressDetailBean detailBean = (AddressDetailBean) bundle.getSerializable("data");
			et_title.setText(detailBean.getTitle());
			et_name.setText(detailBean.getName());
			et_mobile.setText(detailBean.getMobile());
			tv_area.setText(detailBean.getRegion_name());
			et_address.setText(detailBean.getAddress());
		}
		if (StaticField.DELETE_ADDRESS.equals(sign)) {
			finishCurrentAc();
		}
		if (StaticField.SET_DEFAULT.equals(sign)) {
			finishCurrentAc();
		}
		if (StaticField.EDIT_ADDRESS.equals(sign)) {
			finishCurrentAc();
		}
		
		
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
		
	}

	@Override
	public void action(String text, String status) {
		// ActionInterface callback: replaces the loaded region name with the text given; status is
		// ignored.
		tv_area.setText(text);
	}

	

}
