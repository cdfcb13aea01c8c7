/*
 * Shows seckill products in a list, one freshly inflated row per call. Each row shows the image,
 * the name, the price, a struck-through original price, a progress label with a read-only SeekBar
 * fed by cpl, and a countdown or status text. The sale state comes from Tools.checkProductType on
 * ctime and downtime, and a running sale starts the TimeTextView counting from the current time to
 * downtime.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.ProductInfoBean;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.TimeTextView;
import com.bm.kdjc.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelkillAdapter extends BaseAdapter {

	Context context;
	List<ProductInfoBean> list;

	/**
	 * The list is kept by reference; later changes to it appear only after setList or
	 * notifyDataSetChanged.
	 */
	public SelkillAdapter(Context context,ArrayList<ProductInfoBean> list) {
		super();
		this.context = context;
		this.list=list;
	}

	public void setList(ArrayList<ProductInfoBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list !=null? list.size():0;
	}

	@Override
	public ProductInfoBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call, so no state from another
		// product needs resetting.
		View view = View.inflate(context, R.layout.item_setkill, null);
		ViewHolder holder = new ViewHolder();
		holder.iv = (ImageView) view.findViewById(R.id.iv_setkill_pictrue);
		holder.progressBar = (SeekBar) view.findViewById(R.id.myProgressBar);
		// Disabled so the SeekBar only displays progress and ignores touches.
		holder.progressBar.setEnabled(false);
		holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
		holder.tv_oraginal_price = (TextView) view.findViewById(R.id.tv_oraginal_price);
		holder.tv_description = (TextView) view.findViewById(R.id.tv_description);
		holder.tv_pr = (TextView) view.findViewById(R.id.tv_pr);
		holder.tv_time = (TimeTextView) view.findViewById(R.id.tv_time);
		// The strike-through flag is OR-ed into the existing paint flags so the other flags stay
		// set.
		holder.tv_oraginal_price.setPaintFlags(holder.tv_oraginal_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		view.setTag(holder);
		ProductInfoBean bean =list.get(position);
		holder.tv_description.setText(bean.getName());
		// Prices are shown as returned with a ￥ prefix; for example, a price of 99 shows as "￥99".
		holder.tv_price.setText("￥"+bean.getPrice());
		holder.tv_oraginal_price.setText("￥"+bean.getOriginal_price());
		// cpl is parsed as an int for both the label and the bar; an empty or missing one counts
		// as 0.
		int cpl = Tools.isNull(bean.getCpl()) ? 0 : Integer.valueOf(bean.getCpl());
		holder.tv_pr.setText(cpl+"");
		holder.progressBar.setProgress(cpl);
		ImageLoader.getInstance().displayImage(bean.getImage_default(),holder.iv, MyApplication.getInstance().getOptiondisplay());
		// checkProductType returns STATUS_PRODUCT_ING while the sale is running, which counts down
		// from now to downtime, and STATUS_PRODUCT_END once it has ended. Any other value is shown
		// as not yet started.
		int i_type=Tools.checkProductType(bean.getCtime(), bean.getDowntime());
		if (i_type==Constant.STATUS_PRODUCT_ING) {
			// Both ends pass through Tools.getLongTime, so the countdown covers downtime minus now
			// in the units that method returns.
			holder.tv_time.setEndTime(Tools.getLongTime(Tools.getCurrentTime()), Tools.getLongTime(bean.getDowntime()));
		} else if(i_type == Constant.STATUS_PRODUCT_END){
			holder.tv_time.setText("活动已结束");
		} else{
			holder.tv_time.setText("活动未开始");
		}
		return view;
	}

	class ViewHolder {
		ImageView iv;// 右边的图片
		SeekBar progressBar;// 横向进度条
		TextView tv_price;// 价格
		TextView tv_oraginal_price;// 原价
		TextView tv_description;// 文字描述 如:APPLE IPHONE5S 16IG銀色 ROM:16G 機身內存:32M
		TextView tv_pr;// 进度条
		TimeTextView tv_time;//时间
	}
}
