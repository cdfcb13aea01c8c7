/*
 * Shows one store's position from the "lat", "lng" and "store_name" extras, with the name as the
 * screen title. Only when both coordinates are present does the map centre on the store and mark
 * it; otherwise it shows the fixed Constant centre. Map lifecycle calls are passed on as in the
 * store list map.
 */
package com.bm.kdjc.activity.near;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.Tools;

/**
 * 商家位置地图
 */
@InjectLayer(R.layout.ac_shop_map)
public class ShopMapActivity extends BaseAc {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;

	@InjectView
	TextView tv_title;

	@InjectView
	MapView mMapView;

	@InjectInit
	private void init() {
		String lat = getIntent().getStringExtra("lat");
		String lng = getIntent().getStringExtra("lng");
		String store_name = getIntent().getStringExtra("store_name");
		tv_title.setText(store_name);
		// A store without a position shows the map around the city centre, with no marker.
		if (Tools.isNull(lat) || Tools.isNull(lng)) {
			mMapView.setCenter(Constant.CENTER_POINT, Constant.ZOOM_LEVEL);
		} else {
			// Parsed from strings; the same point centres the map and places the marker.
			LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			mMapView.setCenter(point, Constant.ZOOM_LEVEL);
			mMapView.addMarker(point, store_name);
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
		// The map resumes after the activity has resumed.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map pauses before the activity and is destroyed before super.onDestroy, the reverse
		// of onResume.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void requestSuccess(String result, Bundle b) {
	}

	@Override
	protected void requestFail(String result, Bundle b) {
	}
}
