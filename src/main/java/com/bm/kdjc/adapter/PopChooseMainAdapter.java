package com.bm.kdjc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.GetCategory;

import java.util.ArrayList;

/**
 * 
 * Function:商品一级分类列表
 * 
 */
public class PopChooseMainAdapter extends BaseAdapter {
	Activity context;
	ArrayList<GetCategory> list;
	/**
	 * The highlighted row. Row 0 stands for "all" to the popup, so it is the starting choice.
	 */
	int selectPosition = 0;

	public PopChooseMainAdapter(Activity context) {
		super();
		this.context = context;
	}

	/**
	 * A null list shows no rows.
	 */
	public void setList(ArrayList<GetCategory> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Only stores the row; the popup refreshes the list itself afterwards.
	 */
	public void setPosition(int position) {
		this.selectPosition = position;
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
		// Both states are set on every bind because rows are recycled.
		if (position == selectPosition) {
			holder.tv.setTextColor(context.getResources().getColor(R.color.txt_orange));
		} else {
			holder.tv.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
