/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a map view without map tiles. It keeps
 * its markers in a list and draws each as a dot with its title, placed around the center at the
 * scale of the zoom level (256 px for the whole world at zoom 0, doubling per level).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final ArrayList<LatLng> positions = new ArrayList<LatLng>();
	private final ArrayList<String> titles = new ArrayList<String>();
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private LatLng center;
	private float zoom = 10;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		dotPaint.setColor(Color.RED);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(12 * density);
		setBackgroundColor(0xFFEAE6DF);
	}

	/** Adds a marker at the position, with the title drawn beside it. */
	public void addMarker(LatLng position, String title) {
		// The Baidu SDK's MapView has no such method: markers are added as overlays through the
		// BaiduMap that getMap() returns.
		positions.add(position);
		titles.add(title);
		invalidate();
	}

	/** The titles of the markers, in the order they were added. */
	public List<String> getMarkerTitles() {
		return new ArrayList<String>(titles);
	}

	/** Shows the position in the middle of the view at the zoom level. */
	public void setCenter(LatLng position, float zoom) {
		this.center = position;
		this.zoom = zoom;
		invalidate();
	}

	public void onResume() {
		invalidate();
	}

	/**
	 * An empty body in this stub. In the Baidu SDK, MapView.onPause pauses the map along with the
	 * activity.
	 */
	public void onPause() {
	}

	/** Drops the markers. */
	public void onDestroy() {
		positions.clear();
		titles.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (positions.isEmpty()) {
			return;
		}
		LatLng middle = center != null ? center : positions.get(0);
		double pxPerDegree = 256 * Math.pow(2, zoom) / 360 * density;
		float radius = 5 * density;
		for (int i = 0; i < positions.size(); i++) {
			LatLng p = positions.get(i);
			float x = (float) (getWidth() / 2 + (p.longitude - middle.longitude) * pxPerDegree);
			float y = (float) (getHeight() / 2 - (p.latitude - middle.latitude) * pxPerDegree);
			canvas.drawCircle(x, y, radius, dotPaint);
			if (titles.get(i) != null) {
				canvas.drawText(titles.get(i), x + 2 * radius, y + radius, textPaint);
			}
		}
	}
}
