/*
 * Uploads files as multipart form posts and reports the parsed reply through NetBase.setHandler.
 * Each public method builds ordered form fields (app, class, sign, then its own values) plus a map
 * of named files, and hands both to sendFile, which posts to StaticField.SITE. The reply is parsed
 * first as a BaseBean holding a string map, then as a generic BaseBean, and the Handler receives
 * the "class" value as msg.obj so it can tell the replies apart.
 */
package com.bm.kdjc.http;

import android.os.Handler;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.bm.kdjc.bean.BaseBean;
import com.bm.kdjc.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class NetFile extends NetBase {

	/**
	 * Tried first; a reply whose data is not a flat string-to-string object makes Gson throw, and
	 * defaultType is tried instead.
	 */
	Type type = new TypeToken<BaseBean<HashMap<String, String>>>() {
	}.getType();
	Type defaultType = new TypeToken<BaseBean<?>>() {
	}.getType();

	public static NetFile instance;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static NetFile getInstance() {
		if (instance == null)
			instance = new NetFile();
		return instance;
	}

	public void updateAvatar(Handler handler, String userid, String path) {

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String sign = Tools.getSign("CasUpdateAvatar");
		params.put("app", "Cas");
		params.put("class", "UpdateAvatar");
		params.put("sign", sign);
		params.put("userid", userid);
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("avatar", new File(path));

		sendFile(StaticField.SITE, handler, params, files);

	}

	public void addGoods(Handler handler, String userid, String nickname,
			String to_id, String to_order_items_id, String body,
			String rank_base, ArrayList<String> paths) {

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String sign = Tools.getSign("CommentAddGoods");
		String type = "Comment";
		String class_type = "AddGoods";
		params.put("app", type);
		params.put("class", class_type);
		params.put("sign", sign);
		params.put("userid", userid);
		params.put("rank_base", rank_base);
		params.put("body", body);
		params.put("to_order_items_id", to_order_items_id);
		params.put("to_id", to_id);
		params.put("nickname", nickname);
		HashMap<String, File> files = new HashMap<String, File>();
		// Files are keyed image1, image2, … in list order; an empty list posts the fields with no
		// files.
		for (int i = 0; i < paths.size(); i++) {
			files.put("image" + (i + 1), new File(paths.get(i)));
		}
		sendFile(StaticField.SITE, handler, params, files);
	}

	private void sendFile(String site, final Handler handler,
			final LinkedHashMap<String, String> params,
			HashMap<String, File> files) {
		FastHttp.ajaxForm(site, params, files, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity status) {
				BaseBean<?> object = null;

				Gson gson = new Gson();
				String content = status.getContentAsString();
				if (content != null && !Tools.judgeStringEquals(content, "")) {
					try {
						object = gson.fromJson(content, NetFile.this.type);
					} catch (Exception e) {
						// A body that is no JSON at all stays null and is reported as a failure.
						try {
							object = gson.fromJson(content, NetFile.this.defaultType);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
				// Every caller must put a "class" entry in params, since its value is read with
				// toString() and becomes msg.obj.
				setHandler(handler, object, params.get("class").toString());

			}

			@Override
			public boolean stop() {
				return false;
			}
		});
	}
}
