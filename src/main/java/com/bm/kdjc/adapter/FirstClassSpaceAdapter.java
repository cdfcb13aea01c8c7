/*
 * Adapts a list of GetRegionBean items for FirstClassAdapter by giving getName each item's region
 * name as its row text.
 */
package com.bm.kdjc.adapter;

import android.content.Context;

import com.bm.kdjc.bean.GetRegionBean;

import java.util.ArrayList;

/**
 * 
 * Function:一级地区(两级弹窗的左边列表)
 * 
 */
public class FirstClassSpaceAdapter extends FirstClassAdapter<GetRegionBean> {

	public FirstClassSpaceAdapter(Context context, ArrayList<GetRegionBean> list) {
		super(context, list);
	}

	@Override
	String getName(GetRegionBean item) {
		return item.getRegion_name();
	}
}
