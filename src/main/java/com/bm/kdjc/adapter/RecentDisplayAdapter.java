/*
 * Feeds a ViewPager in which each page shows two recently revealed products side by side, each
 * with an image, a name and a winner. getCount turns n items into ceil(n/2) pages and records in
 * isDouble whether n is even. instantiateItem reads that flag to decide whether the last page has
 * a second product. Each half of a page carries its product as a tag, and the shared onClick opens
 * YungouDisplayedActivity with that product's goods_id.
 */
package com.bm.kdjc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.yungou.YungouDisplayedActivity;
import com.bm.kdjc.bean.YungouRecentProductInfoBean;
import com.bm.kdjc.http.StaticField;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 最近揭晓商品适配器
 *
 */
public class RecentDisplayAdapter extends PagerAdapter implements OnClickListener {

	Activity activity;
	ArrayList<YungouRecentProductInfoBean> list;
	/**
	 * Assigned only in getCount, so it holds no value until the pager has asked for the count.
	 */
	Boolean isDouble;
	/**
	 * Scratch field shared by instantiateItem and onClick; after instantiateItem it holds the item
	 * tagged on ll2.
	 */
	YungouRecentProductInfoBean bean;

	public RecentDisplayAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	public void setList(ArrayList<YungouRecentProductInfoBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: 5 items give 5/2+1 = 3 pages with isDouble false, 4 items give 2 pages with
		// isDouble true, and a null list gives 0.
		int i = 0;
		if (list != null) {
			if (list.size()%2==0) {
				isDouble=true;
				i=list.size() / 2;
			}else{
				isDouble=false;				
				i=list.size() / 2+1;
			}
		}
		return i;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = activity.getLayoutInflater().inflate(R.layout.item_demo,
				null);
		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ImageView iv1 = (ImageView) view.findViewById(R.id.iv_demo1);
		ImageView iv2 = (ImageView) view.findViewById(R.id.iv_demo2);
		// Images fill the screen width at a 16:9 ratio; with integer math, a width of 1080 gives a
		// height of 9720/16 = 607.
		iv1.setLayoutParams(new LinearLayout.LayoutParams(StaticField.SCREEN_WIDHT,StaticField.SCREEN_WIDHT * 9 / 16));
		iv2.setLayoutParams(new LinearLayout.LayoutParams(StaticField.SCREEN_WIDHT,StaticField.SCREEN_WIDHT * 9 / 16));
		// 商品名
		TextView product_name1 = (TextView) view
				.findViewById(R.id.tv_product_name1);
		TextView product_name2 = (TextView) view
				.findViewById(R.id.tv_product_name2);
		// 幸运儿
		TextView name1 = (TextView) view.findViewById(R.id.name1);
		TextView name2 = (TextView) view.findViewById(R.id.name2);

		// 每页显示两个商品
		bean = list.get(position*2);
		ImageLoader.getInstance().displayImage(list.get(position*2).getImage_default(), iv1,
				MyApplication.getInstance().getOptiondisplay());
		product_name1.setText(bean.getName());
		name1.setText(bean.getWinner());

		if (isDouble) {
			bean = list.get(position*2+1);
			ImageLoader.getInstance().displayImage(bean.getImage_default(), iv2,
					MyApplication.getInstance().getOptiondisplay());
			product_name2.setText(bean.getName());
			name2.setText(bean.getWinner());
		} else {
			// 如果是最后一个孤零零的 ll2隐藏
			if (position == list.size() / 2) {
				// Example: with 5 items the last page is position 2, which equals 5/2, so only
				// list[4] is shown and the right half is hidden.
				ll2.setVisibility(View.INVISIBLE);
			} else {
				bean = list.get(position*2+1);
				ImageLoader.getInstance().displayImage(bean.getImage_default(), iv2,
						MyApplication.getInstance().getOptiondisplay());
				product_name2.setText(bean.getName());
				name2.setText(bean.getWinner());
			}
		}
		// When the right half is hidden, bean still holds the left item, so both halves carry the
		// same tag.
		ll1.setTag(list.get(position*2));
		ll2.setTag(bean);

		// The page is added to the container here and removed in destroyItem; isViewFromObject
		// compares by identity because the returned key is the view itself.
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onClick(View v) {
		// The tapped half of the page holds its own item as the tag.
		bean = (YungouRecentProductInfoBean) v.getTag();
		activity.startActivity(new Intent(activity,
				YungouDisplayedActivity.class).putExtra("goods_id", bean.getGoods_id()));
	}
}
