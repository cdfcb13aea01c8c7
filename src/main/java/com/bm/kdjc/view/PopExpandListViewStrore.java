/*
 * Shows a drop-down expandable list of store categories and reports picks through
 * NearTitleClickCallback.actionRight(id, name). Clicking group 0's header reports that group's
 * category id with the fixed label "全部" and closes. A child click reports the child's category id
 * and name and closes. Other group headers only expand or collapse; setData must run before any
 * click, since both handlers index arrayList.
 */
package com.bm.kdjc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.bm.kdjc.R;
import com.bm.kdjc.adapter.ExpandListViewStoreAdapter;
import com.bm.kdjc.bean.StoreCategoryBean;
import com.bm.kdjc.interfaces.NearTitleClickCallback;

import java.util.ArrayList;

/**
 * 展开列表
 * 
 */
@SuppressLint("NewApi")
public class PopExpandListViewStrore extends PopupWindow implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	View view;
	ExpandableListView expandable_list;
	ExpandListViewStoreAdapter expandableListAdapter;
	/**
	 * Same list given to the adapter, so click positions index into it.
	 */
	ArrayList<StoreCategoryBean> arrayList;
	Context context;
	NearTitleClickCallback action;

	@SuppressWarnings("deprecation")
	public PopExpandListViewStrore(Context context, NearTitleClickCallback action) {
		super();
		this.context = context;
		this.action = action;
		View view = LayoutInflater.from(context).inflate(R.layout.activity_ptr_expandable_list, null);
		expandable_list = (ExpandableListView) view.findViewById(R.id.expandable_list);
		expandable_list.setOnChildClickListener(this);
		expandableListAdapter = new ExpandListViewStoreAdapter(context);
		expandable_list.setAdapter(expandableListAdapter);
		expandable_list.setOnGroupClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
	}

	public void setData(ArrayList<StoreCategoryBean> arrayList) {
		this.arrayList = arrayList;
		expandableListAdapter.setList(arrayList);
	}

	public void show(View anchor) {
		if (!isShowing()) {
			setWidth(anchor.getWidth());
			showAsDropDown(anchor, 0, 5);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Logs the name of the picked child category.
		Log.e("info", "===分类名称:"+arrayList.get(groupPosition).getSecond().get(childPosition).getCategory_name());
		// Passes the child's category id and name.
		action.actionRight(arrayList.get(groupPosition).getSecond().get(childPosition).getCategory_id(),arrayList.get(groupPosition).getSecond().get(childPosition).getCategory_name());
		dismiss();
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		if (groupPosition == 0) {
			// The label sent is a fixed string, not the group's own name.
			action.actionRight(arrayList.get(groupPosition).getCategory_id(),"全部");
			dismiss();
		}
		// False keeps the list's own expand and collapse handling.
		return false;
	}
}
