/*
 * Shows a web page in a WebView, loading the "url" extra after adding a scheme when it has none.
 * Link taps stay in the view, the page title replaces the screen title, and the bar follows
 * loading progress. The back button and the back key both call goBack, which walks the view's
 * history before leaving.
 */
package com.bm.kdjc.activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.util.Tools;

/**
 * 网页界面(广告链接、扫描到的网址)
 */
@InjectLayer(R.layout.ac_mywebview)
public class MyWebview extends BaseAc {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;

	@InjectView
	TextView tv_title;

	@InjectView
	ProgressBar mProgressBar;

	@InjectView
	WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@InjectInit
	private void init() {
		String url = getIntent().getStringExtra("url");
		// Pages load with JavaScript on.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this page rather than in an outside browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView that the load is handled here.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar shows the page progress and hides once the page is complete.
				mProgressBar.setProgress(newProgress);
				mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Replaces the layout's title once the page reports one.
				tv_title.setText(title);
			}
		});
		// With no url the view stays blank.
		if (!Tools.isNull(url)) {
			// A scanned text may start with "www", which the WebView cannot load without a scheme.
			if (!url.contains("://")) {
				url = "http://" + url;
			}
			webView.loadUrl(url);
		}
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			goBack();
			break;
		}
	}

	/**
	 * Back steps through the page history first and leaves the screen at its first page.
	 */
	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finishCurrentAc();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			goBack();
			// The key is consumed, so the activity's default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void requestSuccess(String result, Bundle b) {
	}

	@Override
	protected void requestFail(String result, Bundle b) {
	}
}
