/*
 * Drop-down popup with two side-by-side lists for picking a store category: the left list shows
 * top-level categories and the right list shows the children of the selected one. setList must be
 * called after construction to supply the categories; it fills the left adapter and loads the
 * first category's children into the right list. Clicking a left row either reports a category
 * with no children straight away or swaps the right list's contents. Clicking a right row reports
 * the chosen pair. Each reported choice dismisses the popup and is passed to the TwoMenuCallback
 * given at construction.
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
import com.bm.kdjc.adapter.FirstClassStoreAdapter;
import com.bm.kdjc.adapter.SecondStoreClassAdapter;
import com.bm.kdjc.bean.StoreCategoryBean;
import com.bm.kdjc.bean.StoreSecondCategorybean;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.interfaces.TwoMenuCallback;

import java.util.ArrayList;

public class TwoListViewStorePop extends PopupWindow {
	Context context;
	private ListView leftLV, rightLV;
	FirstClassStoreAdapter firstAdapter;
	SecondStoreClassAdapter secondAdapter;
	private ArrayList<StoreCategoryBean> firstList;
	private ArrayList<StoreSecondCategorybean> secondList;
	TwoMenuCallback callback;

	public TwoListViewStorePop(Context context, TwoMenuCallback callback) {
		this.context = context;
		this.callback = callback;
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.popup_layout, null);
		leftLV = (ListView) rootView.findViewById(R.id.pop_listview_left);
		rightLV = (ListView) rootView.findViewById(R.id.pop_listview_right);
		setContentView(rootView);
		// A background drawable is set so the focusable popup can be closed by the back key or a
		// touch outside it.
		setBackgroundDrawable(new PaintDrawable());
		setFocusable(true);
		// Default size is two thirds of the screen height by the full screen width; show replaces
		// the height.
		setHeight(StaticField.SCREEN_HEIGHT * 2 / 3);
		setWidth(StaticField.SCREEN_WIDHT);

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Only the scroll positions are reset on dismiss; the left adapter's selected row
				// is kept.
				leftLV.setSelection(0);
				rightLV.setSelection(0);
			}
		});

		firstAdapter = new FirstClassStoreAdapter(context, firstList);
		leftLV.setAdapter(firstAdapter);

		secondList = new ArrayList<StoreSecondCategorybean>();
		if (firstList != null && firstList.get(0).getSecond() != null) {
			secondList.addAll(firstList.get(0).getSecond());
		}
		secondAdapter = new SecondStoreClassAdapter(context, secondList);
		rightLV.setAdapter(secondAdapter);

		leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<StoreSecondCategorybean> list = firstList.get(
						position).getSecond();
				// A top-level category with no children is itself the answer: the popup closes and
				// "-1" is sent as the second id.
				if (list == null || list.size() == 0) {
					dismiss();
					String firstId = firstList.get(position).getCategory_id();
					String selectedName = firstList.get(position)
							.getCategory_name();
					handleResult(firstId, "-1", selectedName);
				} else {
					FirstClassStoreAdapter firstClassAdapter = (FirstClassStoreAdapter) parent
							.getAdapter();
					// Tapping the row that is already selected does nothing, so the right list is
					// only rebuilt when the selection really changes.
					if (firstClassAdapter.getSelectedPosition() != position) {
						firstClassAdapter.setSelectedPosition(position);
						firstClassAdapter.notifyDataSetChanged();
						updateSecondListView(list, secondAdapter);
					}
				}
			}
		});

		rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dismiss();
				// The right list holds the children of the left adapter's selected row, so
				// position indexes into that row's getSecond() list.
				int firstSelectedPosition = firstAdapter.getSelectedPosition();
				String firstId = firstList.get(firstSelectedPosition)
						.getCategory_id();
				String secondId = firstList.get(firstSelectedPosition)
						.getSecond().get(position).getCategory_id();
				String selectedName = firstList.get(firstSelectedPosition)
						.getSecond().get(position).getCategory_name();
				handleResult(firstId, secondId, selectedName);
			}
		});
	}

	public void setList(ArrayList<StoreCategoryBean> firstList) {
		this.firstList = firstList;
		firstAdapter.setList(firstList);
		if (firstList != null && !firstList.isEmpty()
				&& firstList.get(0).getSecond() != null) {
			updateSecondListView(firstList.get(0).getSecond(), secondAdapter);
		}
	}

	public void show(View parentView, View showContentView) {
		// Height is matched to showContentView's current height, so that view must already be laid
		// out; the popup then drops 2 pixels below parentView.
		this.setHeight(showContentView.getHeight());
		showAsDropDown(parentView, 0, 2);
	}

	private void handleResult(String firstId, String secondId,
			String selectedName) {
		callback.callback(firstId, secondId, selectedName, 2);
	}

	private void updateSecondListView(
			ArrayList<StoreSecondCategorybean> shoplist,
			SecondStoreClassAdapter secondAdapter) {
		// 更新
		secondList.clear();
		secondList.addAll(shoplist);
		secondAdapter.notifyDataSetChanged();
	}
}
