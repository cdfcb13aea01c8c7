/*
 * Lists GetCategory first-level categories in the popup and colours rows by index. The chosen row
 * is the one equal to selectPosition, not one flagged on a bean.
 */
package com.bm.kdjc.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bm.kdjc.bean.GetCategory;

/**
 * 
 * Function:商品一级分类列表
 * 
 */
public class PopChooseMainAdapter extends PopChooseListAdapter<GetCategory> {
	/**
	 * The highlighted row. Row 0 stands for "all" to the popup, so it is the starting choice.
	 */
	int selectPosition = 0;

	public PopChooseMainAdapter(Activity context) {
		super(context);
	}

	/**
	 * Only stores the row; the popup refreshes the list itself afterwards.
	 */
	public void setPosition(int position) {
		this.selectPosition = position;
	}

	@Override
	String getName(GetCategory item) {
		return item.getCategory_name();
	}

	@Override
	void showChoice(View row, TextView tv, int position) {
		// For example, after setPosition(2) and a refresh, row 2 is orange and every other row,
		// recycled ones included, is reset to black.
		showChosen(tv, position == selectPosition);
	}
}
