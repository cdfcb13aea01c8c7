/*
 * Lists StoreCategoryBean first-level store categories in the popup. Each row is coloured by its
 * bean's own isChoiced flag, so every flagged bean shows orange.
 */
package com.bm.kdjc.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bm.kdjc.bean.StoreCategoryBean;

/**
 * 
 * Function:店铺一级分类列表
 * 
 */
public class StoreCategoryPopChooseMainAdapter extends PopChooseListAdapter<StoreCategoryBean> {

	public StoreCategoryPopChooseMainAdapter(Activity context) {
		super(context);
	}

	@Override
	String getName(StoreCategoryBean item) {
		return item.getCategory_name();
	}

	@Override
	void showChoice(View row, TextView tv, int position) {
		// The popup marks the chosen entry on the beans themselves.
		showChosen(tv, list.get(position).isChoiced());
	}
}
