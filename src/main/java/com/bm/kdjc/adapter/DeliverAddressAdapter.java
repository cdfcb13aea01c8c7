/*
 * Lists delivery addresses, showing the title, receiver name, mobile number, and region plus
 * street, and marks the default address. A row counts as default when is_default is anything other
 * than "0". A default row gets white text on the default background and a visible default label.
 * Every other row gets black text on a transparent background with the label hidden.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.AllAddressBean;

import java.util.ArrayList;

public class DeliverAddressAdapter extends BaseAdapter {
	Context context;
	AllAddressBean.DeliveryAddressBean bean;
	ArrayList<AllAddressBean.DeliveryAddressBean>addresslist;
	
	public DeliverAddressAdapter(Context context,
			ArrayList<AllAddressBean.DeliveryAddressBean> addresslist) {
		super();
		this.context = context;
		this.addresslist = addresslist;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		return addresslist!=null&&addresslist.size()>0?addresslist.size():0;
	}

	@Override
	public Object getItem(int position) {
		// No row object is returned, so the list itself is the only way to reach a bean.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setList(ArrayList<AllAddressBean.DeliveryAddressBean> addresslist){
		this.addresslist = addresslist;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.item_deliver_address,null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_xingming = (TextView) convertView.findViewById(R.id.tv_xingming);
			holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.ll_default_bg = (LinearLayout) convertView.findViewById(R.id.ll_default_bg);
			holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		bean = addresslist.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_xingming.setText("收货人:"+bean.getName());
		holder.tv_mobile.setText(bean.getMobile());
		// The region name and street are joined with no separator.
		holder.tv_address.setText("收货地址:"+bean.getRegion_name()+bean.getAddress());
		
		// getIs_default must not be null here, because equals is called on it.
		if(!bean.getIs_default().equals("0")){
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_address.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_mobile.setTextColor(context.getResources().getColor(R.color.white));
			holder.tv_xingming.setTextColor(context.getResources().getColor(R.color.white));
			holder.ll_default_bg.setBackgroundResource(R.drawable.bg_default_address);
			holder.tv_default.setVisibility(View.VISIBLE);
		}else{
			holder.ll_default_bg.setBackgroundResource(R.color.transparent);
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_address.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_mobile.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_xingming.setTextColor(context.getResources().getColor(R.color.black));
			if(holder.tv_default.getVisibility()==View.VISIBLE){
				holder.tv_default.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder{
		LinearLayout ll_default_bg;
		TextView tv_title;
		TextView tv_xingming;
		TextView tv_mobile;
		TextView tv_default;
		TextView tv_address;
	}
}
