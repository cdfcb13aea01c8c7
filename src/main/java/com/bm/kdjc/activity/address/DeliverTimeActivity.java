/*
 * Lets the user pick a delivery day and a time slot, and hands the combined text back to the
 * caller with result code 2. The day starts as Tools.getCurrentTimeByDay and is changed by
 * PopTimeView through action. The slot comes from tapping a row of the fixed list built by
 * getData. The back button, the submit button and the system back key all return the same result,
 * so leaving by any of them keeps the current choice.
 */
package com.bm.kdjc.activity.address;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.adapter.TimeAdapter;
import com.bm.kdjc.bean.TabTimeBean;
import com.bm.kdjc.interfaces.ActionInterface;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.PopTimeView;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.ac_deliver_time)
public class DeliverTimeActivity extends BaseAc implements ActionInterface,
		AdapterView.OnItemClickListener {

	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "click"))
	ImageButton ibtn_back;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	Button btn_time, btn_submit;
	@InjectView
	ListView lv_am;
	TimeAdapter adapter;
	List<TabTimeBean> list;
	PopTimeView popTimeView;
	/**
	 * Day part of the result; action replaces it.
	 */
	String time = "";
	/**
	 * Slot part of the result. It matches the first slot row but has one leading space, while a
	 * tapped row gives two. With no tap, the result is the day followed by this text.
	 */
	String  time_detail=" 8: 00-10 :00" ;
	@InjectInit
	public void init() {
		// getData must run first, since the adapter is built on list.
		getData();
		adapter = new TimeAdapter(this, list);
		lv_am.setAdapter(adapter);
		popTimeView = new PopTimeView(this, this);
		lv_am.setOnItemClickListener(this);
		time = Tools.getCurrentTimeByDay();
		btn_time.setText(time);
	}

	
	
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			// Puts the extra on the intent that started this screen and returns that intent as the
			// result data.
			setResult(2, this.getIntent().putExtra("time", time+time_detail));
			finishCurrentAc();
			break;
		case R.id.btn_submit:
			setResult(2, this.getIntent().putExtra("time", time+time_detail));
			finishCurrentAc();
			break;
		case R.id.btn_time:
			popTimeView.showAtLocation((View) findViewById(R.id.ll_all),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		}
	}

	/**
	 * Seven rows in display order; the last constructor argument is true only for the two heading
	 * rows, and the other five are slots.
	 */
	private void getData() {
		list = new ArrayList<TabTimeBean>();
		TabTimeBean t1 = new TabTimeBean(0, "上午", false, true);
		TabTimeBean t2 = new TabTimeBean(0, " 8: 00-10 :00", false, false);
		TabTimeBean t3 = new TabTimeBean(0, "10: 00-12 :00", false, false);
		TabTimeBean t4 = new TabTimeBean(0, "下午", false, true);
		TabTimeBean t5 = new TabTimeBean(0, "13: 00-15 :00", false, false);
		TabTimeBean t6 = new TabTimeBean(0, "15: 00-17 :00", false, false);
		TabTimeBean t7 = new TabTimeBean(0, "17: 00-19 :00", false, false);
		list.add(t1);
		list.add(t2);
		list.add(t3);
		list.add(t4);
		list.add(t5);
		list.add(t6);
		list.add(t7);
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {

	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {

	}

	@Override
	public void action(String text, String status) {
		// The popup's text becomes both the button label and the day part of the result; status is
		// ignored.
		btn_time.setText(text);
		time = text;
	}

	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed, which finishes the activity.
		setResult(2, this.getIntent().putExtra("time", time+time_detail));
		super.onBackPressed();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setChoid(position);
		// A slot row sets the slot; the two heading rows keep the chosen one. For example,
		// position 2 gives "  10: 00-12 :00", two spaces then the row text.
		if (list.get(position).isSepcial())
			return;
		time_detail="  "+list.get(position).getContent();
	}
}
