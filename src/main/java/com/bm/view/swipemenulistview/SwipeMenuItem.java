/*
 * Describes one menu cell. Its background and icon are loaded as drawables from resource ids
 * through the context given at construction, and its width is kept in pixels.
 */
package com.bm.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One action of a SwipeMenu: a cell of the given width, with a background and an icon.
 */
public class SwipeMenuItem {

	private Context mContext;
	private Drawable background;
	private Drawable icon;
	/**
	 * Starts at 0. SwipeRow adds these widths up to get the menu width, so if every item keeps 0
	 * the row has no width to swipe and is never picked for swiping.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	/**
	 * @param resId
	 *            a drawable or a colour resource
	 */
	@SuppressWarnings("deprecation")
	public void setBackground(int resId) {
		this.background = mContext.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return background;
	}

	@SuppressWarnings("deprecation")
	public void setIcon(int resId) {
		this.icon = mContext.getResources().getDrawable(resId);
	}

	public Drawable getIcon() {
		return icon;
	}

	/**
	 * @param width
	 *            width of the cell in px
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
