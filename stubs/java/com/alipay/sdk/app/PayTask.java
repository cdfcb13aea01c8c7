/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app): no payment is ever made. pay() answers
 * unpaid (resultStatus 6001, cancelled) unless a test called setPaid(true); then it POSTs the
 * paid notice (out_trade_no, total_fee, trade_status=TRADE_SUCCESS) to the order's notify_url and
 * answers 9000 (8000, still being processed, when the notice did not get through). Call pay() on
 * a worker thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

	private static final String TAG = "PayTask";
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only: true makes pay() succeed. */
	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	/**
	 * Pays the order described by orderInfo (key="value" pairs joined by &); the raw result
	 * resultStatus={NNNN};memo={...};result={...}.
	 */
	public String pay(String orderInfo) {
		// The real PayTask opens Alipay's payment screen and waits for the user, but here only the
		// static paid flag decides the result.
		if (!paid) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		HashMap<String, String> order = new HashMap<String, String>();
		Matcher m = FIELD.matcher(orderInfo == null ? "" : orderInfo);
		while (m.find()) {
			order.put(m.group(1), m.group(2));
		}
		// Alipay's servers, not the client SDK, send this notice to notify_url, signed; here the
		// app itself POSTs it, unsigned.
		if (!notifyPaid(order)) {
			return "resultStatus={8000};memo={正在处理中};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	/** POSTs the paid notice to notify_url; true when the server took it. */
	private static boolean notifyPaid(HashMap<String, String> order) {
		String notifyUrl = order.get("notify_url");
		if (notifyUrl == null) {
			Log.w(TAG, "no notify_url in the order");
			return false;
		}
		HttpURLConnection conn = null;
		try {
			String body = "out_trade_no=" + encode(order.get("out_trade_no")) + "&total_fee="
					+ encode(order.get("total_fee")) + "&trade_status=TRADE_SUCCESS";
			byte[] bytes = body.getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 400) {
				Log.w(TAG, "notify answered HTTP " + code);
				return false;
			}
			InputStream in = conn.getInputStream();
			try {
				while (in.read() != -1) {
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			Log.w(TAG, "notify failed: " + notifyUrl, e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String encode(String value) throws IOException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
