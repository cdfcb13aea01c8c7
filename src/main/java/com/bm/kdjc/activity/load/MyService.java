/*
 * Started service that decodes the logo once in onCreate and, on each start, writes it to storage
 * as "share.png" on a worker thread. Failures are only printed, and the service stops itself
 * either way.
 */
package com.bm.kdjc.activity.load;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.bm.kdjc.R;
import com.bm.kdjc.util.ImgUtil;

/**
 * 后台服务：将分享用的图片保存到SD卡
 */
public class MyService extends Service {
	Bitmap bitmap;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ImgUtil.getInstance().savaBitmap2SDCard(bitmap, "share.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
				MyService.this.stopSelf();
			}
		}).start();

	}
}
