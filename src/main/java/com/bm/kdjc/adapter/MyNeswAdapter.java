/*
 * Binds push-news entries to item_my_news rows, showing title, content and time. The first inflate
 * of a row stores its three TextViews in a ViewHolder set as the view's tag, and later binds of
 * that recycled view read it back. Because the list is shared with the activity, edits show up
 * only after the caller calls notifyDataSetChanged.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.GetPushNewsBean;

import java.util.ArrayList;

/**
 * 消息中心适配器
 *
 */
public class MyNeswAdapter extends BaseAdapter {
	Context context;
	/**
	 * The activity's own list, cleared and appended in place, so the reference is kept.
	 */
	ArrayList<GetPushNewsBean.PushNewsInfo> list;

	public MyNeswAdapter(Context context, ArrayList<GetPushNewsBean.PushNewsInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a row.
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
			convertView = View.inflate(context, R.layout.item_my_news, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			// Every row this adapter inflates gets a ViewHolder tag, so the cast holds for
			// recycled views.
			holder = (ViewHolder) convertView.getTag();
		}
		// position is always below getCount here, so list is non-null.
		GetPushNewsBean.PushNewsInfo bean = list.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(bean.getContent());
		holder.tv_time.setText(bean.getCtime());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;// 标题
		TextView tv_content;// 内容
		TextView tv_time;// 时间
	}
}
