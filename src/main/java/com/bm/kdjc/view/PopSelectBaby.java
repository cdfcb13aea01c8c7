/*
 * Shows a drop-down list of the strings passed at construction; a tap reports only the row's index
 * through ActionInterfaceInt and closes the popup. The caller maps the index back to its own list,
 * and show matches the popup's width to the anchor.
 */
package com.bm.kdjc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bm.kdjc.R;
import com.bm.kdjc.adapter.PopListBabyAdapter;
import com.bm.kdjc.interfaces.ActionInterfaceInt;

import java.util.List;

@SuppressLint("NewApi")
public class PopSelectBaby extends PopupWindow implements AdapterView.OnItemClickListener {

	Context context;
	public ActionInterfaceInt gst;

	public PopSelectBaby(Context context, ActionInterfaceInt gst, List<String> list_baby) {
		super();
		this.gst = gst;
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.pop_select_baby, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_pop_shop_type);
		listView.setOnItemClickListener(this);
		// The adapter is built once, so the rows stay fixed for the life of the popup.
		PopListBabyAdapter mAdapter = new PopListBabyAdapter(context, list_baby);
		listView.setAdapter(mAdapter);
		setContentView(view);
		// No width is set here; show sets it to the anchor's width before showing.
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
	}

	public void show(View anchor) {
		if (!isShowing()) {
			setWidth(anchor.getWidth());
			showAsDropDown(anchor, 0, 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
		// arg2 is the clicked row's position, so the third item reports 2.
		gst.action(arg2);
		dismiss();// 隐藏popupWindow
	}
}
