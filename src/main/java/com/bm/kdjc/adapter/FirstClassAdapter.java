/*
 * Left-hand list of a two-level popup, showing each item as text and marking one row as selected.
 * Subclasses supply the name; this class keeps track of the selected row and paints it.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.kdjc.R;

import java.util.ArrayList;

/**
 * 
 * Function:两级弹窗的左边列表(一级分类/一级地区)
 * 
 */
public abstract class FirstClassAdapter<T> extends TextListAdapter<T> {
	/**
	 * Row 0 starts as the selected row, because the popup first shows row 0's children on the
	 * right.
	 */
	int selectedPosition = 0;

	public FirstClassAdapter(Context context, ArrayList<T> list) {
		// Rows use left_listview_item, and left_item_name holds the text.
		super(context, list, R.layout.left_listview_item, R.id.left_item_name);
	}

	/**
	 * New data starts again at row 0, matching the right list the popup fills from row 0.
	 */
	public void setList(ArrayList<T> list) {
		this.list = list;
		// Example: with row 3 selected, new data arrives and row 0 becomes the selected row again.
		selectedPosition = 0;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		// Returns the row last stored by setList or setSelectedPosition.
		return selectedPosition;
	}

	/**
	 * Only stores the row; the popup refreshes the list itself afterwards.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	void showChoice(View row, TextView tv, int position) {
		// The selected row takes the right list's background, so it reads as joined to it.
		if (position == selectedPosition) {
			row.setBackgroundColor(context.getResources().getColor(R.color.popup_right_bg));
			tv.setTextColor(context.getResources().getColor(R.color.txt_orange));
		} else {
			// Unselected rows take the left background and black text.
			row.setBackgroundColor(context.getResources().getColor(R.color.popup_left_bg));
			tv.setTextColor(context.getResources().getColor(R.color.black));
		}
	}
}
