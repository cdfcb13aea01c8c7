/*
 * Lists the options of one spec as text cells and highlights the chosen one. TextListAdapter
 * handles the rows; this class supplies an option's name and a row's colours.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.bean.SpecBean;

import java.util.ArrayList;

/**
 * 
 * Function:规格选项(一个规格的全部选项)
 * 
 */
public class DefineTextAdapter extends TextListAdapter<SpecBean.SpecInfoBean> {
	/**
	 * -1 means nothing is chosen yet; the dialog waits until every spec has a choice.
	 */
	int selectPosition = -1;

	public DefineTextAdapter(Context context, ArrayList<SpecBean.SpecInfoBean> list) {
		super(context, list, R.layout.item_choose_text, R.id.tv);
	}

	/**
	 * Moves the highlight to the tapped option. The dialog does not refresh the grid itself.
	 */
	public void setPositon(int position) {
		this.selectPosition = position;
		notifyDataSetChanged();
	}

	@Override
	String getName(SpecBean.SpecInfoBean item) {
		return item.getName();// 选项名称
	}

	@Override
	void showChoice(View row, TextView tv, int position) {
		// Example: with selectPosition 2, cell 2 is orange with white text and every other cell is
		// gray with black text; with -1 no cell matches.
		if (position == selectPosition) {
			tv.setBackgroundResource(R.drawable.rec_full_orange);
			tv.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			tv.setBackgroundResource(R.drawable.rec_gray_white);
			tv.setTextColor(context.getResources().getColor(R.color.black));
		}
	}
}
