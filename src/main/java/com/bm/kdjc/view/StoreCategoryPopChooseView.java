/*
 * Drop-down popup with two lists for picking a store category and then one of its second-level
 * categories. show anchors it below a view and hands the top-level list to the first list's
 * adapter. A tap there marks that category chosen and loads its children into the second list. A
 * tap on a child sends its category id to the ActionInterface with the tag "right_getProduct",
 * empties the second list and dismisses.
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
import com.bm.kdjc.adapter.StoreCategoryPopChooseChildAdapter;
import com.bm.kdjc.adapter.StoreCategoryPopChooseMainAdapter;
import com.bm.kdjc.bean.StoreCategoryBean;
import com.bm.kdjc.bean.StoreSecondCategorybean;
import com.bm.kdjc.interfaces.ActionInterface;

import java.util.ArrayList;

/**
 * 店铺分类选择PopWindow
 */
@SuppressLint("NewApi")
public class StoreCategoryPopChooseView extends PopupWindow implements AdapterView.OnItemClickListener {
	/**
	 * Children of the category last tapped in the first list; a second-list tap reads from it and
	 * then resets it to null.
	 */
	ArrayList<StoreSecondCategorybean> chird_list = null;
	private ActionInterface mActionInterface;
	private Activity mActivity;
	private ListView lv_main;
	private ListView lv_child;
	private StoreCategoryPopChooseMainAdapter mMainAdapter;
	private ArrayList<StoreCategoryBean> mGetCategories;
	private StoreCategoryPopChooseChildAdapter mChildAdapter;

	public StoreCategoryPopChooseView(Activity activity, ActionInterface mActionInterface) {
		mActivity = activity;
		this.mActionInterface = mActionInterface;
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_choose, null);
		// The list for top-level categories is the view with id R.id.lv_child, and the child list
		// is the view with id R.id.lv_main; onItemClick tells them apart by these same ids.
		lv_main = (ListView) view.findViewById(R.id.lv_child);
		
		mMainAdapter = new StoreCategoryPopChooseMainAdapter(mActivity);
		lv_main.setAdapter(mMainAdapter);
		
		lv_child =  (ListView) view.findViewById(R.id.lv_main);
		mChildAdapter = new StoreCategoryPopChooseChildAdapter(mActivity);
		lv_child.setAdapter(mChildAdapter);
		
		lv_main.setOnItemClickListener(this);
		lv_child.setOnItemClickListener(this);
		
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		this.setOutsideTouchable(true);
		setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent));
	}

	public void show(View parentView,ArrayList<StoreCategoryBean> getCategories) {
		// While the popup is already showing, a new call is ignored and the earlier categories
		// stay.
		if (!isShowing()) {
			// Drops the popup 1 pixel below parentView.
			showAsDropDown(parentView,0,1);
			mGetCategories = getCategories;
			mMainAdapter.setList(getCategories);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.i("info", "R.id.lv_main === "+ R.id.lv_main);
		Log.i("info", "arg0.getId() === "+ arg0.getId());
		Log.i("info", "arg1.getId() === "+ arg1.getId());
		if(arg0.getId() == R.id.lv_child){
			chird_list = mGetCategories.get(arg2).getSecond();
			mChildAdapter.setList(chird_list);
			// Leaves exactly one category marked: tapping index 2 of four sets index 2 to true and
			// indexes 0, 1 and 3 to false.
			for (int i = 0; i < mGetCategories.size(); i++) {
				if (i == arg2) {
					mGetCategories.get(i).setChoiced(true);
				}else{
					mGetCategories.get(i).setChoiced(false);
				}
			}
			mMainAdapter.notifyDataSetChanged();
		}else if (arg0.getId() == R.id.lv_main) {
			// The position indexes chird_list, which holds the children of the category tapped
			// last.
			mActionInterface.action(chird_list.get(arg2).getCategory_id(), "right_getProduct");
			chird_list =null;
			mChildAdapter.setList(chird_list);
			dismiss();
		}
	}
}
