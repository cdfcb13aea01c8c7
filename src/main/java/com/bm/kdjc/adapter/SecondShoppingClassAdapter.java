/*
 * Shows ItemGetCategory names in right_listview_item rows for the two-level popup's right-hand
 * list. Rows get no chosen-row colouring.
 */
package com.bm.kdjc.adapter;

import android.content.Context;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.ItemGetCategory;

import java.util.ArrayList;

/**
 * 
 * Function:商品二级分类(两级弹窗的右边列表)
 * 
 */
public class SecondShoppingClassAdapter extends TextListAdapter<ItemGetCategory> {

	/**
	 * list is the popup's own list. It is refilled in place, so it is never replaced here.
	 */
	public SecondShoppingClassAdapter(Context context, ArrayList<ItemGetCategory> list) {
		super(context, list, R.layout.right_listview_item, R.id.right_item_name);
	}

	@Override
	String getName(ItemGetCategory item) {
		return item.getCategory_name();
	}
}
