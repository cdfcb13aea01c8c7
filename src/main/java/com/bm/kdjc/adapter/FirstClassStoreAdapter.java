/*
 * Adapts a list of StoreCategoryBean items for FirstClassAdapter by giving getName each store
 * category's name as its row text.
 */
package com.bm.kdjc.adapter;

import android.content.Context;

import com.bm.kdjc.bean.StoreCategoryBean;

import java.util.ArrayList;

/**
 * 
 * Function:店铺一级分类(两级弹窗的左边列表)
 * 
 */
public class FirstClassStoreAdapter extends FirstClassAdapter<StoreCategoryBean> {

	public FirstClassStoreAdapter(Context context, ArrayList<StoreCategoryBean> list) {
		super(context, list);
	}

	@Override
	String getName(StoreCategoryBean item) {
		return item.getCategory_name();
	}
}
