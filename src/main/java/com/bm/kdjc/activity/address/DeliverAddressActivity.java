/*
 * Lists the user's delivery addresses and opens the add or edit screens. The adapter is built once
 * around an empty list. Every onResume asks DataService.getAllConsignee for the addresses, so
 * returning from AddDeliverAddressActivity or EditDeliverAddressActivity shows fresh data.
 * requestSuccess swaps both the field and the adapter's list, so onItemClick indexes the same rows
 * the user sees.
 */
package com.bm.kdjc.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.adapter.DeliverAddressAdapter;
import com.bm.kdjc.bean.AllAddressBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;

import java.util.ArrayList;

@InjectLayer(R.layout.ac_deliver_adress)
public class DeliverAddressActivity extends BaseAc implements AdapterView.OnItemClickListener {

	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "click"))
	ImageButton ibtn_back;
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "click"))
	Button btn_add;
	@InjectView
	ListView lv_deliver_adress;
	@InjectView
	TextView tv_empyview;
	private DeliverAddressAdapter adapter;
	/**
	 * Starts empty so the adapter and onItemClick have a list before the first reply; each reply
	 * replaces it rather than filling it.
	 */
	private ArrayList<AllAddressBean.DeliveryAddressBean> addresslist = new ArrayList<AllAddressBean.DeliveryAddressBean>();
	

	@InjectInit
	private void init() {
		getView();
	}

	private void getView() {
		adapter = new DeliverAddressAdapter(this, addresslist);
		lv_deliver_adress.setAdapter(adapter);
		lv_deliver_adress.setOnItemClickListener(this);
		// tv_empyview shows whenever the adapter has no rows, including before the first reply.
		lv_deliver_adress.setEmptyView(tv_empyview);
	}

	private void click(View arg0) {
		switch (arg0.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_add:
			startAc(new Intent(this, AddDeliverAddressActivity.class));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showPD();
		// Same fixed arguments as GetDeliverAddressActivity, so both screens fetch the same set.
		DataService.getInstance().getAllConsignee(handler_request, PreferenceUtil.getLoginInfo(this).getUserid(), "1", "20");
	}
	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		// sign is not checked, so every success is read as an AllAddressBean.
		AllAddressBean alladdbean = (AllAddressBean) bundle.getSerializable("data");
		addresslist = alladdbean.getInfo();
		adapter.setList(addresslist);
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Only the id goes to the edit screen, which loads the full record itself.
		String consignee_id=addresslist.get(position).getConsignee_id();
		Intent intent = new Intent(this, EditDeliverAddressActivity.class);
		intent.putExtra("consignee_id", consignee_id);
		startAc(intent);

	}

}
