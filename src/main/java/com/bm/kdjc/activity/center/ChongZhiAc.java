/*
 * Lets the user top up a phone number's call credit, driven by network callbacks. Typing an
 * 11-digit number or picking an amount in either of two radio groups calls queryPrice, and its
 * "QueryPrice" reply fills in the carrier and price and enables the submit button. Submitting
 * creates an order ("CreatOrder"), pays it through PayUtils using the displayed price, and
 * mhandler receives the payment result. On a result of "9000" it waits four seconds and then calls
 * pay with the saved orderid, which the "OnlineOrder" reply clears. The shared fields pay_card,
 * phoneNumber and orderid carry state between these steps.
 */
package com.bm.kdjc.activity.center;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.bm.kdjc.bean.PhoneBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.util.pay.PayUtils;
import com.bm.kdjc.util.pay.Result;
import com.bm.kdjc.view.IndeterminateProgressBar;

@InjectLayer(value = R.layout.ac_chongzhi)
public class ChongZhiAc extends BaseAc {

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	ImageButton ibtn_back, ibtn_dianhuaben;
	@InjectView
	private IndeterminateProgressBar progressbar;
	@InjectView
	RadioButton btn_chongzhi_50;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	Button btn_submit;
	@InjectView
	RadioGroup rg_no2, rg_no3;
	@InjectView
	EditText et_input;
	@InjectView
	TextView tv_carriers_name, tv_pay_money;
	@InjectView
	RelativeLayout rl_phone_detail;

	/**
	 * Re-entry guard for CheckedChangeListener, so the callback caused by clearing the other group
	 * is ignored.
	 */
	private boolean isChecked = false;
	/**
	 * Set in onTextChanged and read in afterTextChanged, which relies on the first running before
	 * the second for each edit.
	 */
	private CharSequence input_content;
	private String phoneNumber;
	private PayUtils payUtils;
	private String pay_card;
	private String orderid;

