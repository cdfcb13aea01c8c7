/*
 * Pays for a group-buy order. init reads goods_id, storeName, name and quantity from the extras
 * and shows the quantity as the amount. Submit calls fastCreat, and the order number from its
 * "FastCreat" response goes to PayUtils.pay, which posts its result to mHandler. Status 9000 waits
 * 3 s, then opens YungouPaySuccess and closes this screen. Status 8000 only shows a toast, and any
 * other status cancels the order. The back button and back key both show DialogPay, whose action
 * callback finishes the screen.
 */
package com.bm.kdjc.activity.yungou;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.CreatOrderSuccessBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.interfaces.ActionInterfaceInt;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.util.pay.PayUtils;
import com.bm.kdjc.util.pay.Result;
import com.bm.kdjc.view.DialogPay;

/**
 * 云购支付界面
 *
 */
@InjectLayer(R.layout.ac_yungou_pay)
public class YungouPay extends BaseAc implements ActionInterfaceInt {
	@InjectView
	TextView pay_money; //支付的金额
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	Button btn_submit;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	ImageButton ibtn_back;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	TextView tv_rule;
	/**
	 * Set in requestSuccess before pay() is called. The handler later reads its order number for
	 * success or cancellation.
	 */
	private CreatOrderSuccessBean bean;
	private DialogPay dialogPay;
	private PayUtils payUtils;
	private String goods_id,storeName,name;
	private int quantity;
	
	@InjectInit
	private void init() {
		getView();
		Bundle bundle =getIntent().getExtras();
		goods_id = bundle.getString("goods_id");
		storeName = bundle.getString("storeName");
		name = bundle.getString("name");
		quantity = bundle.getInt("quantity");
		// The displayed amount is the quantity itself, the same value the detail screen sends as
		// "toltal_money".
		pay_money.setText(quantity+"");
	}

	private void getView() {
		// Passes this as the ActionInterfaceInt, so the dialog's confirm calls action().
		dialogPay = new DialogPay(this, R.style.dialog, this);
		tv_rule.setPaintFlags(tv_rule.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// mHandler is a field initializer and already exists here. PayUtils posts the payment
		// result to it.
		payUtils = new PayUtils(this,mHandler);
	}

	// 点击监听
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			dialogPay.show();
			break;
		case R.id.btn_submit:
			// Uses the goods id and quantity fixed from the intent in init.
			fastCreat(goods_id,quantity);
			break;
		case R.id.tv_rule:
			startAc(new Intent(this, PayRuleAc.class));
			break;
		default:
			break;
		}

	}

	@Override
	protected void requestSuccess(String sign, Bundle b) {
		if("FastCreat".equals(sign)){
			bean = (CreatOrderSuccessBean)b.getSerializable("data");
			// With a null or empty order number, no payment is started.
			if(!Tools.isNull(bean.getOrder_number())){
				payUtils.pay(bean.getOrder_number(), storeName, name, quantity+"");
			}
		}
	}
	
	
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // SDK_PAY_FLAG carries the raw payment result posted through the handler given to
                // PayUtils.
                case PayUtils.SDK_PAY_FLAG:
                    Result result = new Result((String) msg.obj);
                    String resultStatus = result.resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    	showPD("正在请求云购码，请稍后");
                    	// After a 3 s wait, HANDLER_DELAY_TWOCODE opens the success screen, which
                    	// requests the lottery codes.
                    	mHandler.sendEmptyMessageDelayed(Constant.HANDLER_DELAY_TWOCODE, 3000);
                    } else if(TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(YungouPay.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // The cancel response comes back through handler_request, but
                        // requestSuccess handles only "FastCreat".
                        cancelOrder(bean.getOrder_number());
                        Toast.makeText(YungouPay.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Constant.HANDLER_DELAY_TWOCODE:
                	cancelPD();
                	// YungouPaySuccess uses this order number to request the codes.
                	startAc(new Intent(YungouPay.this,YungouPaySuccess.class).putExtra("order_number", bean.getOrder_number()));
                	finishCurrentAc();
                	break;
                default:
                    break;
            }
        }
    };
	
	protected void requestFail(String sign, Bundle b) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			dialogPay.show();
		}
		// Returns false for every key and never calls super.onKeyDown.
		return false;
	}
	
	//快速支付
	private void fastCreat(String goods_id,int quantity){
		showPD();
		// Sends empty strings and the NO constants for the other fields. The response reaches
		// requestSuccess with sign "FastCreat".
		DataService.getInstance().fastCreat(handler_request, 
				PreferenceUtil.getUserId(this), 
				goods_id, "", quantity, "", "",Constant.STATUS_SH_ISURGENT_NO,Constant.STATUS_SH_IS_INTERGRAL_NO);
	}
	
	//取消或者支付失败时取消订单
	private void cancelOrder(String order_number){
		DataService.getInstance().cancelOrder(handler_request, PreferenceUtil.getUserId(this), order_number);
	}

	@Override
	public void action(int value) {
		// 放弃支付
		dialogPay.dismiss();
		// The value passed in is ignored, and every call closes the screen.
		finishCurrentAc();
	}

}
