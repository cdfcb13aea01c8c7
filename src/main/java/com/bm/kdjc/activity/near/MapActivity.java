/*
 * Shows stores on a map, one marker each, centred on the fixed Constant point and zoom rather than
 * on the stores. The stores come in the "storeList" extra, and a store missing either coordinate
 * is skipped. The map view is told of resume, pause and destroy so that it follows the activity.
 */
package com.bm.kdjc.activity.near;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.StoreListBean;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.Tools;

import java.util.ArrayList;

/**
 * 附近商家地图
 */
@InjectLayer(R.layout.ac_map)
public class MapActivity extends BaseAc {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;

	@InjectView
	MapView bmapView;

	@SuppressWarnings("unchecked")
	@InjectInit
	private void init() {
		bmapView.setCenter(Constant.CENTER_POINT, Constant.ZOOM_LEVEL);
		// NearAc passes the stores its list has loaded; each one with a position becomes a marker.
		ArrayList<StoreListBean> storeList = (ArrayList<StoreListBean>) getIntent().getSerializableExtra("storeList");
		// With no extra, the map shows no markers.
		if (storeList != null) {
			for (StoreListBean store : storeList) {
				if (!Tools.isNull(store.getLat()) && !Tools.isNull(store.getLng())) {
					// The coordinates are strings and are parsed here; the store name becomes the
					// marker title.
					bmapView.addMarker(new LatLng(Double.parseDouble(store.getLat()), Double.parseDouble(store.getLng())),
							store.getStore_name());
				}
			}
		}
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		bmapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map pauses before the activity and is destroyed before super.onDestroy, the reverse
		// of onResume.
		bmapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		bmapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void requestSuccess(String result, Bundle b) {
	}

	@Override
	protected void requestFail(String result, Bundle b) {
	}
}
