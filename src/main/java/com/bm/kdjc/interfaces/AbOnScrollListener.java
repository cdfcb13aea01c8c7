package com.bm.kdjc.interfaces;

/**
 * 滚动监听器
 */
public interface AbOnScrollListener {

	/**
	 * 当前屏.
	 * 
	 * @param position
	 *            位置
	 */
	void onScroll(int position);

	/**
	 * 滚动停止.
	 */
	void onScrollStoped();

	/**
	 * 向左滚动.
	 */
	void onScrollToLeft();

	/**
	 * 向右滚动.
	 */
	void onScrollToRight();

}
