/*
 * Holds the items of one row's menu in the order they were added. getMenuItems returns the live
 * list itself, and SwipeRow reads the items in that order.
 */
package com.bm.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions uncovered by swiping one row of a SwipeMenuListView to the left, in the order
 * added. Each row gets its own menu, filled by the list's SwipeMenuCreator.
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
