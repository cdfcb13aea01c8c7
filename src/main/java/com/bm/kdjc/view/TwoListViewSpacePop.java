/*
 * Two-column drop-down for picking a region and, where it has them, a child region, reported
 * through TwoMenuCallback with 1 as the last argument. The left list holds GetRegionBean entries,
 * and the right list shows the selected entry's ChildRegionBean list, held in secondList, which
 * the right adapter shares. A left tap on a region without children dismisses the popup and
 * returns its id with "-1"; otherwise that region becomes the selection and refills the right
 * list. A right tap dismisses the popup and returns the parent id, the child id and the child's
 * name.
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
import com.bm.kdjc.adapter.FirstClassSpaceAdapter;
import com.bm.kdjc.adapter.SecondSpaceClassAdapter;
import com.bm.kdjc.bean.ChildRegionBean;
import com.bm.kdjc.bean.GetRegionBean;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.interfaces.TwoMenuCallback;

import java.util.ArrayList;

public class TwoListViewSpacePop extends PopupWindow {
	private ListView leftLV, rightLV;
	FirstClassSpaceAdapter firstAdapter;
	SecondSpaceClassAdapter secondAdapter;
	private ArrayList<GetRegionBean> firstList;
	/**
	 * The same list object the right adapter was built with; updates clear and refill it instead
	 * of replacing it.
	 */
	private ArrayList<ChildRegionBean> secondList;
	TwoMenuCallback callback;
	Context context;

	public TwoListViewSpacePop(Context context, TwoMenuCallback callback) {
		this.context = context;
		this.callback = callback;
		View view = LayoutInflater.from(context).inflate(R.layout.popup_layout,
				null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
		setContentView(view);
		setBackgroundDrawable(new PaintDrawable());
		setFocusable(true);
		// Starts at two thirds of the screen height, until show sets the height from a content
		// view.
		setHeight(StaticField.SCREEN_HEIGHT * 2 / 3);
		setWidth(StaticField.SCREEN_WIDHT);
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Each dismiss returns both lists to their top row.
				leftLV.setSelection(0);
				rightLV.setSelection(0);
			}
		});

		firstAdapter = new FirstClassSpaceAdapter(context, firstList);
		leftLV.setAdapter(firstAdapter);

		secondList = new ArrayList<ChildRegionBean>();
		if ((firstList != null) && (firstList.get(0).getSecond() != null)) {
			secondList.addAll(firstList.get(0).getSecond());
		}
		secondAdapter = new SecondSpaceClassAdapter(context, secondList);
		rightLV.setAdapter(secondAdapter);

		leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<ChildRegionBean> list = firstList.get(position)
						.getSecond();
				// Example: a region whose child list is null or empty is returned by itself, as
				// id1 with id2 "-1", and the popup closes.
				if (list == null || list.size() == 0) {
					dismiss();
					String id1 = firstList.get(position).getRegion_id();
					String name = firstList.get(position).getRegion_name();
					handleResult(id1, "-1", name);
					return;
				}
				// The adapter is taken from parent so its selected position can be compared and
				// updated.
				FirstClassSpaceAdapter adapter = (FirstClassSpaceAdapter) parent
						.getAdapter();
				// 之前已经点击过一次，则不做处理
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
				// The child row belongs to the region the left adapter has selected, so position
				// indexes that region's child list.
				int select1 = firstAdapter.getSelectedPosition();

				String id1 = firstList.get(select1).getRegion_id();
				String id2 = firstList.get(select1).getSecond().get(position)
						.getRegion_id();
				String name = firstList.get(select1).getSecond().get(position)
						.getRegion_name();
				handleResult(id1, id2, name);
			}
		});

	}

	public void setList(ArrayList<GetRegionBean> list) {
		firstList = list;
		firstAdapter.setList(firstList);
		// Shows the first region's children, or none: earlier entries do not stay.
		secondList.clear();
		secondAdapter.notifyDataSetChanged();
		if ((list != null) && !list.isEmpty() && (list.get(0).getSecond() != null)) {
			updateSecondListView(list.get(0).getSecond(), secondAdapter);
		}
	}

	public void show(View parentView, View showContentView) {
		// The height is taken from the content view on each call; the popup drops 2 pixels below
		// parentView.
		setHeight(showContentView.getHeight());
		showAsDropDown(parentView, 0, 2);
	}

	private void handleResult(String id1, String id2, String name) {
		// A last argument of 1 marks results from this popup; the shopping popup sends 0.
		callback.callback(id1, id2, name, 1);
	}

	private void updateSecondListView(ArrayList<ChildRegionBean> list,
			SecondSpaceClassAdapter secondAdapter) {
		secondList.clear();
		secondList.addAll(list);
		secondAdapter.notifyDataSetChanged();
	}

}
