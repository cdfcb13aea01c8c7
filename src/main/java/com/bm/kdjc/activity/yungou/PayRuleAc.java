/*
 * Displays a single rules text. Init shows the progress dialog and requests the pay rule detail
 * from DataService, whose reply reaches requestSuccess through handler_request. requestSuccess
 * fills the title and body from the RuleBean, a failed request leaves both views as laid out, and
 * the back button closes the screen.
 */
package com.bm.kdjc.activity.yungou;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.RuleBean;
import com.bm.kdjc.http.DataService;

@InjectLayer(R.layout.ac_rule)
public class PayRuleAc extends BaseAc {

	@InjectView(binders={@InjectBinder(listeners={OnClick.class}, method="click")})
	ImageButton ibtn_back;
	@InjectView
	TextView tv_title;
	@InjectView
	TextView tv_body;
	
	RuleBean bean;

	@InjectInit
	private void init(){
		getRuleDetail();
	}
	
	private void click(View v){
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		}
	}
	
	private void getRuleDetail(){
		showPD();
		DataService.getInstance().GetPayruleDetail(handler_request);	
	}
	
	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		// This reads "data" without checking the sign, and the next two lines rely on it holding a
		// non-null RuleBean.
		bean=(RuleBean) bundle.get("data");
		tv_title.setText(bean.getTitle());
		tv_body.setText(bean.getBody());
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {

	}
	
}
