/*
 * Abstract base for the app's screens: it wraps toasts, a reusable progress dialog, slide and fade
 * screen transitions and soft-keyboard control. Results posted to handler_request are routed into
 * the subclass's requestSuccess or requestFail hooks, or shown as a payment-result or check-result
 * toast. Each onResume registers a fresh MessageReceiver and sets the shared static isForeground
 * flag, and onPause clears the flag and unregisters that receiver, so the two calls must stay
 * paired.
 */
package com.bm.kdjc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.bm.kdjc.activity.order.OrderPaySuccessActivity;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.ProgressDialog;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.util.pay.PayUtils;
import com.bm.kdjc.util.pay.Result;

/**
 * Activity基类
 */
public abstract class BaseAc extends InstrumentedActivity {

	/**
	 * Created lazily on the first showPD call and reused afterwards, so cancelPD does nothing
	 * until then.
	 */
	private ProgressDialog pd;

	public long startTime, endTime;
	String order_number;

	@Override
	protected void onResume() {
		super.onResume();
		registerMessageReceiver();
		isForeground = true;
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		// Unregisters the receiver made in the latest onResume; unregistering a receiver that was
		// never registered throws IllegalArgumentException, so the registration must stay in
		// onResume.
		unregisterReceiver(mMessageReceiver);
	}

	public boolean isLogin() {
		return PreferenceUtil.getLoginStatus(this);
	}

	/**
	 * 弹出吐司内容
	 * 
	 * @param content
	 */
	protected void showToast(String content) {
		// Null and empty text are dropped, so callers can pass a server message straight through
		// without checking it.
		if (null != content && !Tools.judgeStringEquals("", content)) {
			Tools.Toast(this, content);
		}
	}

	/**
	 * 开始加载弹层,自定义加载内容
	 */
	protected void showPD(String content) {
		if (null == pd) {
			pd = new ProgressDialog(this);
		}
		// A null content skips the text call and the outside-touch setting, and only the plain
		// show() below runs.
		if (null != content) {
			pd.show(content);
			pd.setCanceledOnTouchOutside(false);
		}
		// The check keeps show() from being called again on a dialog that is already visible.
		if (!pd.isShowing()) {
			pd.show();
		}
	}

	/**
	 * 开始加载弹层，加载相同内容
	 */
	protected void showPD() {
		showPD(getString(R.string.request_data));
	}

	/**
	 * 取消加载弹出层
	 */
	protected void cancelPD() {
		if (null != pd && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * 自定义的startactivity
	 * 
	 * @param intent
	 */
	public void startAc(Intent intent) {
		startActivity(intent);
		// The new screen slides in from the right while the old one fades; finishCurrentAc plays
		// the reverse pair, fading in and sliding out to the right.
		overridePendingTransition(R.anim.push_right_in, R.anim.alpha_out);
	}

	public void startAcForRes(Intent intent, int RequestCode) {
		startActivityForResult(intent, RequestCode);
		overridePendingTransition(R.anim.push_right_in, R.anim.alpha_out);
	}

	/**
	 * 自定义的finish方法
	 */
	protected void finishCurrentAc() {
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
	}

	/**
	 * onKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back dismisses any open progress dialog before finishing with the reverse animation, and
		// returns false instead of passing the key on to super.
		if (KeyEvent.KEYCODE_BACK == keyCode) { // activity 回退操作
			cancelPD();
			finishCurrentAc(); // 退出当前activity
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 请求msg处理机
	 * 
	 */
	public Handler handler_request = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// these branches run on the UI thread and may touch views; worker code posts what 1 to
		// reach requestSuccess or 0 to reach requestFail, with the response text in obj and extras
		// in the data Bundle.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// In cases 1 and 0, obj must be non-null, since toString() is called on it.
			case 1:
				cancelPD();
				requestSuccess(msg.obj.toString(), msg.getData());
				break;
			case 0:
				cancelPD();
				// The failure toast reads the "msg" key of the data Bundle; when that key is
				// absent showToast gets null and shows nothing.
				showToast(msg.getData().getString("msg"));
				requestFail(msg.obj.toString(), msg.getData());
				break;
			case PayUtils.SDK_PAY_FLAG: {
				// Here obj must be the raw payment result String, from which Result takes
				// resultStatus.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					startAc(new Intent(BaseAc.this, OrderPaySuccessActivity.class));
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(BaseAc.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(BaseAc.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			// Case 10 only shows obj after a fixed prefix and calls neither request hook.
			case 10: {
				// 显示检查结果
				Toast.makeText(BaseAc.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;

			}
			default:
				break;
			}
		}
	};

	/**
	 * 请求成功
	 * 
	 * @param result
	 * @param b
	 */
	protected abstract void requestSuccess(String result, Bundle b);

	/**
	 * 请求失败
	 * 
	 * @param result
	 * @param b
	 */
	protected abstract void requestFail(String result, Bundle b);
	
	/**
	 * 显示软键盘
	 * 
	 * @param v
	 *            当前界面上某个特定的view
	 */
	protected void showSoftInputMethod(View v) {
		// A null view makes both keyboard helpers return without doing anything.
		if (null == v)
			return;
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(v, 0);
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param v
	 *            当前界面上某个特定的view
	 */
	protected void hideSoftInputMethod(View v) {
		if (null == v)
			return;
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding uses the view's window token, so the view must be attached to a window.
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Static, so it is shared by every screen: set true in onResume and false in onPause, it tells
	 * whether one of these activities is in front.
	 */
	public static boolean isForeground = false;

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	private MessageReceiver mMessageReceiver;

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority only orders this receiver against other receivers of an ordered broadcast
		// for the same action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the custom action is handled; the extras line is appended only when
			// Tools.isNull reports that extras has content.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!Tools.isNull(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

}
