package com.bm.kdjc.interfaces;

import android.support.v4.view.ViewPager;

/**
 * 页面切换监听器
 */
public interface AbOnPageChangeListener extends ViewPager.OnPageChangeListener {

	/**
	 * 设置ViewPager.
	 * 
	 * @param view
	 *            该控件
	 */
	void setViewPager(ViewPager view);

	/**
	 * 设置ViewPager.
	 * 
	 * @param view
	 *            该控件
	 * @param position
	 *            位置
	 */
	void setViewPager(ViewPager view, int position);

	/**
	 * 设置ViewPager监听.
	 * 
	 * @param listener
	 *            监听
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * 当dadapter有数据改变的时候.
	 */
	public void notifyDataSetChanged();

	/**
	 * 设置ViewPager当前项.
	 * 
	 * @param position
	 *            第几项
	 */
	void setCurrentItem(int position);

}
