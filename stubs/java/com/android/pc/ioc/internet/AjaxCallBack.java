/*
 * Stand-in for the ioc framework (com.android.pc.ioc): the callback of a FastHttp request, called
 * once on the main thread unless stop() answers true.
 */
package com.android.pc.ioc.internet;

public interface AjaxCallBack {

	/** The result; its content is null when the request failed. */
	void callBack(ResponseEntity status);

	/** true: the request is no longer wanted and callBack is not called. */
	boolean stop();
}