	@InjectInit
	private void init() {
		// Starts with the 50 button's label as the selected amount, so a valid number typed before
		// any radio change can still be priced.
		pay_card = btn_chongzhi_50.getText().toString();
		et_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				input_content = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				phoneNumber = input_content.toString();
				// The price is only queried once exactly 11 characters are present; shorter or
				// longer input updates phoneNumber but sends no request.
				if (input_content.toString().length() == 11) {
					if (!Tools.isPhone(input_content.toString()))
						showToast("请填写正确的手机号码");
					else if (!Tools.isNull(pay_card)) {
						queryPrice(input_content.toString(), pay_card);
					}
				}
			}
		});
		// mhandler is a field initializer, so it already exists when this injected init runs.
		payUtils = new PayUtils(this, mhandler);
		payUtils.setType(PayUtils.TYPE_PHONE);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		

		case R.id.btn_submit:
			if (judgeData()) {
				hideSoftInputMethod(et_input);
				// The order takes the trimmed field text, while price queries use phoneNumber,
				// which is the untrimmed text.
				phoneCreatOrder(et_input.getText().toString().trim(), pay_card);
			}
			break;
		}
	}

	private boolean judgeData() {
		if (!Tools.isPhone(et_input.getText().toString().trim())) {
			this.showToast("请填写正确的手机号码");
			return false;
		}
		if (Tools.isNull(pay_card)) {
			this.showToast("请选择充值金额");
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		rg_no2.setOnCheckedChangeListener(new CheckedChangeListener());
		rg_no3.setOnCheckedChangeListener(new CheckedChangeListener());
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		if ("CreatOrder".equals(sign)) {
			CreatOrderSuccessBean creatOrderSuccessBean = (CreatOrderSuccessBean) bundle
					.getSerializable("data");
			orderid = creatOrderSuccessBean.getOrder_number();
			// The amount charged is whatever text tv_pay_money shows, which is the last price the
			// "QueryPrice" reply wrote there.
			payUtils.pay(orderid, "口袋晋城话费充值", "话费充值", tv_pay_money.getText().toString());
		} else if ("OnlineOrder".equals(sign)) {
			showToast("话费充值已成功，请等待");
			orderid = "";
		} else if ("QueryPrice".equals(sign)) {// 查询完电话运营商和价格后
			progressbar.setVisibility(View.GONE);
			progressbar.stop();
			try {
				PhoneBean phoneBean = (PhoneBean) bundle
						.getSerializable("data");
				// A retcode of "11" shows the server's message and leaves submit disabled, because
				// queryPrice disabled it before sending.
				if (!"11".equals(phoneBean.getRetcode())) {
					tv_carriers_name.setText(phoneBean.getGame_area());
					// pay_card keeps the chosen face value for the order; the payment is this price.
					tv_pay_money.setText(phoneBean.getInprice());
					btn_submit.setEnabled(true);
				} else {
					showToast(phoneBean.getErr_msg());
				}
			} catch (Exception e) {
				// Any failure while reading the reply, such as a missing or differently typed
				// "data" entry, leaves submit off so no order can use a stale price.
				btn_submit.setEnabled(false);
				showToast("运营商地区维护,请重试");
			}
		}
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
		if ("QueryPrice".equals(sign)) {
			progressbar.setVisibility(View.GONE);
			progressbar.stop();
			// A failed query blocks submit until a later query succeeds.
			btn_submit.setEnabled(false);
			try {
				PhoneBean phoneBean = (PhoneBean) bundle
						.getSerializable("data");
				if (!Tools.isNull(phoneBean.getErr_msg())) {
					showToast(phoneBean.getErr_msg());
				}
			} catch (Exception e) {
				btn_submit.setEnabled(false);
				showToast("运营商地区维护,请重试");
			}
		}
	}

	// 话费生成
	private void phoneCreatOrder(String phone, String cardnum) {
		showPD("生成订单中...");
		DataService.getInstance().phoneCreatOrder(handler_request,
				PreferenceUtil.getLoginInfo(this).getUserid(), phone, cardnum);
	}

	// 支付成功
	private void pay(String order_number) {
		// Called from mhandler with orderid, so it only works after a "CreatOrder" reply has set
		// that field.
		DataService.getInstance().phonePay(handler_request, order_number);
	}

	// 查询电话运营商和价格
	private void queryPrice(String phoneNumber, String pay_card) {
		btn_submit.setEnabled(false);
		progressbar.setVisibility(View.VISIBLE);
		progressbar.setColor(Color.DKGRAY);
		progressbar.start();
		DataService.getInstance().queryPrice(handler_request, phoneNumber,
				pay_card);
	}

	/**
	 * Treats rg_no2 and rg_no3 as one selection: checking a button in one group clears the other.
	 * clearCheck reports a change with id -1 on the other group right away, and isChecked makes
	 * that nested call return before findViewById(-1) could yield null.
	 */
	class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (!isChecked) {
				isChecked = true;
				if (group == rg_no2)
					rg_no3.clearCheck();
				else if (group == rg_no3)
					rg_no2.clearCheck();
				RadioButton rb = (RadioButton) group.findViewById(checkedId);
				pay_card = rb.getText().toString();
				// phoneNumber is null until the first edit, so picking an amount before typing
				// shows the error toast.
				if (Tools.isPhone(phoneNumber)) {
					hideSoftInputMethod(et_input);
					queryPrice(phoneNumber, pay_card);
				} else {
					showToast("请填写正确的手机号码");
				}
				isChecked = false;
			}
		}
	}

	/**
	 * Receives the payment result from PayUtils and also its own delayed message 444, which
	 * triggers the server-side pay call.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PayUtils.SDK_PAY_FLAG:
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					showPD("话费支付中...");
					// After a "9000" result the dialog stays up for 4 seconds, then case 444 hides
					// it and reports the payment.
					mhandler.sendEmptyMessageDelayed(444, 4 * 1000);
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ChongZhiAc.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(ChongZhiAc.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			case 444:
				cancelPD();
				pay(orderid);
				break;
			}
		}

	};

}
