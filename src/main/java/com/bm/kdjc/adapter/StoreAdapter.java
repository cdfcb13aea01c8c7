/*
 * Binds a list of stores to rows showing logo, name, description and distance, recycling rows
 * through a ViewHolder kept in each row's tag.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.SelkillBean;
import com.bm.kdjc.bean.StoreListBean;
import com.bm.kdjc.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 
* Function:店铺列表适配器 
*
 */
public class StoreAdapter extends BaseAdapter {
	Context context;
	ArrayList<StoreListBean> storeList;
	StoreListBean bean;

	public StoreAdapter(Context context, ArrayList<StoreListBean> storeList) {
		super();
		this.context = context;
		this.storeList = storeList;
	}

	@Override
	public int getCount() {
		// A null or empty list both give zero rows.
		return storeList != null && storeList.size() > 0 ? storeList.size() : 0;
	}

	@Override
	public SelkillBean getItem(int position) {
		// Returns null for every position, so callers read stores from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflates with no parent, so the row's root layout parameters come from the list when
			// it is attached.
			convertView = View.inflate(context, R.layout.item_find, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
			holder.tv_mi = (TextView) convertView.findViewById(R.id.tv_mi);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		bean = storeList.get(position);
		ImageLoader.getInstance().displayImage(bean.getLogo(), holder.iv, MyApplication.getInstance().getOptiondisplay());
		holder.tv_title.setText(bean.getStore_name());
		holder.tv_description.setText(bean.getDescription());
		// The distance string is parsed as a double and truncated to whole metres, so "123.9"
		// shows as "123米". When Tools.isNull reports it missing, the row shows "未知米".
		if (!Tools.isNull(bean.getDiatance())) {
			double distance =  Double.parseDouble(bean.getDiatance());
			holder.tv_mi.setText((int)distance + "米");
		}else {
			holder.tv_mi.setText("未知米");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv_title;
		TextView tv_description;
		TextView tv_mi;// 距离
	}

}
