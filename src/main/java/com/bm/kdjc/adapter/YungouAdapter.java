/*
 * Binds group-buy products to rows showing a picture, participant count, name, value, and a
 * completion bar with a percentage label. When a row is inflated, the picture is sized to the full
 * screen width at a 16:9 ratio. On each bind, the label's left margin is computed from the
 * completion percentage, so the label moves along the bar with its fill.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.ProductInfoBean;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.util.DensityUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.MyProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YungouAdapter extends BaseAdapter {
	Context context;
	List<ProductInfoBean> list;
	/**
	 * Holds the holder of the row most recently bound; getView reassigns it on every call.
	 */
	ViewHolder holder = null;
	LinearLayout.LayoutParams paramTest;
	float size;
	/**
	 * Label width in pixels, set when a row is inflated and used to centre the label on the fill
	 * point.
	 */
	int tv_progress_width;
			

	public YungouAdapter(Context context,ArrayList<ProductInfoBean> list) {
		super();
		this.context = context;
		this.list=list;
	}
	
	public void setList(ArrayList<ProductInfoBean> list){
		this.list=list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_yungou, null);
			holder = new ViewHolder();
			holder.iv_yungou_pictrue = (ImageView) convertView
					.findViewById(R.id.iv_yungou_pictrue);
			holder.tv_yungou_alreadyCount = (TextView) convertView
					.findViewById(R.id.tv_yungou_alreadyCount);
			holder.tv_yungou_productName = (TextView) convertView
					.findViewById(R.id.tv_yungou_productName);
			holder.tv_yungou_product_worth = (TextView) convertView
					.findViewById(R.id.tv_yungou_product_worth);
			holder.progressBar = (MyProgressBar) convertView.findViewById(R.id.progressBar);
			holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
			// Height is width × 9 / 16 in integer maths, so a 1080-pixel screen gives 607.
			holder.iv_yungou_pictrue.setLayoutParams(new RelativeLayout.LayoutParams(
					StaticField.SCREEN_WIDHT, StaticField.SCREEN_WIDHT * 9 / 16));
			tv_progress_width = DensityUtil.dip2px(context, 80);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		ProductInfoBean bean=list.get(position);
		if (bean!=null) {
			holder.tv_yungou_alreadyCount.setText("已参与人次"+bean.getBuy_count()+"人");
			holder.tv_yungou_productName.setText(bean.getName());
			holder.tv_yungou_product_worth.setText("价值"+bean.getPrice()+"元");
			int finish_percent = 0;
			// A missing completion value counts as 0%. Otherwise the string must be a whole
			// number, or Integer.valueOf throws NumberFormatException.
			if (!Tools.isNull(bean.getCpl())) {
				finish_percent = Integer.valueOf(bean.getCpl());
			}
			holder.tv_progress.setText("完成" + finish_percent +"%");
			holder.progressBar.setProgress(finish_percent);
			// Fill length along a span 100dp narrower than the screen. If dip2px gives 1 pixel per
			// dp, a 1080-pixel screen at 50% gives 0.5 × 980 = 490.
			size = finish_percent/100f * (StaticField.SCREEN_WIDHT - DensityUtil.dip2px(context,100));
			paramTest = (LinearLayout.LayoutParams) holder.tv_progress.getLayoutParams();
			// Moves the label 50dp in, then back by half its 80dp width, to centre it on the fill
			// point. Continuing the example, 490 + 50 − 40 = 500.
			paramTest.leftMargin = (int) (size + DensityUtil.dip2px(context,50) - tv_progress_width / 2);
			
			ImageLoader.getInstance().displayImage(
					bean.getImage_default(), holder.iv_yungou_pictrue,
					MyApplication.getInstance().getOptiondisplay());
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView iv_yungou_pictrue;	
		TextView tv_yungou_alreadyCount;
		TextView tv_yungou_productName;
		TextView tv_yungou_product_worth;
		MyProgressBar progressBar;
		TextView tv_progress;
	}

}
