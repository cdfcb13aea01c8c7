/*
 * Lists StoreSecondCategorybean second-level store categories in the choose popup, with the
 * category name as row text and no chosen-row colouring.
 */
package com.bm.kdjc.adapter;

import android.app.Activity;

import com.bm.kdjc.bean.StoreSecondCategorybean;

/**
 * 
 * Function:店铺二级分类列表
 * 
 */
public class StoreCategoryPopChooseChildAdapter extends PopChooseListAdapter<StoreSecondCategorybean> {

	public StoreCategoryPopChooseChildAdapter(Activity context) {
		super(context);
	}

	@Override
	String getName(StoreSecondCategorybean item) {
		return item.getCategory_name();
	}
}
