/*
 * Lists delivery addresses and highlights the one whose consignee id equals the id passed to the
 * constructor. The rows come from setList, which replaces the backing list and redraws. Until
 * setList is called, the count is zero. getView reuses rows through a ViewHolder kept in the view
 * tag. Because a recycled row keeps whatever the previous address set, every bind sets text
 * colours, background and the tv_default badge again.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.AllAddressBean.DeliveryAddressBean;

import java.util.ArrayList;

public class GetDeliverAddressAdapter extends BaseAdapter  {
	Context context;
	/**
	 * Null until setList is called; getCount treats null as an empty list.
	 */
	ArrayList<DeliveryAddressBean> addresslist;
	/**
	 * Scratch field overwritten on every getView call, so it only ever holds the address of the
	 * row bound last.
	 */
	DeliveryAddressBean bean;
	/**
	 * Consignee id of the row to highlight. Each row's id is compared to it with equals, so a null
	 * here simply matches no row.
	 */
	String currentId;
	
	public GetDeliverAddressAdapter(Context context, String currentId){
		this.context=context;
		this.currentId=currentId;
	}
	
	@Override
	public int getCount() {
		
		return addresslist==null?0:addresslist.size();
	}
	
	/**
	 * Keeps the caller's list reference as is, then notifies the view so getCount and getView read
	 * the new contents.
	 */
	public void setList(ArrayList<DeliveryAddressBean> addresslist) {
		this.addresslist = addresslist;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the child views only for a new row; recycled rows get their holder
		// back from the tag.
		if(convertView==null){
			
			convertView=View.inflate(context, R.layout.item_deliver_address, null);
			
			holder=new ViewHolder();
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_xingming=(TextView) convertView.findViewById(R.id.tv_xingming);
			holder.tv_mobile=(TextView) convertView.findViewById(R.id.tv_mobile);
			holder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
			holder.ll_default_bg=(LinearLayout) convertView.findViewById(R.id.ll_default_bg);
			holder.tv_default=(TextView) convertView.findViewById(R.id.tv_default);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		 
		bean=addresslist.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_xingming.setText("收货人:"+bean.getName());
		holder.tv_mobile.setText(bean.getMobile());
		holder.tv_address.setText("收货地址:"+bean.getRegion_name()+bean.getAddress());
		// Highlight branch: white text on the bg_default_address background, with the tv_default
		// badge shown.
		if (bean.getConsignee_id().equals(currentId)) {
			
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_address.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_mobile.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_xingming.setTextColor(context.getResources().getColor(R.color.white));
			
			holder.ll_default_bg.setBackgroundResource(R.drawable.bg_default_address);
			holder.tv_default.setVisibility(View.VISIBLE);
			
		}else{
			// Resets every style the highlight branch sets, because this row may have been the
			// highlighted one before recycling. Dropping any line here would leak white text or
			// the badge onto other addresses.
			holder.ll_default_bg.setBackgroundResource(R.color.transparent);
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_address.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_mobile.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_xingming.setTextColor(context.getResources().getColor(R.color.black));
			
			// Hides the badge only if a previous bind left it showing.
			if(holder.tv_default.getVisibility()==View.VISIBLE){
				holder.tv_default.setVisibility(View.GONE);
			}
			
		}
		
		return convertView;
	}
	/**
	 * Caches the child views of one row so they are looked up once, at inflation.
	 */
	class ViewHolder{
		TextView tv_title;
		TextView tv_xingming;
		TextView tv_mobile;
		TextView tv_address;
		LinearLayout ll_default_bg;
		TextView tv_default;
	}
	
}
