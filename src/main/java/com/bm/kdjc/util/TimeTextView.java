/*
 * Shows a countdown that loses one second on each tick of the shared MyCountDownTimer, formats it
 * with Tools.formatDuring, and switches to the ended text at zero or below. setEndTime may be
 * called before or after the view is attached. The view starts listening only when it is both
 * attached and running, and detaching always stops it listening.
 */
package com.bm.kdjc.util;

import android.content.Context;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.pc.ioc.util.MyCountDownTimer;

/**
 * 倒计时的TextView，跟随MyCountDownTimer每秒的节拍走
 * <p>
 * 只在显示在窗口上时听节拍（onAttachedToWindow注册，onDetachedFromWindow注销）；到0时显示“活动已结束”。
 */
public class TimeTextView extends TextView implements MyCountDownTimer.OnTickListener {

	/** 剩余毫秒数 */
	private long l_time;
	/** 是否在倒计时 */
	private boolean isRun;
	private boolean isAttached;
	private boolean isListening;

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始倒计时，剩余end - start毫秒
	 */
	public void setEndTime(long start, long end) {
		l_time = end - start;
		// A zero or negative span never runs, and showTime shows the ended text at once.
		isRun = l_time > 0;
		showTime();
		if (isAttached && isRun) {
			listen(true);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// 节拍不在主线程时转到主线程
			post(new Runnable() {
				@Override
				public void run() {
					tick();
				}
			});
		} else {
			tick();
		}
	}

	private void tick() {
		// 结束后不在节拍中注销（避免改动正在遍历的监听表），离开窗口时注销
		if (!isRun) {
			return;
		}
		// Each tick counts as one second and millisUntilFinished is ignored. With 2500 ms left,
		// the ticks give 1500, 500 and then -500, which ends the countdown.
		l_time -= 1000;
		showTime();
	}

	private void showTime() {
		if (l_time > 0) {
			setText(Html.fromHtml(Tools.formatDuring(l_time)));
		} else {
			isRun = false;
			setText("活动已结束");
		}
	}

	private void listen(boolean on) {
		if (on && !isListening) {
			MyCountDownTimer.addListener(this);
			isListening = true;
		} else if (!on && isListening) {
			MyCountDownTimer.removeListener(this);
			isListening = false;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isAttached = true;
		if (isRun) {
			listen(true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		isAttached = false;
		listen(false);
		super.onDetachedFromWindow();
	}
}
