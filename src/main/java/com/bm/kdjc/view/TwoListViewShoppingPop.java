/*
 * Two-column drop-down for picking a shopping category and, where it has them, a sub-category.
 * setList loads the top categories into the left list and the first one's children into the right
 * list through the shared secondList. A left tap on a category without children dismisses the
 * popup and reports that category at once, with "-1" as the second id; otherwise the tap selects
 * it and swaps the right list's contents. A right tap dismisses the popup and reports the selected
 * category's id plus the child's id and name to TwoMenuCallback.
 */
package com.bm.kdjc.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bm.kdjc.R;
import com.bm.kdjc.adapter.FirstClassShoppingAdapter;
import com.bm.kdjc.adapter.SecondShoppingClassAdapter;
import com.bm.kdjc.bean.GetCategory;
import com.bm.kdjc.bean.ItemGetCategory;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.interfaces.TwoMenuCallback;

import java.util.ArrayList;

public class TwoListViewShoppingPop extends PopupWindow {
	private ListView leftLV, rightLV;
	FirstClassShoppingAdapter firstAdapter;
	SecondShoppingClassAdapter secondAdapter;
	private ArrayList<GetCategory> firstList;
	/**
	 * Backs secondAdapter. It is only changed in place (clear, then addAll), so the adapter keeps
	 * the same list object.
	 */
	private ArrayList<ItemGetCategory> secondList;
	TwoMenuCallback callback;
	Context context;

	public TwoListViewShoppingPop(Context context, TwoMenuCallback callback) {
		this.context = context;
		this.callback = callback;
		View view = LayoutInflater.from(context).inflate(R.layout.popup_layout,
				null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
		setContentView(view);
		setBackgroundDrawable(new PaintDrawable());
		setFocusable(true);
		// Default height of two thirds of the screen; show replaces it with the height of the
		// given content view.
		setHeight(StaticField.SCREEN_HEIGHT * 2 / 3);
		setWidth(StaticField.SCREEN_WIDHT);
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Each dismiss scrolls both lists back to their first row for the next opening.
				leftLV.setSelection(0);
				rightLV.setSelection(0);
			}
		});

		firstAdapter = new FirstClassShoppingAdapter(context, firstList);
		leftLV.setAdapter(firstAdapter);

		secondList = new ArrayList<ItemGetCategory>();
		if ((firstList != null) && (firstList.get(0).getSecond() != null)) {
			secondList.addAll(firstList.get(0).getSecond());
		}
		secondAdapter = new SecondShoppingClassAdapter(context, secondList);
		rightLV.setAdapter(secondAdapter);

		leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<ItemGetCategory> list = firstList.get(position)
						.getSecond();
				// A null or empty child list ends the choice at this level; the category alone is
				// returned, with "-1" as its second id.
				if (list == null || list.size() == 0) {
					dismiss();
					String id1 = firstList.get(position).getCategory_id();
					String name = firstList.get(position).getCategory_name();
					handleResult(id1, "-1", name);
					return;
				}
				FirstClassShoppingAdapter adapter = (FirstClassShoppingAdapter) parent
						.getAdapter();
				// Tapping the category that is already selected leaves the right list as it is.
				if (adapter.getSelectedPosition() == position) {
					return;
				}
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				updateSecondListView(list, secondAdapter);

			}
		});

		rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dismiss();
				// The parent category is the left adapter's current selection, and position
				// indexes into that category's own child list.
				int select1 = firstAdapter.getSelectedPosition();

				String id1 = firstList.get(select1).getCategory_id();
				String id2 = firstList.get(select1).getSecond().get(position)
						.getCategory_id();
				String name = firstList.get(select1).getSecond().get(position)
						.getCategory_name();
				handleResult(id1, id2, name);
			}
		});

	}

	public void setList(ArrayList<GetCategory> list) {
		firstList = list;
		firstAdapter.setList(firstList);
		// Shows the first category's children, or none: earlier entries do not stay.
		secondList.clear();
		secondAdapter.notifyDataSetChanged();
		if ((list != null) && !list.isEmpty() && (list.get(0).getSecond() != null)) {
			updateSecondListView(list.get(0).getSecond(), secondAdapter);
		}
	}

	public void show(View parentView, View showContentView) {
		// Runs on every show, so the height follows the content view as laid out at that moment;
		// the popup drops 2 pixels below parentView.
		setHeight(showContentView.getHeight());
		showAsDropDown(parentView, 0, 2);
	}

	private void handleResult(String id1, String id2, String name) {
		// The last argument here is 0; the region popup passes 1.
		callback.callback(id1, id2, name, 0);
	}

	private void updateSecondListView(ArrayList<ItemGetCategory> list,
			SecondShoppingClassAdapter secondAdapter) {
		secondList.clear();
		secondList.addAll(list);
		secondAdapter.notifyDataSetChanged();
	}

}
