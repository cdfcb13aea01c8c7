/*
 * Shows a date-picker popup built on WheelMain, starting at today's date. The confirm button
 * reports the wheel's time string through ActionInterface with an empty second argument; the
 * cancel button only closes the popup.
 */
package com.bm.kdjc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bm.kdjc.R;
import com.bm.kdjc.interfaces.ActionInterface;
import com.bm.kdjc.util.DensityUtil;
import com.bm.kdjc.view.time.WheelMain;

import java.util.Calendar;

@SuppressLint("NewApi")
public class PopTimeView extends PopupWindow implements View.OnClickListener {

	public ActionInterface gst;
	WheelMain wheelMain;

	@SuppressLint("NewApi")
	public PopTimeView(Activity activity, ActionInterface actionInterface) {
		super();
		this.gst = actionInterface;
		View view = LayoutInflater.from(activity).inflate(R.layout.view_timepicker, null);
		Button btn_commit = (Button) view.findViewById(R.id.btn_commit);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_commit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		wheelMain = new WheelMain(view);
		// Converts 14 dp to pixels for the screen density.
		wheelMain.setTextSize(DensityUtil.dip2px(activity, 14.0F));
		wheelMain.screenheight = 500;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0 for January and is passed on unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		wheelMain.initDateTimePicker(year, month, day);
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
	}

	@Override
	public void onClick(View v) {
		// Read before the dismiss; only the confirm branch below uses it.
		String content = wheelMain.getTime();
		if (isShowing()) {
			dismiss();
		}
		switch (v.getId()) {
		case R.id.btn_commit:
			gst.action(content,"");
			break;
		default:
			break;
		}

	}

	public void show(View anchor) {
		if (!isShowing()) {
			// Ignored while the popup is already showing.
			showAsDropDown(anchor, 0, 0);
		}
	}

}
