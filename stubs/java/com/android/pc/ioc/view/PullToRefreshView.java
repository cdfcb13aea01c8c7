/*
 * Stand-in for the ioc framework (com.android.pc.ioc): the container that Ioc puts in place of an
 * @InjectView(down, pull) list. It keeps the list itself as its middle child, shows a header when
 * the list at its top is dragged down and a footer when the list at its bottom is dragged up, and
 * reports a release beyond the threshold with InjectView.DOWN or InjectView.PULL. The refreshing
 * state ends through PullToRefreshManager.
 */
package com.android.pc.ioc.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectView;

public class PullToRefreshView extends LinearLayout {

	/** Receives InjectView.DOWN (header released) or InjectView.PULL (footer released). */
	public interface OnPullListener {
		void onPull(int type);
	}

	private static final int DRAG_NONE = 0;
	private static final int DRAG_DOWN = 1;
	private static final int DRAG_UP = 2;
	/** the bar follows the finger at half its distance */
	private static final int RESISTANCE = 2;

	private final View target;
	private final boolean down, pull;
	private final OnPullListener listener;
	private final LinearLayout header, footer;
	private final TextView headerText, footerText;
	private final ProgressBar headerProgress, footerProgress;
	private final int barHeight;
	private final int touchSlop;

	private float startY;
	private int drag = DRAG_NONE;
	private int dragHeight;
	private boolean headerRefreshing, footerRefreshing;

	public PullToRefreshView(Context context, View target, boolean down, boolean pull,
			OnPullListener listener) {
		super(context);
		this.target = target;
		this.down = down;
		this.pull = pull;
		this.listener = listener;
		setOrientation(VERTICAL);
		barHeight = (int) (56 * context.getResources().getDisplayMetrics().density + 0.5f);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		header = new LinearLayout(context);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerText = new TextView(context);
		setUpBar(header, headerProgress, headerText);
		footer = new LinearLayout(context);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerText = new TextView(context);
		setUpBar(footer, footerProgress, footerText);

		addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addView(target, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		PullToRefreshManager.getInstance().add(this);
	}

	private void setUpBar(LinearLayout bar, ProgressBar progress, TextView text) {
		bar.setOrientation(HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		progress.setVisibility(View.GONE);
		bar.addView(progress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		text.setPadding(barHeight / 6, 0, 0, 0);
		bar.addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private boolean isAtTop() {
		if (target instanceof AbsListView) {
			AbsListView list = (AbsListView) target;
			if (list.getCount() == 0 || list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getListPaddingTop();
		}
		return !target.canScrollVertically(-1);
	}

	private boolean isAtBottom() {
		if (target instanceof AbsListView) {
			AbsListView list = (AbsListView) target;
			int children = list.getChildCount();
			if (list.getCount() == 0 || children == 0) {
				return true;
			}
			return list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(children - 1).getBottom() <= list.getHeight()
							- list.getListPaddingBottom();
		}
		return !target.canScrollVertically(1);
	}

	/** Starts a drag when the move goes the allowed way from the list's edge. */
	private boolean startDrag(float dy) {
		if (headerRefreshing || footerRefreshing) {
			return false;
		}
		if (down && dy > touchSlop && isAtTop()) {
			drag = DRAG_DOWN;
		} else if (pull && dy < -touchSlop && isAtBottom()) {
			drag = DRAG_UP;
		}
		return drag != DRAG_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			drag = DRAG_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (drag == DRAG_NONE) {
				return startDrag(ev.getY() - startY);
			}
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// reached when the list did not take the touch (e.g. it is empty)
			startY = ev.getY();
			drag = DRAG_NONE;
			return down || pull;
		case MotionEvent.ACTION_MOVE: {
			float dy = ev.getY() - startY;
			if (drag == DRAG_NONE && !startDrag(dy)) {
				return true;
			}
			dragHeight = (int) Math.abs(dy) / RESISTANCE;
			if (drag == DRAG_DOWN) {
				dragHeight = dy > 0 ? dragHeight : 0;
				setBarHeight(header, dragHeight);
				headerText.setText(dragHeight >= barHeight ? "松开刷新" : "下拉刷新");
			} else {
				dragHeight = dy < 0 ? dragHeight : 0;
				setBarHeight(footer, dragHeight);
				footerText.setText(dragHeight >= barHeight ? "松开加载" : "上拉加载更多");
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag(ev.getActionMasked() == MotionEvent.ACTION_UP && dragHeight >= barHeight);
			return true;
		default:
			return true;
		}
	}

	private void endDrag(boolean refresh) {
		int type = drag;
		drag = DRAG_NONE;
		dragHeight = 0;
		if (type == DRAG_DOWN) {
			if (refresh) {
				headerRefreshing = true;
				showRefreshing(header, headerProgress, headerText, "正在刷新...");
				listener.onPull(InjectView.DOWN);
			} else {
				setBarHeight(header, 0);
			}
		} else if (type == DRAG_UP) {
			if (refresh) {
				footerRefreshing = true;
				showRefreshing(footer, footerProgress, footerText, "正在加载...");
				listener.onPull(InjectView.PULL);
			} else {
				setBarHeight(footer, 0);
			}
		}
	}

	private void showRefreshing(LinearLayout bar, ProgressBar progress, TextView text, String label) {
		setBarHeight(bar, barHeight);
		progress.setVisibility(View.VISIBLE);
		text.setText(label);
	}

	private void setBarHeight(LinearLayout bar, int height) {
		ViewGroup.LayoutParams lp = bar.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			bar.setLayoutParams(lp);
		}
	}

	/** Ends the header's refreshing state; nothing happens when it is not refreshing. */
	void onHeaderRefreshComplete() {
		if (headerRefreshing) {
			headerRefreshing = false;
			headerProgress.setVisibility(View.GONE);
			setBarHeight(header, 0);
		}
	}

	/** Ends the footer's loading state; nothing happens when it is not loading. */
	void onFooterRefreshComplete() {
		if (footerRefreshing) {
			footerRefreshing = false;
			footerProgress.setVisibility(View.GONE);
			setBarHeight(footer, 0);
		}
	}
}
