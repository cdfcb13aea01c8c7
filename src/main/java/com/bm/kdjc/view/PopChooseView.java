/*
 * Shows a drop-down popup for picking a category and then a subcategory, reporting the pair
 * through ActionInterface. show fills the main list with categories. Main row 0 reports two empty
 * strings, clears the child list and closes; any other row loads that category's second-level
 * items into the child list and records its id in catagoryParent. A child click then reports
 * catagoryParent with the child's id, clears the child list and closes, so a child can only be
 * chosen after a main row other than 0.
 */
package com.bm.kdjc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bm.kdjc.R;
import com.bm.kdjc.adapter.PopChooseChildAdapter;
import com.bm.kdjc.adapter.PopChooseMainAdapter;
import com.bm.kdjc.bean.GetCategory;
import com.bm.kdjc.bean.ItemGetCategory;
import com.bm.kdjc.interfaces.ActionInterface;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class PopChooseView extends PopupWindow implements AdapterView.OnItemClickListener {

	private ListView lv_main, lv_child;
	private PopChooseMainAdapter mMainAdapter;
	private PopChooseChildAdapter mChildAdapter;
	/**
	 * Carries ids between two clicks: the main click sets the parent, the child click sets the
	 * child.
	 */
	String catagoryParent = "", catagoryChild = "";
	private ArrayList<GetCategory> mGetCategories;
	/**
	 * Second-level items of the last main row picked; child clicks index into this list.
	 */
	ArrayList<ItemGetCategory> chird_list = null;
	private Activity mActivity;
	private ActionInterface mActionInterface;

	@SuppressWarnings("deprecation")
	public PopChooseView(Activity activity, ActionInterface ac) {
		super();
		mActivity = activity;
		mActionInterface = ac;
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_choose, null);
		lv_main = (ListView) view.findViewById(R.id.lv_main);
		mMainAdapter = new PopChooseMainAdapter(mActivity);
		lv_main.setAdapter(mMainAdapter);
		lv_child = (ListView) view.findViewById(R.id.lv_child);
		mChildAdapter = new PopChooseChildAdapter(mActivity);
		lv_child.setAdapter(mChildAdapter);
		lv_main.setOnItemClickListener(this);
		lv_child.setOnItemClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent));
	}

	public void show(View anchor, ArrayList<GetCategory> getCategories) {
		if (!isShowing()) {
			// The y offset of 1 places the popup one pixel below the anchor.
			showAsDropDown(anchor, 0, 1);
			mGetCategories = getCategories;
			mMainAdapter.setList(getCategories);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long arg3) {

		// These logs compare list ids so the branch taken below can be checked.
		Log.i("info", "R.id.lv_main === " + R.id.lv_main);
		Log.i("info", "arg0.getId() === " + a.getId());
		Log.i("info", "arg1.getId() === " + v.getId());

		if (a.getId() == R.id.lv_main) {
			if (position == 0) {
				mActionInterface.action("", "");
				mMainAdapter.setPosition(0);
				chird_list = null;
				mChildAdapter.setList(chird_list);
				dismiss();
			} else {
				chird_list = mGetCategories.get(position).getSecond();
				mChildAdapter.setList(chird_list);
				mMainAdapter.setPosition(position);
				catagoryParent = mGetCategories.get(position).getCategory_id();
				mMainAdapter.notifyDataSetChanged();
			}
		} else if (a.getId() == R.id.lv_child) {
			// Non-null here, because child rows only exist after a main click other than row 0
			// filled this list.
			catagoryChild = chird_list.get(position).getCategory_id();
			mActionInterface.action(catagoryParent, catagoryChild);
			chird_list = null;
			mChildAdapter.setList(chird_list);
			dismiss();
		}
	}
}
