/*
 * Stand-in for the ioc framework (com.android.pc.ioc): the result of a FastHttp request.
 */
package com.android.pc.ioc.internet;

public class ResponseEntity {

	private final String content;

	ResponseEntity(String content) {
		this.content = content;
	}

	/** The response body (UTF-8), or null on failure (I/O error, timeout, HTTP status >= 400). */
	public String getContentAsString() {
		return content;
	}
}
