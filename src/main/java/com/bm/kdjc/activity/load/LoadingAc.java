/*
 * First-run guide with a pager of three full-screen images and a row of dots that marks the
 * current page. Dragging past the last page opens the home screen and clears the first-open flag,
 * so WelcomeAc goes straight home next time. The drag state kept by onPageScrollStateChanged lets
 * onPageScrolled tell a user pulling on the last page from the pager simply resting there.
 */
package com.bm.kdjc.activity.load;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.HomeAc;
import com.bm.kdjc.adapter.LoadPageAdapter;
import com.bm.kdjc.util.DensityUtil;
import com.bm.kdjc.util.PreferenceUtil;

import java.util.ArrayList;

@InjectLayer(R.layout.ac_guide_come)
public class LoadingAc extends FragmentActivity implements ViewPager.OnPageChangeListener {

	@InjectView
	ViewPager vp;
	@InjectView
	LinearLayout ll_point;
	private ArrayList<View> list_points = new ArrayList<View>();
	private int[] img_ids = new int[] { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3 };
	private boolean isScrolling;// 判断是否正在拖动

	@InjectInit
	private void init() {
		LoadPageAdapter adapter = new LoadPageAdapter(this, img_ids);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(this);
		// Must run before any scroll callback, because makesurePosition indexes list_points and
		// only creatIndex fills it.
		creatIndex();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
		} else {
			isScrolling = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		makesurePosition(position);
		// 在最后一页继续拖动说明已经引导完了
		if (position == img_ids.length - 1 && arg1 == 0 && arg2 == 0
				&& isScrolling) {
			// With three images this fires only at position 2, with zero offset, while a drag is
			// in progress, which means the user is pulling beyond the last page.
			startActivity(new Intent(LoadingAc.this, HomeAc.class));
			PreferenceUtil.savefirstopen(this, false);
			finish();
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	@SuppressLint("NewApi")
	public void creatIndex() {
		ll_point.removeAllViews();
		ll_point.setGravity(Gravity.CENTER);
		ll_point.setVisibility(View.VISIBLE);
		ll_point.setPadding(DensityUtil.dip2px(this, 5),
				DensityUtil.dip2px(this, 15), DensityUtil.dip2px(this, 5),
				DensityUtil.dip2px(this, 15));
		for (int i = 0; i < img_ids.length; i++) {
			View view = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
			params.leftMargin = DensityUtil.dip2px(this, 4);
			params.rightMargin = DensityUtil.dip2px(this, 4);
			view.setLayoutParams(params);
			// Dot 0 starts orange to match the pager's first page, and the others start white.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.shape_orange_point);
			} else {
				view.setBackgroundResource(R.drawable.shape_white_point);
			}
			list_points.add(i, view);
			ll_point.addView(view, i);
		}

	}

	private void makesurePosition(int position) {
		// Exactly one dot ends up orange, the one at position; for example, position 1 gives
		// white, orange, white.
		for (int i = 0; i < img_ids.length; i++) {
			if (position == i) {
				list_points.get(i).setBackgroundResource(
						R.drawable.shape_orange_point);
			} else {
				list_points.get(i).setBackgroundResource(
						R.drawable.shape_white_point);
			}
		}
	}
}
