/*
 * Binds store categories into the two-level adapter and keeps group 0 without children for the
 * entry the caller puts first.
 */
package com.bm.kdjc.adapter;

import android.content.Context;

import com.bm.kdjc.bean.StoreCategoryBean;
import com.bm.kdjc.bean.StoreSecondCategorybean;

import java.util.ArrayList;

/**
 * Groups are store categories and children are each category's getSecond() list.
 */
public class ExpandListViewStoreAdapter extends ExpandListViewCategoryAdapter<StoreCategoryBean, StoreSecondCategorybean> {
/***
 * 店铺分类适配器
 *
 */
	public ExpandListViewStoreAdapter(Context context) {
		super(context);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Group 0 is the "全部" entry the caller puts in front, and it never has children.
		if (groupPosition == 0) {
			return 0;
		}
		// Other groups count their getSecond() list, with null giving 0.
		return super.getChildrenCount(groupPosition);
	}

	@Override
	ArrayList<StoreSecondCategorybean> getSecond(StoreCategoryBean group) {
		// getChildView also reads this, but never for group 0, because that group's count is 0.
		return group.getSecond();
	}

	@Override
	String getGroupName(StoreCategoryBean group) {
		return group.getCategory_name();
	}

	@Override
	String getChildName(StoreSecondCategorybean child) {
		return child.getCategory_name();
	}

}
