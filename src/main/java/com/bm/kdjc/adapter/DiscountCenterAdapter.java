/*
 * Lists discounted products with an image, name, struck-through original price, current price, a
 * discount figure and the number of buyers. The discount is worked out from the two price strings
 * on every bind.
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

import java.util.List;

public class DiscountCenterAdapter extends BaseAdapter {
	Context context;
	List<ProductInfoBean> list;
	
	public DiscountCenterAdapter(Context context, List<ProductInfoBean> list) {
		super();
		this.context = context;
		this.list = list;
	}
	
	public void setList(List<ProductInfoBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list gives 0 rows.
		return list!=null?list.size():0;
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
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.item_discount_center, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_discount_center_background);
			holder.tv_discription = (TextView) convertView.findViewById(R.id.tv_discount_center_discription);
			holder.tv_discount_price = (TextView) convertView.findViewById(R.id.tv_discount_price);
			holder.tv_join_people = (TextView) convertView.findViewById(R.id.tv_already_people);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		ProductInfoBean bean = list.get(position);
		holder.tv_discription.setText(bean.getName());
		holder.tv_price.setText("￥"+bean.getOriginal_price()+" ");
		// The flag is OR-ed in, so applying it again to a recycled view leaves it unchanged.
		holder.tv_price.setPaintFlags(holder.tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线
		holder.tv_discount_price.setText("￥"+bean.getPrice());
		// The discount is the price ratio times ten, rounded to the nearest whole number: a price
		// of 68 with an original of 100 gives 6.8, shown as "7折". Both strings must parse as
		// numbers, or parseDouble throws NumberFormatException.
		int discount = (int)Math.round(Double.parseDouble(bean.getPrice())/Double.parseDouble(bean.getOriginal_price())*10);//折
		holder.tv_discount.setText(discount+"折");
		holder.tv_join_people.setText(bean.getBuy_count()+"人已购买");
		
		ImageLoader.getInstance().displayImage(bean.getImage_default(), holder.iv,MyApplication.getInstance().getOptiondisplay());
		
		return convertView;
	}

	class ViewHolder{
		ImageView iv;
		TextView tv_discription;
		TextView tv_discount_price;
		TextView tv_join_people;
		TextView tv_price;
		TextView tv_discount;
	}
}
