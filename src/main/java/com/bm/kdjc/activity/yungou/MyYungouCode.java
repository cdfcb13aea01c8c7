/*
 * Shows the current user's codes for one goods item. On injection init it reads "goods_id" from
 * the launching intent and asks DataService for the codes, passing handler_request so that the
 * reply comes back through requestSuccess. There the "|"-separated code string is shown as
 * tab-separated text in tv_mycode, or a fixed message when there are no codes, and the goods name
 * goes to tv_name.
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
import com.bm.kdjc.bean.MyCloudCodeBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;

@InjectLayer(R.layout.ac_mycode)
public class MyYungouCode extends BaseAc{
	@InjectView(binders = @InjectBinder(listeners = {
			OnClick.class }, method = "click"))
	ImageButton ibtn_back;
	@InjectView(binders = @InjectBinder(listeners = {
			OnClick.class }, method = "click"))
	ImageButton btn_go;
	@InjectView
	TextView tv_mycode;
	@InjectView
	TextView tv_name;
	
	MyCloudCodeBean bean;

	@InjectInit
	private void init(){
		// The extra may be absent, in which case a null goods_id is passed on to the request.
		getMyCloudCode(getIntent().getStringExtra("goods_id"));
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_go:
            finishCurrentAc();
			break;
		}
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		// No sign check is made, so whatever request succeeds on this screen is read as a
		// MyCloudCodeBean.
		bean=(MyCloudCodeBean) bundle.getSerializable("data");
		if (bean!=null) {
			String str_codes=null;
			if (!Tools.isNull(bean.getCode())) {
			// For example, "12|34|56" becomes "12\t34\t56\t": each code, including the last, is
			// followed by a tab.
			String[] codes=bean.getCode().split("\\|");
			for (int i = 0; i < codes.length; i++) {
				// str_codes starts as null, so the first pass builds on an empty string instead of
				// on "null".
				str_codes=(str_codes==null?"":str_codes)+codes[i]+"\t";
			}
			tv_mycode.setText(str_codes);
			}else{
				tv_mycode.setText("您还没有云购码");
			}
			
			// This runs for both the empty and the non-empty code case, so it needs getGoods() to
			// be non-null.
			tv_name.setText(bean.getGoods().getName());
		}
		
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
		
	}
	
	private void getMyCloudCode(String goods_id){
		DataService.getInstance().getMyCloudCode(handler_request, PreferenceUtil.getUserId(this), goods_id);		
	}

}
