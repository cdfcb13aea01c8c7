package com.bm.kdjc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.StoreCategoryBean;

import java.util.ArrayList;

/**
 * 
 * Function:店铺一级分类列表
 * 
 */
public class StoreCategoryPopChooseMainAdapter extends BaseAdapter {
	Activity context;
	ArrayList<StoreCategoryBean> list;

	public StoreCategoryPopChooseMainAdapter(Activity context) {
		super();
		this.context = context;
	}

	/**
	 * A null list shows no rows.
	 */
	public void setList(ArrayList<StoreCategoryBean> list) {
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
		// The popup marks the chosen entry on the beans themselves. Both states are set on every
		// bind because rows are recycled.
		if (list.get(position).isChoiced()) {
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
