/*
 * Feeds a ViewPager from an array of drawable ids. It builds one ImageView per page only when the
 * pager asks for it, and removes that view when the page is dropped. isViewFromObject is a plain
 * identity test because each page's key object is its view.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页适配器: one full-screen image per page, taken from drawable ids.
 */
public class LoadPageAdapter extends PagerAdapter {
	Context context;
	int[] img_ids;

	public LoadPageAdapter(Context context, int[] img_ids) {
		super();
		this.context = context;
		this.img_ids = img_ids;
	}

	@Override
	public int getCount() {
		// The guide ends when the user drags past the last of these pages.
		return img_ids != null ? img_ids.length : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// FIT_XY stretches the drawable to fill the page, ignoring its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// The pager asks only for positions below getCount, so img_ids is non-null here.
		iv.setImageResource(img_ids[position]);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the ImageView returned by instantiateItem.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
