/*
 * Base for the popup choice lists. It sets the row layout to item_pop_choose with TextView tv,
 * starts with no list, and gives subclasses setList to swap data and showChosen to colour a row.
 */
package com.bm.kdjc.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.bm.kdjc.R;

import java.util.ArrayList;

/**
 * 
 * Function:分类/地区选择弹窗的列表
 * 
 */
public abstract class PopChooseListAdapter<T> extends TextListAdapter<T> {

	public PopChooseListAdapter(Activity context) {
		// The list starts null, so the popup shows nothing until setList is called.
		super(context, null, R.layout.item_pop_choose, R.id.tv);
	}

	/**
	 * A null list shows no rows; the popups pass null to empty a list.
	 */
	public void setList(ArrayList<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * The chosen row's text is orange, the others' black.
	 */
	void showChosen(TextView tv, boolean chosen) {
		if (chosen) {
			tv.setTextColor(context.getResources().getColor(R.color.txt_orange));
		} else {
			tv.setTextColor(context.getResources().getColor(R.color.black));
		}
	}
}
