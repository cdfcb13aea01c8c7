/*
 * Splash screen that starts the image-saving MyService and, after two seconds, opens either the
 * first-run guide or the home screen and then closes itself. The JPush calls report this
 * activity's resume and pause to the push library.
 */
package com.bm.kdjc.activity.load;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.HomeAc;
import com.bm.kdjc.util.PreferenceUtil;

@InjectLayer(R.layout.ac_guide_load)
public class WelcomeAc extends FragmentActivity {

	@InjectInit
	private void init() {
		startService(new Intent(this, MyService.class));
		goNext();
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	public void goNext() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The flag stays true until LoadingAc clears it when the guide is finished.
				Boolean isFirst = PreferenceUtil.getfirstopen(WelcomeAc.this);
				// 第一次打开时跳转到引导页面
				if (isFirst) {
					WelcomeAc.this.startActivity(new Intent(WelcomeAc.this,
							LoadingAc.class));
				} else {
					WelcomeAc.this.startActivity(new Intent(WelcomeAc.this,
							HomeAc.class));
				}
				WelcomeAc.this.finish();
			}
		}, 2000);
	}
}
