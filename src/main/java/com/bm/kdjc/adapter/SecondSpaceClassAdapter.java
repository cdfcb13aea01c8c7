/*
 * Shows ChildRegionBean region names in right_listview_item rows for the two-level popup's
 * right-hand list. Rows get no chosen-row colouring.
 */
package com.bm.kdjc.adapter;

import android.content.Context;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.ChildRegionBean;

import java.util.ArrayList;

/**
 * 
 * Function:二级地区(两级弹窗的右边列表)
 * 
 */
public class SecondSpaceClassAdapter extends TextListAdapter<ChildRegionBean> {

	/**
	 * list is the popup's own list. It is refilled in place, so it is never replaced here.
	 */
	public SecondSpaceClassAdapter(Context context, ArrayList<ChildRegionBean> list) {
		super(context, list, R.layout.right_listview_item, R.id.right_item_name);
	}

	@Override
	String getName(ChildRegionBean item) {
		return item.getRegion_name();
	}
}
