/*
 * Only the touch-down is offered to the owner. Every later event, and any down the owner declines,
 * goes through HorizontalScrollView's own interception, so sliding the row works as in a plain
 * scroll view.
 */
package com.bm.kdjc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A row that slides sideways to uncover the actions kept off-screen to its right. The owner is
 * told of every touch-down through onInterceptTouchCallback, so it can close the row that was
 * open before.
 */
public class DrawerHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Told of each touch-down on the row.
	 */
	public interface onInterceptTouchCallback {
		/**
		 * @return true when the touch only closed another open row; the gesture is then kept by
		 *         this row and does not reach its children (so no button under the finger fires)
		 */
		boolean onDown(DrawerHorizontalScrollView view);
	}

	private onInterceptTouchCallback callback;

	public DrawerHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterceptTouchCallback(onInterceptTouchCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no callback set, the row behaves exactly like a plain HorizontalScrollView.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && callback != null) {
			if (callback.onDown(this)) {
				// Intercepting the down sends the rest of this gesture to this view's onTouchEvent
				// instead of to its children.
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
