/*
 * Shows an HTML text from the "content" extra in a WebView, with a back button to leave the
 * screen.
 */
package com.bm.kdjc.activity.shopping;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.util.Tools;

/**
 * 商品详情(图文介绍)
 */
@InjectLayer(R.layout.ac_product_detail)
public class ProductDetailAc extends BaseAc {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;

	@InjectView
	WebView webView;

	@InjectInit
	private void init() {
		// The detail screens pass the product's description, an HTML text that may hold pictures.
		String content = getIntent().getStringExtra("content");
		if (Tools.isNull(content)) {
			// A missing text shows an empty page instead of passing null on.
			content = "";
		}
		// loadDataWithBaseURL takes the text as it is, with no URL encoding. The null base URL
		// gives relative links and images no base to resolve against.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		}
	}

	@Override
	protected void requestSuccess(String result, Bundle b) {
	}

	@Override
	protected void requestFail(String result, Bundle b) {
	}
}
