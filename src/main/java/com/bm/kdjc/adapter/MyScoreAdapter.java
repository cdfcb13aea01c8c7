/*
 * Binds score records to item_personal_myscore rows: remark, spent-or-earned label, points and
 * time. Each row keeps its four TextViews in a ViewHolder stored as the view's tag, and every bind
 * overwrites all four, so recycled rows never show stale data. The list is the activity's own, so
 * appended pages appear after the caller notifies.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.IntegralBean;

import java.util.ArrayList;

/**
 * 积分记录适配器
 *
 */
public class MyScoreAdapter extends BaseAdapter {
	Context context;
	/**
	 * The activity's own list, appended in place, so the reference is kept.
	 */
	ArrayList<IntegralBean.IntegralListBean> list;

	public MyScoreAdapter(Context context, ArrayList<IntegralBean.IntegralListBean> list) {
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
			convertView = View.inflate(context, R.layout.item_personal_myscore, null);
			holder = new ViewHolder();
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IntegralBean.IntegralListBean bean = list.get(position);
		holder.tv_remark.setText(bean.getRemark());
		// Type "2" shows 使用 and any other value shows 获得. Calling equals on the constant means a
		// null type also gives 获得 instead of throwing.
		holder.tv_type.setText("2".equals(bean.getType()) ? "使用" : "获得");
		// The points are joined to 分 as text, e.g. integral 20 gives "20分".
		holder.tv_score.setText(bean.getIntegral() + "分");
		holder.tv_time.setText(bean.getCtime());
		return convertView;
	}

	class ViewHolder {
		TextView tv_remark;// 说明
		TextView tv_type;// 类型(获得/使用)
		TextView tv_score;// 积分
		TextView tv_time;// 时间
	}
}
