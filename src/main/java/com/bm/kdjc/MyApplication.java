/*
 * Application object that, once per process, sets up the IoC framework, a repeating timer, the
 * image loader with two display presets, ShareSDK and JPush. It keeps a static instance and a list
 * of open screens. BaseViewAc adds and removes screens in activitys, and finishActivitys finishes
 * them all for the double-back exit.
 */
package com.bm.kdjc;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.util.MyCountDownTimer;
import com.bm.kdjc.activity.home.HomeAc;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class MyApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the Application has been created.
	 */
	private static MyApplication instance;
	public DisplayImageOptions optiondisplay, optiondisplay_circle;
	private Activity activity;
	private HomeAc ac;
	/**
	 * Public and unsynchronised; entries are added through setActivitys and removed by
	 * BaseViewAc.onDestroy.
	 */
	public ArrayList<Activity> activitys = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		instance = this;
		// The framework is initialised before super.onCreate and before every other service below.
		Ioc.getIoc().init(this); // 框架初始化
		super.onCreate();
		// 倒计时服务
		new MyCountDownTimer(Integer.MAX_VALUE, 1000).start();// 开始计时
		// 图片服务
		initImageLoader();
		
		ShareSDK.initSDK(this);
		
		JPushInterface.init(this);     		// 初始化 JPush
	}

	public static MyApplication getInstance() {
		return instance;
	}

	private void initImageLoader() {
		// Images are decoded to at most 320x480 for the memory and disk caches, five threads
		// download, and the memory cache holds 4 * 1024 * 1024 = 4,194,304 bytes; LIFO loads the
		// most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY)
				.memoryCacheExtraOptions(320, 480)
				.diskCacheExtraOptions(320, 480, null)
				.threadPoolSize(5) // 下载图片的线程池大小
				.memoryCacheSize(4 * 1024 * 1024) // 内存缓存的最大值
				.denyCacheImageMultipleSizesInMemory() // 防止在memoryCache中缓存同一张图片的多个尺寸
				.tasksProcessingOrder(QueueProcessingType.LIFO)// 设置图片下载和显示的工作队列排序
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);

		// ImageLoader
		optiondisplay = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageForEmptyUri(R.drawable.icon_default)
				.showImageOnFail(R.drawable.icon_default)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// Same as optiondisplay except that empty or failed URIs show headimage instead of
		// icon_default; RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and has no alpha
		// channel.
		optiondisplay_circle = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageForEmptyUri(R.drawable.headimage)
				.showImageOnFail(R.drawable.headimage)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	public DisplayImageOptions getOptiondisplay() {
		return optiondisplay;
	}

	public DisplayImageOptions getOptiondisplay_circle() {
		return optiondisplay_circle;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public HomeAc getAc() {
		return ac;
	}

	public void setAc(HomeAc ac) {
		this.ac = ac;
	}

	public void setActivitys(Activity activity) {
		this.activitys.add(activity);
	}

	/**
	 * Calls finish on each screen but leaves the list as it is; each screen removes itself later
	 * in its own onDestroy.
	 */
	public void finishActivitys() {
		for (Activity ac : activitys) {
			ac.finish();
		}
	}
}
