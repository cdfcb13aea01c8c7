package com.bm.kdjc.interfaces;

/**
 * 滚动改变监听器
 */
public interface AbOnChangeListener {

	/**
	 * 当前项改变.
	 * 
	 * @param item
	 *            当前第几屏
	 */
	public void onChange(int item);

}
