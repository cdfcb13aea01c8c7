/*
 * Generic envelope whose data type T is picked per call, e.g. BaseBean<CartListBean> for a cart
 * reply.
 */
package com.bm.kdjc.bean;

/**
 * 接口返回的外层数据: {"status":"0","msg":"...","data":...}; status "0" means success.
 */
public class BaseBean<T> {

	private String status;
	private String msg;
	private T data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
