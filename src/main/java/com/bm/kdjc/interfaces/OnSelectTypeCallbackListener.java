/*
 * Callback that passes a spec JSON string, quantity, type and two flags.
 */
package com.bm.kdjc.interfaces;

public interface OnSelectTypeCallbackListener {

	 public void callback(String spcjson, String quantity, boolean isSelectAll, int type,boolean isOperate);
	 
}
