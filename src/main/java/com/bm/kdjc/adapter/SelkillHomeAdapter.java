/*
 * Shows the home page's seckill products, each row a freshly inflated view holding the product
 * image and a TimeTextView. The text is a countdown to downtime while the sale runs; otherwise it
 * is a fixed ended or not-started message.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.ProductInfoBean;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.TimeTextView;
import com.bm.kdjc.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelkillHomeAdapter extends BaseAdapter {

	Context context;
	List<ProductInfoBean> list;

	public SelkillHomeAdapter(Context context) {
		super();
		this.context = context;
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
		// convertView is not reused; each call inflates and binds a new row, so no recycled state
		// needs resetting.
		View view = View.inflate(context, R.layout.item_home_seckill, null);
		ViewHolder holder = new ViewHolder();
		holder.iv = (ImageView) view.findViewById(R.id.iv_seckill);
		holder.tv = (TimeTextView) view.findViewById(R.id.tv);
		ProductInfoBean bean =list.get(position);
		ImageLoader.getInstance().displayImage(bean.getImage_default(),holder.iv, MyApplication.getInstance().getOptiondisplay());
		// The same rule as the seckill list applies: STATUS_PRODUCT_ING counts down to downtime,
		// STATUS_PRODUCT_END has ended, and anything else has not started.
		int i_type=Tools.checkProductType(bean.getCtime(), bean.getDowntime());
		if (i_type==Constant.STATUS_PRODUCT_ING) {
			// Counting starts from the current time when the row is bound, so a row rebuilt after
			// scrolling starts again from the time of that rebuild.
			holder.tv.setEndTime(Tools.getLongTime(Tools.getCurrentTime()), Tools.getLongTime(bean.getDowntime()));
		} else if(i_type == Constant.STATUS_PRODUCT_END){
			holder.tv.setText("活动已结束");
		} else{
			holder.tv.setText("活动未开始");
		}
		return view;
	}

	class ViewHolder {
		ImageView iv;// 右边的图片
		TimeTextView tv;// 下面的时间
	}
}
