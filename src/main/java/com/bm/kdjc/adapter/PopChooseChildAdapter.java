/*
 * Lists ItemGetCategory second-level categories in the choose popup, with each category name as
 * the row text and no chosen-row colouring.
 */
package com.bm.kdjc.adapter;

import android.app.Activity;

import com.bm.kdjc.bean.ItemGetCategory;

/**
 * 
 * Function:商品二级分类列表
 * 
 */
public class PopChooseChildAdapter extends PopChooseListAdapter<ItemGetCategory> {

	public PopChooseChildAdapter(Activity context) {
		super(context);
	}

	@Override
	String getName(ItemGetCategory item) {
		return item.getCategory_name();
	}
}
