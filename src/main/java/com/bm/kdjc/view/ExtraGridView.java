/*
 * Replaces only the height measure spec; the parent's width spec passes through unchanged.
 */
package com.bm.kdjc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures all of its cells, for use inside a ScrollView, where a plain GridView
 * would only get the height of one row of cells and scroll on its own.
 */
public class ExtraGridView extends GridView {

	public ExtraGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a MeasureSpec can carry, so every cell is measured and laid out.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The top two bits of the int hold the mode, hence the shift by 2. AT_MOST lets the grid
		// take the summed height of its rows up to that bound.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
