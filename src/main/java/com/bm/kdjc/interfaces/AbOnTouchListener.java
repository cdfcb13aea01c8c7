package com.bm.kdjc.interfaces;

import android.view.MotionEvent;

/**
 * 触屏监听器
 */
public interface AbOnTouchListener {

	/**
	 * 触屏事件
	 * 
	 * @param ev
	 *            触屏事件MotionEvent
	 */
	void onTouch(MotionEvent ev);

}
