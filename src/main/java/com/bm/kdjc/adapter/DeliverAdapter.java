/*
 * Lists home-delivery products. Each row shows an image, the name, the current price, the
 * struck-through original price and the buy count. setList replaces the list and redraws, and rows
 * are recycled through ViewHolder.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.ProductInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 送货上门商品适配器
 *
 */
public class DeliverAdapter extends BaseAdapter {

	Context context;
	List<ProductInfoBean> list;

	public DeliverAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setList(ArrayList<ProductInfoBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_deliver, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_yj = (TextView) convertView.findViewById(R.id.tv_yj);
			holder.tv_rq = (TextView) convertView.findViewById(R.id.tv_rq);
			// Every row strikes through the original price, so setting it once per view is enough.
			holder.tv_yj.setPaintFlags(holder.tv_yj.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductInfoBean bean = list.get(position);
		// The image is the product's default image, shown with the app's standard display options.
		ImageLoader.getInstance().displayImage(bean.getImage_default(), holder.iv, MyApplication.getInstance().getOptiondisplay());
		holder.tv_name.setText(bean.getName());
		// The yen sign is put before the price string as sent; no number formatting happens here.
		holder.tv_price.setText("￥" + bean.getPrice());
		holder.tv_yj.setText("￥" + bean.getOriginal_price());
		// The buy count is shown under the 人气 label.
		holder.tv_rq.setText("人气：" + bean.getBuy_count());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;// 商品图片
		TextView tv_name;
		TextView tv_price;// 现价
		TextView tv_yj;// 原价
		TextView tv_rq;// 人气
	}
}
