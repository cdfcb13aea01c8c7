/*
 * Shows a swipeable gallery of images passed in the starting intent and keeps a "current / total"
 * page counter in step with the pager. The intent supplies either an ArrayList extra "images" or a
 * String array "imgs", plus the zero-based start index "position".
 */
package com.bm.kdjc.activity.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.bm.kdjc.R;
import com.bm.kdjc.adapter.MyPicPreviewAdapter;

import java.util.ArrayList;

@InjectLayer(R.layout.ac_display_pictrue)
public class DisplayPictrueActivity extends Activity implements
		ViewPager.OnPageChangeListener {

	MyPicPreviewAdapter adapter;
	@InjectView
	ViewPager vp;
	@InjectView
	TextView tv_currentpage, tv_totalpage;

	@InjectInit
	private void init() {
		int position = getIntent().getIntExtra("position", 0);
		ArrayList<String> images = (ArrayList<String>) getIntent()
				.getSerializableExtra("images");
		String[] imgs = (String[]) getIntent().getSerializableExtra("imgs");

		// The list is used whenever it has entries; otherwise the array is used and must be
		// present.
		if (images != null && !images.isEmpty()) {
			adapter = new MyPicPreviewAdapter(this, images);
			tv_totalpage.setText(images.size() + "");
		} else {
			adapter = new MyPicPreviewAdapter(this, imgs);
			tv_totalpage.setText(imgs.length + "");
		}
		tv_currentpage.setText("1");
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(this);
		vp.setCurrentItem(position);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		// position is the leftmost visible page and is zero-based, so page index 2 shows "3".
		tv_currentpage.setText(String.valueOf(position + 1));
	}

	@Override
	public void onPageSelected(int arg0) {

	}
}
