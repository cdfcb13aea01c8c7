package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.ChildRegionBean;

import java.util.ArrayList;

/**
 * 
 * Function:二级地区(两级弹窗的右边列表)
 * 
 */
public class SecondSpaceClassAdapter extends BaseAdapter {
	Context context;
	/**
	 * The popup's own list. It is refilled in place, so this reference must never be replaced.
	 */
	ArrayList<ChildRegionBean> list;

	public SecondSpaceClassAdapter(Context context, ArrayList<ChildRegionBean> list) {
		super();
		this.context = context;
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.right_listview_item, null);
			holder = new ViewHolder();
			holder.right_item_name = (TextView) convertView.findViewById(R.id.right_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.right_item_name.setText(list.get(position).getRegion_name());
		return convertView;
	}

	class ViewHolder {
		TextView right_item_name;
	}
}
