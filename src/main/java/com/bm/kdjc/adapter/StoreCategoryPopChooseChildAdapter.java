package com.bm.kdjc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.StoreSecondCategorybean;

import java.util.ArrayList;

/**
 * 
 * Function:店铺二级分类列表
 * 
 */
public class StoreCategoryPopChooseChildAdapter extends BaseAdapter {
	Activity context;
	ArrayList<StoreSecondCategorybean> list;

	public StoreCategoryPopChooseChildAdapter(Activity context) {
		super();
		this.context = context;
	}

	/**
	 * The popup passes null to empty the list, which then shows no rows.
	 */
	public void setList(ArrayList<StoreSecondCategorybean> list) {
		this.list = list;
		notifyDataSetChanged();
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
			convertView = View.inflate(context, R.layout.item_pop_choose, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(list.get(position).getCategory_name());
		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
