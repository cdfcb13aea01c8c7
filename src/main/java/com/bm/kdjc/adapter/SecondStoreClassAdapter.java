/*
 * Shows StoreSecondCategorybean category names in right_listview_item rows for the two-level
 * popup's right-hand list. Rows are never coloured as chosen.
 */
package com.bm.kdjc.adapter;

import android.content.Context;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.StoreSecondCategorybean;

import java.util.ArrayList;

/**
 * 
 * Function:店铺二级分类(两级弹窗的右边列表)
 * 
 */
public class SecondStoreClassAdapter extends TextListAdapter<StoreSecondCategorybean> {

	/**
	 * list is the popup's own list. It is refilled in place, so it is never replaced here.
	 */
	public SecondStoreClassAdapter(Context context, ArrayList<StoreSecondCategorybean> list) {
		super(context, list, R.layout.right_listview_item, R.id.right_item_name);
	}

	@Override
	String getName(StoreSecondCategorybean item) {
		return item.getCategory_name();
	}
}
