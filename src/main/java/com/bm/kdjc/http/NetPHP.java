/*
 * Sends form requests with FastHttp, parses the trimmed reply into a caller-supplied Gson Type,
 * and reports it through NetBase.setHandler with the "class" param as msg.obj. The two getData
 * overloads differ in argument order: the first uses the library's default configuration and has
 * no fallback, while the second uses a new InternetConfig, logs the request and retries parsing as
 * a plain BaseBean.
 */
package com.bm.kdjc.http;

import android.os.Handler;
import android.util.Log;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.bm.kdjc.bean.BaseBean;
import com.bm.kdjc.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

public class NetPHP extends NetBase {

	Type defaultType = new TypeToken<BaseBean<?>>() {
	}.getType();

	InternetConfig internetConfig = InternetConfig.defaultConfig();

	/**
	 * A reply that fails to parse as type leaves object null, so the Handler gets what 0 and an
	 * empty Bundle.
	 */
	public void getData(String url, final LinkedHashMap<String, String> params,
			final Handler handler, final Type type) {
		FastHttp.ajax(url, params, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity status) {
				BaseBean<?> object = null;

				String content = status.getContentAsString();
				if (content != null) {
					content = content.trim();
				}
				if (!Tools.isNull(content)) {
					try {
						object = new Gson().fromJson(content, type);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				setHandler(handler, object, params.get("class").toString());
			}

			@Override
			public boolean stop() {
				return false;
			}
		});
	}

	public void getData(String url, final Type type,final LinkedHashMap<String, String> params,
			final Handler handler) {
		InternetConfig internetConfig = new InternetConfig();
		Log.i("info", "url====" + url);
		Log.i("info", "params === " + params.toString());
		FastHttp.ajax(url, params, internetConfig, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity status) {
				BaseBean<?> object = null;

				Gson gson = new Gson();
				String content = status.getContentAsString();
				if (content != null) {
					content = content.trim();
				}
				if (content != null && !Tools.judgeStringEquals(content, "")) {
					try {
						object = gson.fromJson(content, type);
					} catch (Exception e) {
						// A body that is no JSON at all stays null and is reported as a failure.
						try {
							// Falls back to a BaseBean with untyped data, so status and msg still
							// reach the Handler when data has another shape.
							object = gson.fromJson(content, NetPHP.this.defaultType);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}

				}

				setHandler(handler, object, params.get("class").toString());
			}

			@Override
			public boolean stop() {
				return false;
			}
		});
	}
}
