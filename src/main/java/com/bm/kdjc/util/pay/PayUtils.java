/*
 * Builds a key=value order string for the Alipay SDK and runs PayTask.pay on a new thread, so the
 * wait for the payment flow stays off the caller's thread. The raw result goes back to the
 * caller's Handler as an SDK_PAY_FLAG message, and Result parses it there on the Handler's thread.
 * setType has to be called before pay to take effect.
 */
package com.bm.kdjc.util.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.bm.kdjc.http.StaticField;

/**
 * 支付宝支付
 * <p>
 * pay() 在子线程里调用支付，结果（原始字符串）以 Message what=9, obj=结果 发给handler，由Result解析。
 */
public class PayUtils {

	/** 支付结果的消息 */
	public static final int SDK_PAY_FLAG = 9;
	/** 话费充值 */
	public static final int TYPE_PHONE = 1;

	private Activity activity;
	private Handler handler;
	/** 订单类型：0 购物（默认），1 话费充值 */
	private int type;

	public PayUtils(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 支付
	 * 
	 * @param orderNo
	 *            订单号
	 * @param subject
	 *            商品名称
	 * @param body
	 *            商品描述
	 * @param amount
	 *            金额（元）
	 */
	public void pay(String orderNo, String subject, String body, String amount) {
		// For a phone top-up the caller's body is discarded and a fixed description is sent
		// instead.
		if (type == TYPE_PHONE) {
			body = "话费充值";
		}
		final String orderInfo = getOrderInfo(orderNo, subject, body, amount);
		new Thread(new Runnable() {

			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				String result = payTask.pay(orderInfo);

				// The worker thread only sends the message; the thread the Handler is bound to
				// runs whatever handles it.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 订单信息
	 */
	private String getOrderInfo(String orderNo, String subject, String body, String amount) {
		StringBuilder sb = new StringBuilder();
		// Each value is appended between double quotes exactly as given, and the notify URL is the
		// site address plus /notify.
		sb.append("out_trade_no=\"").append(orderNo).append("\"");
		sb.append("&subject=\"").append(subject).append("\"");
		sb.append("&body=\"").append(body).append("\"");
		sb.append("&total_fee=\"").append(amount).append("\"");
		sb.append("&notify_url=\"").append(StaticField.SITE).append("/notify\"");
		return sb.toString();
	}
}
