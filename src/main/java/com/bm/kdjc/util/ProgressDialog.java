/*
 * Extends the platform progress dialog with a show variant that sets the message first.
 */
package com.bm.kdjc.util;

import android.content.Context;

/**
 * 加载弹层
 */
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
	}

	/**
	 * 显示加载内容
	 */
	public void show(String message) {
		setMessage(message);
		show();
	}
}
