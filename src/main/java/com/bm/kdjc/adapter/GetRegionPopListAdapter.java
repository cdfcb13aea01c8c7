/*
 * Lists GetRegionBean items in the choose popup through PopChooseListAdapter. Each row shows the
 * region name and turns orange when its bean is flagged chosen, black otherwise.
 */
package com.bm.kdjc.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bm.kdjc.bean.GetRegionBean;

/**
 * 
 * Function:地区选择列表
 * 
 */
public class GetRegionPopListAdapter extends PopChooseListAdapter<GetRegionBean> {

	public GetRegionPopListAdapter(Activity context) {
		super(context);
	}

	@Override
	String getName(GetRegionBean item) {
		return item.getRegion_name();
	}

	@Override
	void showChoice(View row, TextView tv, int position) {
		// The popup marks the chosen entry on the beans themselves.
		showChosen(tv, list.get(position).isChoiced());
	}
}
