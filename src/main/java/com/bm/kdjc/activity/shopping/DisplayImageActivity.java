/*
 * Shows one image: the URL comes from the img_url intent extra, and Universal Image Loader loads
 * it into the injected view with the app-wide display options.
 */
package com.bm.kdjc.activity.shopping;

import android.app.Activity;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

@InjectLayer(R.layout.ac_pictrue)
public class DisplayImageActivity extends Activity {
	String img_url;
	@InjectView
	ImageView iv;

	@InjectInit
	private void init() {
		img_url = getIntent().getStringExtra("img_url");
		ImageLoader.getInstance().displayImage(img_url, iv, MyApplication.getInstance().getOptiondisplay());
	}
}
