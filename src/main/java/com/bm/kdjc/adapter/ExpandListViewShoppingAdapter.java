/*
 * Binds goods categories into the two-level adapter, taking group names, child lists and child
 * names from GetCategory and ItemGetCategory.
 */
package com.bm.kdjc.adapter;

import android.content.Context;

import com.bm.kdjc.bean.GetCategory;
import com.bm.kdjc.bean.ItemGetCategory;

import java.util.ArrayList;

/**
 * Groups are goods categories and children are each category's getSecond() list. The server
 * list has no "全部" entry, so every group shows its own children.
 */
public class ExpandListViewShoppingAdapter extends ExpandListViewCategoryAdapter<GetCategory, ItemGetCategory> {
/***
 * 商品分类适配器
 *
 */
	public ExpandListViewShoppingAdapter(Context context) {
		super(context);
	}

	@Override
	ArrayList<ItemGetCategory> getSecond(GetCategory group) {
		// A null second-level list gives the group no children.
		return group.getSecond();
	}

	@Override
	String getGroupName(GetCategory group) {
		return group.getCategory_name();
	}

	@Override
	String getChildName(ItemGetCategory child) {
		return child.getCategory_name();
	}

}
