/*
 * A popup holding one ListView of sort names. The order of the name array is the contract, because
 * the clicked position is passed on unchanged. The package-private constructor lets a subclass
 * swap the names while keeping the layout, adapter and click handling.
 */
package com.bm.kdjc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bm.kdjc.R;
import com.bm.kdjc.adapter.PopListBabyAdapter;
import com.bm.kdjc.interfaces.ActionInterfaceInt;

import java.util.Arrays;

/**
 * Sort-order dropdown of the product list. A tap reports the row index through
 * ActionInterfaceInt.action(int), which the list sends as the "order" of Goods/GetGoodsList:
 * 0 default, 1 hot, 2 store_count, 3 store_count_asc, 4 money_count, 5 money_count_asc.
 */
@SuppressLint("NewApi")
public class PopAllOrderType extends PopupWindow implements AdapterView.OnItemClickListener {

	public ActionInterfaceInt gst;

	public PopAllOrderType(Activity activity, ActionInterfaceInt gst) {
		this(activity, gst, new String[] { "默认排序", "人气最高", "库存从多到少", "库存从少到多", "价格从高到低",
				"价格从低到高" });
	}

	/**
	 * The same dropdown with other row names (one for each "order" value, in that order).
	 */
	PopAllOrderType(Activity activity, ActionInterfaceInt gst, String[] names) {
		super();
		this.gst = gst;
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_shop_type, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_pop_shop_type);
		listView.setAdapter(new PopListBabyAdapter(activity, Arrays.asList(names)));
		listView.setOnItemClickListener(this);
		setContentView(view);
		// The width is set from the anchor at each show, so only the height is fixed here.
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
	}

	/**
	 * Drops down under the anchor, as wide as the anchor.
	 */
	public void show(View anchor) {
		// A call while the popup is open does nothing, so the width never changes under an open
		// popup.
		if (!isShowing()) {
			setWidth(anchor.getWidth());
			// The popup drops 1 px below the anchor's bottom edge, aligned with its left edge.
			showAsDropDown(anchor, 0, 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup is closed before the callback, so the owner reloads its list with the dropdown
		// already gone.
		dismiss();
		gst.action(position);
	}
}
