/*
 * Shows a drop-down popup with two lists for picking a region filter and reports choices to the
 * caller as ActionInterface action(value, tag) calls. The main list holds the regions given to
 * show. Row 0 reports "left_getProduct" and closes, row 1 fills the child list with the three
 * fixed distance rows built by getData, and any later row asks the caller for that region's
 * children with "left_getChildRegion". Those children come back through the static setChildList,
 * which posts a message to a static handler that fills the child list. A child click reports
 * either a distance or a region, chosen by isDistanceSelected, and closes the popup.
 */
package com.bm.kdjc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bm.kdjc.R;
import com.bm.kdjc.adapter.GetRegionPopListAdapter;
import com.bm.kdjc.bean.GetRegionBean;
import com.bm.kdjc.interfaces.ActionInterface;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class PopChooseAddressView extends PopupWindow implements AdapterView.OnItemClickListener {

	private ListView lv_main, lv_child;
	GetRegionPopListAdapter mainAdapter;
	/**
	 * Static so the static handler can reach it; each new popup overwrites it, so it holds the
	 * child adapter of the most recently built instance.
	 */
	static GetRegionPopListAdapter childAdapter;
	ArrayList<GetRegionBean> list_main, list_child;
	private ActionInterface mActionInterface;
	private Activity mActivity;

	@SuppressWarnings("deprecation")
	public PopChooseAddressView(Activity activity, ActionInterface ac) {
		super();
		mActivity = activity;
		mActionInterface = ac;
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_choose, null);
		lv_main = (ListView) view.findViewById(R.id.lv_main);
		mainAdapter = new GetRegionPopListAdapter(mActivity);
		lv_main.setAdapter(mainAdapter);
		lv_child = (ListView) view.findViewById(R.id.lv_child);
		childAdapter = new GetRegionPopListAdapter(mActivity);
		lv_child.setAdapter(childAdapter);
		lv_main.setOnItemClickListener(this);
		lv_child.setOnItemClickListener(this);
		// Fills list_child before any click can show it under main row 1.
		getData();
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Together with setOutsideTouchable(true), a background drawable lets a touch outside the
		// popup dismiss it.
		setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent));
	}

	public void show(View anchor, ArrayList<GetRegionBean> list) {
		// Calls made while the popup is already showing are ignored, including the list they pass.
		if (!isShowing()) {
			showAsDropDown(anchor, 0, 0);
			list_main = list;

			mainAdapter.setList(list_main);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long arg3) {
		if (a.getId() == R.id.lv_main) {
			if (position == 0) {
				lv_child.setVisibility(View.INVISIBLE);
				mActionInterface.action("0", "left_getProduct");
				dismiss();
			} else if (position == 1) {
				lv_child.setVisibility(View.VISIBLE);// 按照距离排序
				childAdapter.setList(list_child);
				// Decides how the next child click is read; rows 2 and up clear it, row 0 leaves
				// it unchanged.
				isDistanceSelected = true;
			} else {
				isDistanceSelected = false;
				lv_child.setVisibility(View.VISIBLE);
				// The distance rows go at once: the child regions show when they arrive.
				childAdapter.setList(null);
				// The children do not come back from this call; the caller must later pass them to
				// setChildList.
				mActionInterface.action(list_main.get(position).getRegion_id(), "left_getChildRegion");
			}
			// Marks only the clicked row as chosen: with five rows and position 2, row 2 becomes
			// true and rows 0, 1, 3 and 4 false.
			for (int i = 0; i < list_main.size(); i++) {
				if (i == position) {
					list_main.get(i).setChoiced(true);
				} else {
					list_main.get(i).setChoiced(false);
				}
			}
			mainAdapter.notifyDataSetChanged();
		} else if (a.getId() == R.id.lv_child) {
			if (isDistanceSelected) {
				mActionInterface.action(list_child.get(position).getRegion_id(), "left_getDistance");
				childAdapter.setList(null);
			} else {
				mActionInterface.action(list_childRegion.get(position).getRegion_id(), "left_getProductByRegion");
				for (int i = 0; i < list_childRegion.size(); i++) {
					if (i == position) {
						list_childRegion.get(i).setChoiced(true);
					} else {
						list_childRegion.get(i).setChoiced(false);
					}
				}
				// With the static list cleared, the handler skips any refill until setChildList
				// supplies a new list.
				list_childRegion = null;
				childAdapter.setList(list_childRegion);
			}

			dismiss();
		}
	}

	private boolean isDistanceSelected = false;

	private void getData() {
		list_child = new ArrayList<GetRegionBean>();
		GetRegionBean rb1 = new GetRegionBean("0", "1000", "附近1000", false);
		GetRegionBean rb2 = new GetRegionBean("0", "2000", "附近2000", false);
		GetRegionBean rb3 = new GetRegionBean("0", "3000", "附近3000", false);
		list_child.add(rb1);
		list_child.add(rb2);
		list_child.add(rb3);
	}

	/**
	 * Static and shared by every instance: written by setChildList, read by the handler and by
	 * child clicks.
	 */
	static ArrayList<GetRegionBean> list_childRegion;

	/**
	 * 获得子地区数组列表
	 * 
	 * @param list
	 */
	public static void setChildList(ArrayList<GetRegionBean> list) {
		// The list must be non-null, since size() is called on it next.
		list_childRegion = list;
		System.out.println(list_childRegion.size() + "hahahaha+++++++===========");
		// The adapter update is deferred to the handler's looper, the one bound to the thread that
		// initialised this class.
		Message msg = Message.obtain();
		handler.sendMessage(msg);
	}

	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Skips the update once a child click has cleared the list.
			if (list_childRegion != null) {
				System.out.println("执行了\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
				childAdapter.setList(list_childRegion);
			}
		}
	};
}
