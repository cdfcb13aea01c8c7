/*
 * Stand-in for the ioc framework (com.android.pc.ioc): ends the refreshing state of the
 * pull-refresh containers (PullToRefreshView) that Ioc made; harmless when none is refreshing.
 */
package com.android.pc.ioc.view;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class PullToRefreshManager {

	private static PullToRefreshManager instance;

	private final ArrayList<WeakReference<PullToRefreshView>> views = new ArrayList<WeakReference<PullToRefreshView>>();

	public static synchronized PullToRefreshManager getInstance() {
		if (instance == null) {
			instance = new PullToRefreshManager();
		}
		return instance;
	}

	void add(PullToRefreshView view) {
		views.add(new WeakReference<PullToRefreshView>(view));
	}

	/** Ends the pull-down (header) refresh of every container. */
	public void onHeaderRefreshComplete() {
		for (PullToRefreshView view : liveViews()) {
			view.onHeaderRefreshComplete();
		}
	}

	/** Ends the pull-up (footer) loading of every container. */
	public void onFooterRefreshComplete() {
		for (PullToRefreshView view : liveViews()) {
			view.onFooterRefreshComplete();
		}
	}

	private ArrayList<PullToRefreshView> liveViews() {
		ArrayList<PullToRefreshView> live = new ArrayList<PullToRefreshView>();
		for (Iterator<WeakReference<PullToRefreshView>> it = views.iterator(); it.hasNext();) {
			PullToRefreshView view = it.next().get();
			if (view == null) {
				it.remove();
			} else {
				live.add(view);
			}
		}
		return live;
	}
}
