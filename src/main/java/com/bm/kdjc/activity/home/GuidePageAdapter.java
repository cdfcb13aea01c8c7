/*
 * Shows a fixed list of views as ViewPager pages, adding a page's view to the container when it is
 * needed and removing it when it is dropped.
 */
package com.bm.kdjc.activity.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页上下两页的适配器: the pages are views the activity has already inflated.
 */
public class GuidePageAdapter extends PagerAdapter {
	List<View> list;

	public GuidePageAdapter(List<View> list) {
		super();
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives no pages.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view objects are added back each time, so a page keeps its state.
		View view = list.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view leaves the container but stays in the list, so instantiateItem can add it
		// again.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so the test is identity.
		return view == object;
	}

}
