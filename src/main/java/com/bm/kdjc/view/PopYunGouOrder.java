/*
 * Reuses the product dropdown through its name-taking constructor. The six labels must stay in the
 * order of the values 0 to 5, because the row position is what gets reported.
 */
package com.bm.kdjc.view;

import android.app.Activity;

import com.bm.kdjc.interfaces.ActionInterfaceInt;

/**
 * Sort-order dropdown of the cloud-buy (yungou) list. A tap reports the row index through
 * ActionInterfaceInt.action(int), which the list sends as the "order" of Goods/GetGoodsList:
 * 0 default, 1 hot, 2 store_count, 3 store_count_asc, 4 money_count, 5 money_count_asc.
 * It is the product list's dropdown with the cloud-buy names.
 */
public class PopYunGouOrder extends PopAllOrderType {

	public PopYunGouOrder(Activity activity, ActionInterfaceInt gst) {
		super(activity, gst, new String[] { "全部", "人气", "剩余人次从多到少", "剩余人次从少到多", "价值从高到低",
				"价值从低到高" });
	}
}
