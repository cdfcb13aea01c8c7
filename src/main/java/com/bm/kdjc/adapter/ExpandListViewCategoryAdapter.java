/*
 * Generic two-level category adapter for an ExpandableListView. Subclasses say how to get a
 * group's child list and the names of groups and children; this class counts, inflates and fills
 * the rows. Both levels use item_pop_choose with a single TextView, and each row keeps its holder
 * in its tag. getGroup and getChild return null, so callers work from positions and their own
 * data.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bm.kdjc.R;

import java.util.ArrayList;

/**
 * Groups are first-level categories and children are each category's second-level list.
 */
public abstract class ExpandListViewCategoryAdapter<G, C> extends BaseExpandableListAdapter {
/***
 * 两级分类适配器
 *
 */
	private ArrayList<G> mCategories;// 父分类列表
	/**
	 * Used to inflate the rows.
	 */
	private Context context;

	/**
	 * mCategories stays null until setList is called, so the group count is 0 until then.
	 */
	public ExpandListViewCategoryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The group's second level; null for a category without one.
	 */
	abstract ArrayList<C> getSecond(G group);

	abstract String getGroupName(G group);

	abstract String getChildName(C child);

	@Override
	public int getGroupCount() {
		return mCategories != null ? mCategories.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A category without a second level has no children.
		ArrayList<C> child = getSecond(mCategories.get(groupPosition));
		return child != null ? child.size() : 0;
	}
	public void setList(ArrayList<G> mCategories) {
		this.mCategories = mCategories;
		// The list is kept as given, and the view redraws.
		notifyDataSetChanged();
	}
	@Override
	public Object getGroup(int groupPosition) {
		// Always null; group data is read from mCategories.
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
		// The id is only the child's position, so the same id repeats across groups.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions and change when setList replaces the data.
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
		holder.tv.setText(getGroupName(mCategories.get(groupPosition)));

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder_child holder_child;
		if (convertView == null) {
			// Groups and children use the same row layout.
			convertView = View.inflate(context, R.layout.item_pop_choose, null);
			holder_child = new ViewHolder_child();
			holder_child.tv = (TextView) convertView.findViewById(R.id.tv);

			convertView.setTag(holder_child);
		} else {
			holder_child = (ViewHolder_child) convertView.getTag();
		}
		// Only positions below getChildrenCount reach this line, so getSecond is not null here.
		holder_child.tv.setText(getChildName(getSecond(mCategories.get(groupPosition)).get(childPosition)));

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Every child can be selected, so child click listeners are called.
		return true;
	}

	class ViewHolder_main {
		TextView tv;
	}

	class ViewHolder_child {
		TextView tv;

	}

}
