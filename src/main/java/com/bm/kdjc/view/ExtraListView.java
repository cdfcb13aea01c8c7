/*
 * Replaces only the height measure spec; the parent's width spec passes through unchanged.
 */
package com.bm.kdjc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures all of its rows, for use inside a ScrollView, where a plain ListView
 * would only get the height of one row and scroll on its own.
 */
public class ExtraListView extends ListView {

	public ExtraListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a MeasureSpec can carry, so every row is measured and laid out.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The top two bits of the int hold the mode, hence the shift by 2. AT_MOST lets the list
		// take the summed height of its rows up to that bound.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
