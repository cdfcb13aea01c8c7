/*
 * Adapts a list of GetCategory items for FirstClassAdapter by giving getName each item's category
 * name as its row text.
 */
package com.bm.kdjc.adapter;

import android.content.Context;

import com.bm.kdjc.bean.GetCategory;

import java.util.ArrayList;

/**
 * 
 * Function:商品一级分类(两级弹窗的左边列表)
 * 
 */
public class FirstClassShoppingAdapter extends FirstClassAdapter<GetCategory> {

	public FirstClassShoppingAdapter(Context context, ArrayList<GetCategory> list) {
		super(context, list);
	}

	@Override
	String getName(GetCategory item) {
		return item.getCategory_name();
	}
}
