/*
 * Stand-in for the ioc framework (com.android.pc.ioc): asynchronous HTTP POST over
 * HttpURLConnection. ajax sends a URL-encoded UTF-8 form (fields in insertion order), ajaxForm a
 * multipart form with files (missing files skipped). The callback is delivered once on the main
 * thread; its content is null on any failure.
 */
package com.android.pc.ioc.internet;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FastHttp {

	private static final String TAG = "FastHttp";
	private static final String CHARSET = "UTF-8";

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FastHttp");
			t.setDaemon(true);
			return t;
		}
	});

	public static void ajax(String url, LinkedHashMap<String, String> params, AjaxCallBack callBack) {
		ajax(url, params, InternetConfig.defaultConfig(), callBack);
	}

	public static void ajax(final String url, LinkedHashMap<String, String> params,
			final InternetConfig config, final AjaxCallBack callBack) {
		final byte[] body;
		try {
			body = formBody(params).getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				deliver(callBack, post(url, "application/x-www-form-urlencoded; charset=UTF-8", body,
						config));
			}
		});
	}

	public static void ajaxForm(final String url, LinkedHashMap<String, String> params,
			HashMap<String, File> files, final AjaxCallBack callBack) {
		final LinkedHashMap<String, String> fields = params == null ? new LinkedHashMap<String, String>()
				: new LinkedHashMap<String, String>(params);
		final HashMap<String, File> parts = files == null ? new HashMap<String, File>()
				: new HashMap<String, File>(files);
		EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				String boundary = "----FastHttp" + UUID.randomUUID().toString().replace("-", "");
				byte[] body;
				try {
					body = multipartBody(boundary, fields, parts);
				} catch (IOException e) {
					Log.w(TAG, "cannot read a file for " + url, e);
					deliver(callBack, null);
					return;
				}
				deliver(callBack, post(url, "multipart/form-data; boundary=" + boundary, body,
						InternetConfig.defaultConfig()));
			}
		});
	}

	private static String formBody(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=');
				sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), CHARSET));
			}
		}
		return sb.toString();
	}

	private static byte[] multipartBody(String boundary, Map<String, String> fields,
			Map<String, File> files) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			write(out, "--" + boundary + "\r\n");
			write(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n");
			write(out, e.getValue() == null ? "" : e.getValue());
			write(out, "\r\n");
		}
		for (Map.Entry<String, File> e : files.entrySet()) {
			File file = e.getValue();
			if (file == null || !file.isFile()) {
				continue;
			}
			String type = URLConnection.guessContentTypeFromName(file.getName());
			write(out, "--" + boundary + "\r\n");
			write(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ file.getName() + "\"\r\n");
			write(out, "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
			InputStream in = new FileInputStream(file);
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			write(out, "\r\n");
		}
		write(out, "--" + boundary + "--\r\n");
		return out.toByteArray();
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(CHARSET));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	/** POSTs the body; the response body, or null on failure. */
	private static String post(String url, String contentType, byte[] body, InternetConfig config) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(config.timeout);
			conn.setReadTimeout(config.timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 400) {
				Log.w(TAG, "HTTP " + code + " from " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			try {
				copy(in, content);
			} finally {
				in.close();
			}
			return content.toString(CHARSET);
		} catch (IOException e) {
			Log.w(TAG, "request failed: " + url, e);
			return null;
		} catch (RuntimeException e) {
			// e.g. a malformed URL or an unsupported protocol
			Log.w(TAG, "request failed: " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void deliver(final AjaxCallBack callBack, String content) {
		final ResponseEntity entity = new ResponseEntity(content);
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (!callBack.stop()) {
					callBack.callBack(entity);
				}
			}
		});
	}
}
