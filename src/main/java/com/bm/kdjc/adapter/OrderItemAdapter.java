/*
 * Lists the products of one order, one recycled row each with an image, a name and a "price元 X
 * count" text. The review button appears only after setStaus has been given ORDER_STATUS_PJ;
 * unreviewed products get an orange button that opens OrderComment with the order from
 * setOrderitem and the tapped product. Call setStaus and setOrderitem before setList, since only
 * setList triggers a redraw.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.order.OrderComment;
import com.bm.kdjc.bean.OrderBean;
import com.bm.kdjc.bean.OrderDetail;
import com.bm.kdjc.bean.SelkillBean;
import com.bm.kdjc.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单里面的中间item
 *
 */
public class OrderItemAdapter extends BaseAdapter {

	Context context;
	List<OrderDetail> list;
	OrderBean orderitem;
	private int type=1;
	/**
	 * Order status read by getView; it stays 0 until setStaus is called.
	 */
	private int status;

	public OrderItemAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setList(ArrayList<OrderDetail> list) {
		this.list = list;
		notifyDataSetChanged();
	}


	/**
	 * Stored only for the review screen; setting it does not refresh the list.
	 */
	public void setOrderitem(OrderBean orderitem) {
		this.orderitem = orderitem;
	}

	public void setStaus(int status) {
		this.status = status;
	}


	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public SelkillBean getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are recycled here, so each branch below resets the button's visibility, text and
		// listener for the new product.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_order_manage, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.btn_commit = (Button) convertView.findViewById(R.id.btn_commit);
			holder.tv_product_info = (TextView) convertView.findViewById(R.id.tv_product_info);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderDetail bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getGoods_image(), holder.iv,MyApplication.getInstance().getOptiondisplay());
		
		// ORDER_STATUS_PJ shows a review button for each product, grey with "已评价" when is_comment is
		// ORDER_COMMENTED.
		if (status==Constant.ORDER_STATUS_PJ) {
			holder.btn_commit.setVisibility(View.VISIBLE);
			// A null is_comment throws NullPointerException here.
			if(bean.getIs_comment().equals(Constant.ORDER_COMMENTED)){
				holder.btn_commit.setBackground(context.getResources().getDrawable(R.drawable.radius_gray));
				holder.btn_commit.setText("已评价");
				// A recycled row drops the review listener of the product it showed before.
				holder.btn_commit.setOnClickListener(null);
			}else{
				holder.btn_commit.setBackground(context.getResources().getDrawable(R.drawable.radius_orange));
				holder.btn_commit.setText("评价");
				// The listener reads list.get(position) at click time, so it uses whatever list is
				// current at that moment.
				holder.btn_commit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderitem", orderitem);
						bundle.putSerializable("orderdetail", list.get(position));
						context.startActivity(new Intent(context, OrderComment.class).putExtras(bundle));
					}
				});
			}
		} else {
			// GONE collapses the button's space in the row; any listener left on it cannot be
			// tapped while hidden.
			holder.btn_commit.setVisibility(View.GONE);
		}
		holder.tv_name.setText(bean.getGoods_name());
		holder.tv_product_info.setText(bean.getBuy_price() + "元      X" + bean.getBuy_num());

		return convertView;
	}

	class ViewHolder {
		ImageView iv;// 左边的图片
		Button btn_commit;
		TextView tv_product_info;
		TextView tv_name;
	}
}
