package com.bm.kdjc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ViewPagerScrollView extends ScrollView {
	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;
	private boolean canScroll = true;

	public ViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Re-arms vertical interception as each gesture starts (a child may keep the up event).
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			canScroll = true;
		}
		// Intercepts only when ScrollView would and the gesture is mostly vertical, so horizontal
		// swipes reach the children.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	// Intercepts only mostly vertical scrolls; once a horizontal scroll is seen,
	// stays off until the gesture ends
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (canScroll) {
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
			return canScroll;
		}
	}
}
