/*
 * Shows plain strings as search-type rows in item_pop_shop_type, each string being its own row
 * text.
 */
package com.bm.kdjc.adapter;

import android.content.Context;

import com.bm.kdjc.R;

import java.util.List;

/**
 * 
 * Function:搜索类型(宝贝/店铺)
 * 
 */
public class PopListBabyAdapter extends TextListAdapter<String> {

	public PopListBabyAdapter(Context context, List<String> list) {
		super(context, list, R.layout.item_pop_shop_type, R.id.tv);
	}

	@Override
	String getName(String item) {
		return item;
	}
}
