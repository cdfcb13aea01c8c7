/*
 * Declares a callback that switches tabs by id, passing a search keyword.
 */
package com.bm.kdjc.listener;

public interface ItabhostListener_search {
	public void changeTabById(String id,String keyword);
}
