/*
 * Stand-in for the ioc framework (com.android.pc.ioc): the application's count-down timer. Each
 * tick (every countDownInterval ms) is passed to the registered OnTickListeners, so views can
 * follow one shared second tick; when the time is up it starts again.
 */
package com.android.pc.ioc.util;

import android.os.CountDownTimer;

import java.util.ArrayList;

public class MyCountDownTimer extends CountDownTimer {

	/** Follows the ticks of the running MyCountDownTimer. */
	public interface OnTickListener {
		void onTick(long millisUntilFinished);
	}

	private static final ArrayList<OnTickListener> listeners = new ArrayList<OnTickListener>();

	public MyCountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public static void addListener(OnTickListener l) {
		synchronized (listeners) {
			if (l != null && !listeners.contains(l)) {
				listeners.add(l);
			}
		}
	}

	public static void removeListener(OnTickListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		ArrayList<OnTickListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<OnTickListener>(listeners);
		}
		// a copy, so a listener may remove itself while being called
		for (OnTickListener l : copy) {
			l.onTick(millisUntilFinished);
		}
	}

	@Override
	public void onFinish() {
		start();
	}
}
