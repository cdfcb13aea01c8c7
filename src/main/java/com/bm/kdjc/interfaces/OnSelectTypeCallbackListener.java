package com.bm.kdjc.interfaces;

public interface OnSelectTypeCallbackListener {

	 public void callback(String key, String name, boolean isSelect, int type,boolean dontCallback);
	 
}
