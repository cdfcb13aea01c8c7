/*
 * Shows the lottery codes for a paid order. init sets up the recommendation grid and requests
 * codes for the "order_number" extra. The "CloudCreat" response fills tv_code with the codes and
 * the grid with the returned goods. Both buttons just close the screen.
 */
package com.bm.kdjc.activity.yungou;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.adapter.ProductRecommendAdapter;
import com.bm.kdjc.bean.CreateCloudCodeBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;

/**
 *支付成功界面 
 *
 */
@InjectLayer(R.layout.ac_yungou_pay_success)
public class YungouPaySuccess extends BaseAc{

	@InjectView
	TextView tv_code;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	Button btn_go;
	@InjectView
	GridView gv_recommend_product;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	ImageButton ibtn_back;
	private CreateCloudCodeBean codeBean;
	private ProductRecommendAdapter adapter;
	private String str_codes;
	
	@InjectInit
	private void init() {
		adapter = new ProductRecommendAdapter(this);
		gv_recommend_product.setAdapter(adapter);
		// If the extra is absent, a null order number is sent.
		cloudCreat(getIntent().getStringExtra("order_number"));
	}

	// 点击监听
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_go:
			finishCurrentAc();
			break;
		default:
			break;
		}

	}
	
	protected void requestSuccess(String sign, Bundle b) {
		if("CloudCreat".equals(sign)){
			codeBean = (CreateCloudCodeBean)b.getSerializable("data");
			// Codes are separated by "|" and rejoined with tabs. For example, "101|102" becomes
			// "101\t102\t", with a trailing tab.
			String[] codes = codeBean.getClouds().split("\\|");
			StringBuilder sb = new StringBuilder();
			for(int i = 0;i<codes.length;i++){
				sb.append(codes[i]).append("\t");
			}
			str_codes = sb.toString();
			tv_code.setText(str_codes);
			// The grid is filled from the same response as the codes.
			adapter.setList(codeBean.getGoods());
		}
	}
	protected void requestFail(String sign, Bundle b) {
		
	}
	
	//支付成功后产生云购码
	private void cloudCreat(String order_number){
		// The user id comes from the saved login info, and the response arrives in requestSuccess.
		DataService.getInstance().cloudCreat(handler_request, 
				PreferenceUtil.getLoginInfo(this).getUserid(), 
				order_number);
	}

	
}
