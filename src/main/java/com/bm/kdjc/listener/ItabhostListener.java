/*
 * Declares a callback that switches tabs by a string id.
 */
package com.bm.kdjc.listener;

public interface ItabhostListener {
	public void changeTabById(String id);
}
