/*
 * Search screen that sends the trimmed query as the extra "key" to either the shop list or the
 * goods list. A popup offers the two labels and calls back into action() with the picked index;
 * action() sets the button label and the isShop flag, and click() reads that flag.
 */
package com.bm.kdjc.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.near.NearAc;
import com.bm.kdjc.activity.shopping.ShoppingAc;
import com.bm.kdjc.interfaces.ActionInterfaceInt;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.PopSelectBaby;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.ac_search)
public class SearchActivity extends BaseAc implements ActionInterfaceInt {

	@InjectView
	EditText et_input;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton btn_search;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_search_type;
	List<String> list;
	PopSelectBaby popSelectBaby;
	Boolean isShop = false;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	TextView tv_cancel;

	@InjectInit
	private void init() {
		list = new ArrayList<String>();
		list.add("宝贝");
		list.add("店铺");
		// The popup gets this activity as its callback target, so selections arrive in action().
		popSelectBaby = new PopSelectBaby(this, this, list);
	}

	private void click(View view) {
		switch (view.getId()) {
		case R.id.btn_search:
			// A blank or whitespace-only query does nothing, and the screen stays open.
			if (!Tools.isNull(et_input.getText().toString().trim())) {
				if (isShop) {
					startAc(new Intent(this, NearAc.class).putExtra("key",
							et_input.getText().toString().trim()));
				} else {
					startAc(new Intent(this, ShoppingAc.class).putExtra("key",
							et_input.getText().toString().trim()));
				}
				finishCurrentAc();
				// Also finishes the activity held by MyApplication, so both the search screen and
				// that activity close behind the result screen.
				MyApplication.getInstance().getActivity().finish();
			}
			break;
		case R.id.btn_search_type:
			popSelectBaby.show(view);
			break;

		case R.id.tv_cancel:
			finishCurrentAc();
			break;
		}
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
	}

	@Override
	public void action(int position) {
		for (int i = 0; i < list.size(); i++) {
			if (position == i) {
				btn_search_type.setText(list.get(i));
			}
		}
		// Index 1 is "店铺", which sends searches to NearAc; any other index, including 0 ("宝贝"),
		// sends them to ShoppingAc.
		if (position == 1) {
			isShop = true;
		} else {
			isShop=false;
		}
	}
}
