/*
 * Abstract base for the bottom-bar screens: init, run through @InjectInit, registers the screen
 * with MyApplication and checks the radio button matching getAcIndex(), and onResume checks it
 * again. Tapping a tab replaces the current screen with the chosen one. The back key is taken over
 * so that a second press within two seconds finishes every registered screen and ends the process.
 */
package com.bm.kdjc;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.inject.InjectView;
import com.bm.kdjc.activity.find.FindAc;
import com.bm.kdjc.activity.home.HomeAc;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.near.NearAc;
import com.bm.kdjc.activity.personal.PersonalCenterAc;
import com.bm.kdjc.activity.shopping.ShoppingAc;
import com.bm.kdjc.util.PreferenceUtil;

/**
 * 用于加载底部控件的基类
 */
@InjectPLayer(R.layout.ac_base)
public abstract class BaseViewAc extends BaseAc {

	private MyApplication app;

	@InjectView
	private RadioButton btn_home;
	@InjectView
	private RadioButton btn_find;
	@InjectView
	private RadioButton btn_shopping;
	@InjectView
	private RadioButton btn_near;
	@InjectView
	private RadioButton btn_personal;
	@InjectView
	private RadioGroup ll_bottom;
	protected Activity mActivity;

	/**
	 * Every bottom-bar screen adds itself to the app list, so the double-back exit can finish them
	 * all; onDestroy takes it out again.
	 */
	@InjectInit
	private void init() {
		mActivity = this;
		app = (MyApplication) getApplication();
		app.setActivitys(this);
		setBottmBtn();
	}

	@Override
	protected void onDestroy() {
		// Removing the screen here keeps finishActivitys from calling finish on screens that are
		// already destroyed.
		app.activitys.remove(this);
		super.onDestroy();
	}

	/**
	 * 不同的页面，不同的底部按钮点击
	 */
	private void setBottmBtn() {
		// Indexes 0 to 4 map to home, find, shopping, near and personal; any other value leaves
		// every button as it was.
		if (getAcIndex() == 0) {
			btn_home.setChecked(true);
		} else if (1 == getAcIndex()) {
			btn_find.setChecked(true);
		} else if (2 == getAcIndex()) {
			btn_shopping.setChecked(true);
		} else if (3 == getAcIndex()) {
			btn_near.setChecked(true);
		} else if (4 == getAcIndex()) {
			btn_personal.setChecked(true);
		}
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			go2MenuAc(v, HomeAc.class);
			break;
		case R.id.btn_find:
			go2MenuAc(v, FindAc.class);
			break;
		case R.id.btn_shopping:
			go2MenuAc(v, ShoppingAc.class);
			break;
		case R.id.btn_near:
			go2MenuAc(v, NearAc.class);
			break;
		case R.id.btn_personal:
			// The personal tab needs a saved login; without one LoginAc opens over this screen,
			// which stays, and setBottmBtn restores the bar's check in onResume.
			if(PreferenceUtil.getLoginStatus(this))
				go2MenuAc(v, PersonalCenterAc.class);
			else
				startAc(new Intent(this, LoginAc.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setBottmBtn();
	}
	
	/**
	 * 切换到底部按钮对应的页面
	 */
	private void go2MenuAc(View v, Class<?> clazz) {
		// The tapped button's tag must be a numeric string; a missing or non-numeric tag throws.
		// Example: on a screen whose index is 1, a tab tagged 1 does nothing, while a tab tagged 0
		// starts its screen with no animation and finishes this one, so tabs replace each other
		// instead of stacking.
		int flag = Integer.parseInt(v.getTag().toString());
		if (getAcIndex() != flag) {
			startActivity(new Intent(mActivity, clazz));
			overridePendingTransition(0, 0);
			finish();
		}
	}

	/**
	 * 判断哪个页面
	 * 
	 * @return
	 */
	protected abstract int getAcIndex();

	// 两秒内再次按返回键才退出应用
	private boolean isSecondTime = false;
	/**
	 * Its only job is clearing isSecondTime when the delayed message arrives.
	 */
	private Handler mExitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isSecondTime = false;
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// This replaces BaseAc's back handling, so back never simply finishes a tab screen, and it
		// returns true for the back key.
		if (KeyEvent.KEYCODE_BACK == keyCode) { // activity 回退操作
			if (isSecondTime) {
				// 退出整个应用
				app.finishActivitys();
				// Every registered screen is finished before the process exits with status 0.
				System.exit(0);
			} else {
				showToast("再按一次退出应用!");
				isSecondTime = true;
				// The runnable fires after 2000 ms and sends the message that clears the flag, so
				// a second press at 1.5 s exits while one at 2.5 s shows the toast again.
				mExitHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mExitHandler.sendEmptyMessage(0);
					}
				}, 2000);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
