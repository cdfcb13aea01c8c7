/*
 * Pages through images in a ViewPager. The URLs come from an ArrayList (type 0) or a String array
 * (type 1), depending on which constructor was used. Each page is a new ImageView filling its
 * parent, loaded through ImageLoader. When loading completes, dealBitmap swaps the loaded bitmap
 * for a copy scaled to the screen. instantiateItem adds the ImageView to the container and returns
 * it as the page key, isViewFromObject compares against that key, and destroyItem removes it
 * again.
 */
package com.bm.kdjc.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.http.StaticField;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class MyPicPreviewAdapter extends PagerAdapter {
	private Activity mActivity;
	private ArrayList<String> images;
	private String[] imgs;
	private LayoutParams mLayoutParams;
	/**
	 * Picks the URL source for getCount and instantiateItem: 0 reads images, 1 reads imgs. Each
	 * constructor sets only its own source, so the other one stays null.
	 */
	private int type = 0;

	public MyPicPreviewAdapter(Activity activity, ArrayList<String> images) {
		this.mActivity = activity;
		this.images = images;
		mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		type = 0;
	}

	public MyPicPreviewAdapter(Activity activity, String[] imgs) {
		this.mActivity = activity;
		this.imgs = imgs;
		mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		type = 1;
	}

	@Override
	public int getCount() {
		// Both branches read the source directly, so the one chosen by type must be non-null. The
		// isEmpty test returns 0, the same value size() would give.
		return type == 0 ? (images.isEmpty() ? 0 : images.size()) : imgs.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView iv = new ImageView(mActivity);
		iv.setLayoutParams(mLayoutParams);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String url;
		if (type == 0) {
			url = images.get(position);
		} else {
			url = imgs[position];
		}
		ImageLoader.getInstance().displayImage(url, iv, MyApplication.getInstance().getOptiondisplay(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Replaces the bitmap the loader set with a copy scaled by dealBitmap.
				iv.setImageBitmap(dealBitmap(loadedImage));
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		container.addView(iv);
		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	// Scales the bitmap uniformly so it fits the screen
	private Bitmap dealBitmap(Bitmap bitmap) {
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		int sw = StaticField.SCREEN_WIDHT;
		int sh = StaticField.SCREEN_HEIGHT;
		float scallX = (float) sw / bw;
		float scallY = (float) sh / bh;
		Matrix matrix = new Matrix();
		// Takes the smaller factor so both sides stay within the screen. On a 1080x1920 screen, a
		// 540x480 bitmap gives factors 2.0 and 4.0, so it is scaled by 2.0 to 1080x960. A
		// 2160x1920 bitmap gives 0.5 and 1.0, so it is scaled by 0.5, also to 1080x960. Small
		// images are therefore enlarged as well as large ones reduced.
		float scall = (scallX >= scallY) ? scallY : scallX;
		matrix.setScale(scall, scall);
		return Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, true);
	}

}
