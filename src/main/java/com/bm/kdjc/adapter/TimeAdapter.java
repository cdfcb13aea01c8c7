/*
 * Lists time-slot entries. Some entries are headers, drawn as plain labels followed by a colon;
 * the rest are choosable slots with a check marker. choiedPosition marks the one slot drawn as
 * chosen and starts at position 1. The have flag controls whether the markers are shown at all,
 * and both setters refresh the list.
 */
package com.bm.kdjc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.TabTimeBean;
import com.bm.kdjc.util.DensityUtil;

import java.util.List;

/**
 * 
 * Function:选择时段
 * 
 * 
 */
public class TimeAdapter extends BaseAdapter {
	List<TabTimeBean> list;
	Context context;
	Boolean have = true;
	/**
	 * Position of the slot drawn with the "on" marker; every other slot row gets the "off" marker.
	 */
	int choiedPosition = 1;

	public TimeAdapter(Context context) {
		super();
		this.context = context;
	}

	public TimeAdapter(Context context,List<TabTimeBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Needs the list, which only the two-argument constructor sets.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setChoid(int position) {
		// Positions 0 and 3 are ignored, so the chosen slot stays as it was. Any other position
		// becomes chosen, and the list redraws.
		if (position == 0 || position == 3) {

		} else {
			choiedPosition = position;
			notifyDataSetChanged();
		}
	}
	
	public void isCheckBox(Boolean have){
		this.have  =have;
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TabTimeBean tb = list.get(position);
		if (tb.isSepcial()) {
			// Header rows get a fresh TextView on each call and never use a recycled view. The
			// padding is 5dp left and 10dp top and bottom, converted to pixels.
			TextView tv = new TextView(context);
			tv.setTextSize(14);
			tv.setPadding(DensityUtil.dip2px(context,5),
					DensityUtil.dip2px(context, 10), 0,
					DensityUtil.dip2px(context, 10));
			tv.setText(tb.getContent() + ":");
			return tv;
		}
		// A recycled TextView is treated as a header's view with no holder tag, so a slot row is
		// inflated anew instead.
		if (convertView == null || convertView instanceof TextView) {
			convertView = View.inflate(context, R.layout.item_time, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv.setText(tb.getContent());
		if (position == choiedPosition) {
			holder.tv_check.setBackground(context.getResources().getDrawable(R.drawable.bg_user_ig_slecter_on));
		} else {
			
			holder.tv_check.setBackground(context.getResources().getDrawable(R.drawable.bg_user_ig_slecter_off));
		}
		// Applied on every bind, so toggling have through isCheckBox updates all recycled rows.
		if (have) {
			holder.tv_check.setVisibility(View.VISIBLE);
		}else {
			holder.tv_check.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv;
		TextView  tv_check;
	}

}
