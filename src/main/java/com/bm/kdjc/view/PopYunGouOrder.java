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

import java.util.ArrayList;
import java.util.List;

/**
 * Sort-order dropdown of the cloud-buy (yungou) list. A tap reports the row index through
 * ActionInterfaceInt.action(int), which the list sends as the "order" of Goods/GetGoodsList:
 * 0 default, 1 hot, 2 store_count, 3 store_count_asc, 4 money_count, 5 money_count_asc.
 */
@SuppressLint("NewApi")
public class PopYunGouOrder extends PopupWindow implements AdapterView.OnItemClickListener {

	public ActionInterfaceInt gst;

	public PopYunGouOrder(Activity activity, ActionInterfaceInt gst) {
		super();
		this.gst = gst;
		List<String> list = new ArrayList<String>();
		list.add("全部");
		list.add("人气");
		list.add("剩余人次从多到少");
		list.add("剩余人次从少到多");
		list.add("价值从高到低");
		list.add("价值从低到高");
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_shop_type, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_pop_shop_type);
		listView.setAdapter(new PopListBabyAdapter(activity, list));
		listView.setOnItemClickListener(this);
		setContentView(view);
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
	}

	/**
	 * Drops down under the anchor, as wide as the anchor.
	 */
	public void show(View anchor) {
		if (!isShowing()) {
			setWidth(anchor.getWidth());
			showAsDropDown(anchor, 0, 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		gst.action(position);
	}
}
