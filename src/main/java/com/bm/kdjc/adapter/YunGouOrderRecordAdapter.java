/*
 * Binds cloud-buy participation records to item_yungou_order_record rows: user name, time and
 * count. It starts with no data and shows zero rows until setList gives a list. Each row caches
 * its three TextViews in a ViewHolder tag and rewrites them on every bind.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.CloundInfo;

import java.util.ArrayList;

/**
 * 云购参与记录适配器
 *
 */
public class YunGouOrderRecordAdapter extends BaseAdapter {
	Context context;
	ArrayList<CloundInfo> list;

	public YunGouOrderRecordAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The goods detail may carry no records, so a null list is accepted and shows no rows.
	 */
	public void setList(ArrayList<CloundInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, before setList or after setList(null), gives zero rows.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_yungou_order_record, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CloundInfo bean = list.get(position);
		holder.tv_name.setText(bean.getUsername());
		holder.tv_order_time.setText(bean.getCtime());
		// Quantity is joined to 人次, e.g. quantity 3 gives "3人次".
		holder.tv_order_count.setText(bean.getQuantity() + "人次");
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;// 用户名
		TextView tv_order_time;// 参与时间
		TextView tv_order_count;// 参与人次
	}
}
