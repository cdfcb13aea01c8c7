/*
 * Shows a drop-down expandable list of categories and their subcategories. A subcategory click
 * reports the group's category id and the child's category id through ActionInterface, then closes
 * the popup. setData must run before any child click, because onChildClick indexes mCategories by
 * the positions the list reports.
 */
package com.bm.kdjc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.bm.kdjc.R;
import com.bm.kdjc.adapter.ExpandListViewShoppingAdapter;
import com.bm.kdjc.bean.GetCategory;
import com.bm.kdjc.interfaces.ActionInterface;

import java.util.ArrayList;

/**
 * 展开列表 分类
 * 
 */
@SuppressLint("NewApi")
public class PopExpandListView extends PopupWindow implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	View view;
	ExpandableListView expandable_list;
	ExpandListViewShoppingAdapter expandableListAdapter;
	/**
	 * Same list handed to the adapter, so click positions index it directly.
	 */
	ArrayList<GetCategory> mCategories;
	private Context context;
	ActionInterface ac;

	@SuppressWarnings("deprecation")
	public PopExpandListView(Context context, ActionInterface ac) {
		super();
		this.context = context;
		this.ac = ac;
		View view = LayoutInflater.from(context).inflate(R.layout.activity_ptr_expandable_list, null);
		expandable_list = (ExpandableListView) view.findViewById(R.id.expandable_list);
		expandable_list.setOnChildClickListener(this);
		expandableListAdapter = new ExpandListViewShoppingAdapter(context);
		expandable_list.setAdapter(expandableListAdapter);
		expandable_list.setOnGroupClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
	}

	public void setData(ArrayList<GetCategory> arrayList) {
		this.mCategories = arrayList;
		expandableListAdapter.setList(arrayList);
	}

	public void show(View anchor) {
		if (!isShowing()) {
			// Each show resizes the popup to the anchor's width, overriding the FILL_PARENT set in
			// the constructor.
			setWidth(anchor.getWidth());
			showAsDropDown(anchor, 0, 5);
		}
	}

	/**
	 * Reports the group's category id and the child's category id.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		ac.action(mCategories.get(groupPosition).getCategory_id(), mCategories.get(groupPosition).getSecond().get(childPosition).getCategory_id());
		dismiss();
		// Returning false leaves the click unconsumed by this listener.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// False lets the list expand or collapse the group as usual.
		return false;
	}
}
