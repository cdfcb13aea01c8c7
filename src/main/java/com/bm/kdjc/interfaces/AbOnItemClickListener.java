package com.bm.kdjc.interfaces;

/**
 * 
 * 点击监听器
 */
public interface AbOnItemClickListener {

	/**
	 * 点击项
	 * 
	 * @param position
	 *            位置
	 */
	void onClick(int position);

}
