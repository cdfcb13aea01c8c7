/*
 * Shows a drop-down expandable list of region groups and reports picks through ActionInterface
 * with a tag. Clicking group 0's header reports its region id with "left_getAll" and closes.
 * Children of group 1 report their id with "left_getDistance", while children of any other group
 * report "id,name" with "left_getProduct". setData must run first, since both click handlers index
 * arrayList.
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
import com.bm.kdjc.adapter.ExpandListViewNearAdapter;
import com.bm.kdjc.bean.ChildRegionBean;
import com.bm.kdjc.bean.GetRegionBean;
import com.bm.kdjc.interfaces.ActionInterface;

import java.util.ArrayList;

/**
 * 展开列表
 * 
 */
@SuppressLint("NewApi")
public class PopExpandListViewNear extends PopupWindow implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	View view;
	ExpandableListView expandable_list;
	ExpandListViewNearAdapter expandableListAdapter;
	/**
	 * Same list given to the adapter; group and child positions index into it.
	 */
	ArrayList<GetRegionBean> arrayList;
	private Context context;
	ActionInterface ac;

	@SuppressWarnings("deprecation")
	public PopExpandListViewNear(Context context, ActionInterface ac) {
		super();
		this.context = context;
		this.ac = ac;
		View view = LayoutInflater.from(context).inflate(R.layout.activity_ptr_expandable_list, null);
		expandable_list = (ExpandableListView) view.findViewById(R.id.expandable_list);
		expandable_list.setOnChildClickListener(this);
		expandableListAdapter = new ExpandListViewNearAdapter(context);
		expandable_list.setAdapter(expandableListAdapter);
		expandable_list.setOnGroupClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
	}

	public void setData(ArrayList<GetRegionBean> arrayList) {
		this.arrayList = arrayList;
		expandableListAdapter.setList(arrayList);
	}

	public void show(View anchor) {
		if (!isShowing()) {
			// Width follows the anchor on each show, replacing the FILL_PARENT set in the
			// constructor.
			setWidth(anchor.getWidth());
			showAsDropDown(anchor, 0, 5);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		ChildRegionBean bean = arrayList.get(groupPosition).getSecond().get(childPosition);
		// Group 1 is treated as the distance group; elsewhere id and name are joined, so id 12 and
		// name A give "12,A".
		if (groupPosition == 1) {
			ac.action(bean.getRegion_id(), "left_getDistance");
		} else {
			ac.action(bean.getRegion_id() + "," + bean.getRegion_name(), "left_getProduct");
		}
		dismiss();
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		// Other group headers fall through and expand or collapse normally.
		if (groupPosition == 0) {
			ac.action(arrayList.get(groupPosition).getRegion_id(), "left_getAll");
			dismiss();
		}
		// False lets the default group handling run, for group 0 as well after the dismiss.
		return false;
	}
}
