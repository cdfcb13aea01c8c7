/*
 * Backs a two-level region picker: each group row shows a region name, and its children are the
 * regions in its getSecond list. The data arrives through setList, and until then the picker has
 * no groups. Both levels use the same single-text layout.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.ChildRegionBean;
import com.bm.kdjc.bean.GetRegionBean;

import java.util.ArrayList;

public class ExpandListViewNearAdapter extends BaseExpandableListAdapter {
/***
 * 附近适配器
 *
 */
	private ArrayList<GetRegionBean> mCategories;// 父分类列表
	/**
	 * Holds the last list that getChildrenCount read. getChildView reads mCategories directly
	 * instead.
	 */
	private ArrayList<ChildRegionBean> child;
	private Context context;

	public ExpandListViewNearAdapter(Context context) {
		this.context = context;
		this.child = new ArrayList<ChildRegionBean>();
	}
	@Override
	public int getGroupCount() {
		return mCategories != null ? mCategories.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int isize=0;
		// The first group never expands: it reports no children whatever it holds.
		if (groupPosition ==0) {
			isize=0;
		} else if (mCategories.get(groupPosition).getSecond()!=null) {
			child = mCategories.get(groupPosition).getSecond();
			
			System.out.println("groupPosition=="+groupPosition);
			System.out.println("child.size()=="+child.size());
			
			isize = child.size();
		}
		return isize;
	}
	public void setList(ArrayList<GetRegionBean> mCategories) {
		this.mCategories = mCategories;
		notifyDataSetChanged();
	}
	@Override
	public Object getGroup(int groupPosition) {
		
		// Groups and children are not returned as objects, and their ids below are just their
		// positions.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are not kept stable when the data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder_main holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_choose, null);
			holder = new ViewHolder_main();
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_main) convertView.getTag();
		}
		holder.tv.setText(mCategories.get(groupPosition).getRegion_name());
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder_child holder_child;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_pop_choose, null);
			holder_child = new ViewHolder_child();
			holder_child.tv = (TextView) convertView.findViewById(R.id.tv);
			
			convertView.setTag(holder_child);
		} else {
			holder_child = (ViewHolder_child) convertView.getTag();
		}
		// Only called for children counted above, so getSecond is non-null for this group.
		holder_child.tv.setText(mCategories.get(groupPosition).getSecond().get(childPosition).getRegion_name());
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	class ViewHolder_main {
		TextView tv;
	}

	class ViewHolder_child {
		TextView tv;

	}

}
