package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.SpecBean;

import java.util.ArrayList;

/**
 * 
 * Function:规格选项(一个规格的全部选项)
 * 
 */
public class DefineTextAdapter extends BaseAdapter {
	Context context;
	ArrayList<SpecBean.SpecInfoBean> list;
	/**
	 * -1 means nothing is chosen yet; the dialog waits until every spec has a choice.
	 */
	int selectPosition = -1;

	public DefineTextAdapter(Context context, ArrayList<SpecBean.SpecInfoBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * Moves the highlight to the tapped option. The dialog does not refresh the grid itself.
	 */
	public void setPositon(int position) {
		this.selectPosition = position;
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
			convertView = View.inflate(context, R.layout.item_choose_text, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(list.get(position).getName());
		// Both states are set on every bind, because a recycled cell may carry the other one.
		if (position == selectPosition) {
			holder.tv.setBackgroundResource(R.drawable.rec_full_orange);
			holder.tv.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.tv.setBackgroundResource(R.drawable.rec_gray_white);
			holder.tv.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv;// 选项名称
	}
}
