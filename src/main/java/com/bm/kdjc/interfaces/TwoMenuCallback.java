/*
 * Callback that receives a category pid, id, name and list index.
 */
package com.bm.kdjc.interfaces;

public interface TwoMenuCallback {
	void callback(String categoryPid, String categroyID,
			String categoryName,int index);
}
