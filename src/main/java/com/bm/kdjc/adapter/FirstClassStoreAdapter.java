package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.StoreCategoryBean;

import java.util.ArrayList;

/**
 * 
 * Function:店铺一级分类(两级弹窗的左边列表)
 * 
 */
public class FirstClassStoreAdapter extends BaseAdapter {
	Context context;
	ArrayList<StoreCategoryBean> list;
	/**
	 * Row 0 starts as the selected row, because the popup first shows row 0's children on the
	 * right.
	 */
	int selectedPosition = 0;

	public FirstClassStoreAdapter(Context context, ArrayList<StoreCategoryBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * New data starts again at row 0, matching the right list the popup fills from row 0.
	 */
	public void setList(ArrayList<StoreCategoryBean> list) {
		this.list = list;
		selectedPosition = 0;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Only stores the row; the popup refreshes the list itself afterwards.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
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
			convertView = View.inflate(context, R.layout.left_listview_item, null);
			holder = new ViewHolder();
			holder.left_item_name = (TextView) convertView.findViewById(R.id.left_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.left_item_name.setText(list.get(position).getCategory_name());
		// The selected row takes the right list's background, so it reads as joined to it. Both
		// states are set on every bind because rows are recycled.
		if (position == selectedPosition) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.popup_right_bg));
			holder.left_item_name.setTextColor(context.getResources().getColor(R.color.txt_orange));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.popup_left_bg));
			holder.left_item_name.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	class ViewHolder {
		TextView left_item_name;
	}
}
