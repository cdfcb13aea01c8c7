/*
 * Shows the app's about screen, with the installed version and an update check. At init it reads
 * the installed package's versionCode into v_code and asks DataService for version info; the
 * GET_VERSION reply puts the first entry's v_code into tv_version_code. The check button shows the
 * progress dialog and sends v_code to checkAppUpdate, and the CHECK_VERSION reply's message is
 * shown as a toast. Both requests answer through the shared handler_request into requestSuccess,
 * which picks the case by sign.
 */
package com.bm.kdjc.activity.personal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.GetVersionBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;

import java.util.ArrayList;

/*
 * 关于我们
 */

@InjectLayer(R.layout.ac_personal_about)
public class AboutActivity extends BaseAc {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton ibtn_back;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button btn_check;

	@InjectView
	TextView tv_version_code;

	private PackageManager manager;

	/**
	 * Installed versionCode as a decimal string, e.g. 12 becomes "12"; it stays null if the
	 * package lookup throws, and checkVersion then sends null.
	 */
	private String v_code;

	private void click(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_check:
			checkVersion();
			break;
		}
	}

	private void checkVersion() {
		showPD();
		// v_code tells the server which version is installed.
		DataService.getInstance().checkAppUpdate(handler_request, v_code);
	}

	@InjectInit
	private void init() {

		// 获取版本号
		manager = getPackageManager();
		PackageInfo packageInfo;
		try {
			// Flags 0 asks for no extra package data; versionCode is filled in regardless.
			packageInfo = manager.getPackageInfo(getPackageName(), 0);
			int versionCode = packageInfo.versionCode;
			v_code = String.valueOf(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Called after the try block, so the version display request is sent even when the lookup
		// failed.
		getVersion();

	}

	private void getVersion() {
		DataService.getInstance().versionsControl(handler_request);
	}

	@Override
	protected void requestSuccess(String sign, Bundle result) {
		if (StaticField.GET_VERSION.equals(sign)) {
			@SuppressWarnings("unchecked")
			ArrayList<GetVersionBean> versionBean = (ArrayList<GetVersionBean>) result
					.getSerializable("data");
			// Only the first entry of the returned list is shown.
			tv_version_code.setText(versionBean.get(0).getV_code());
		}
		// The server compares v_code_now with the newest version: a success names the new
		// version, and an up-to-date app gets a refusal that says so.
		if (StaticField.CHECK_VERSION.equals(sign)) {
			// The text shown comes from the server reply under StaticField.MSG.
			showToast(result.getString(StaticField.MSG));
		}
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
	}

}
