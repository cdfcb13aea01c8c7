/*
 * Shows the user's addresses so one can be picked, and hands the pick back with result code 1
 * under the extra "address". The caller may pass "consignee_id". requestSuccess looks that id up
 * in each fetched list and stores its index in currentAddressPosition, which back navigation
 * returns. A tapped row is returned at once. The list is fetched on every onResume, so edits made
 * through DeliverAddressActivity show up on return.
 */
package com.bm.kdjc.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bm.kdjc.adapter.GetDeliverAddressAdapter;
import com.bm.kdjc.bean.AllAddressBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;

import java.util.ArrayList;

@InjectLayer(R.layout.ac_get_deliver_adress)
public class GetDeliverAddressActivity extends BaseAc implements AdapterView.OnItemClickListener {

	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "click"))
	ImageButton ibtn_back;
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "click"))
	Button btn_edit;
	@InjectView
	ListView lv_deliver_adress;
	@InjectView
	TextView tv_empyview;
	private GetDeliverAddressAdapter adapter;
	private ArrayList<AllAddressBean.DeliveryAddressBean> list;
	/**
	 * Index returned on back. It stays 0 until a reply finds currentAddressId, and it keeps its
	 * old value when no id was passed.
	 */
	private int currentAddressPosition=0;
	private String currentAddressId;

	private void click(View arg0) {
		switch (arg0.getId()) {
		case R.id.ibtn_back:
			// Skipped before the first reply or when the index is past the list end; the screen
			// then closes without setResult, which Android reports as RESULT_CANCELED.
			if (list!=null && currentAddressPosition < list.size()) {
				setResult(1, this.getIntent().putExtra("address", list.get(currentAddressPosition)));
			}
			finishCurrentAc();
			break;
		case R.id.btn_edit:
			startAc(new Intent(this, DeliverAddressActivity.class));
			break;
		}
	}

	@InjectInit
	private void init() {
		currentAddressId = getIntent().getStringExtra("consignee_id");
		// The adapter gets the passed id now; its list arrives later through setList.
		adapter = new GetDeliverAddressAdapter(this,currentAddressId);
		lv_deliver_adress.setOnItemClickListener(this);
		lv_deliver_adress.setAdapter(adapter);
		lv_deliver_adress.setEmptyView(tv_empyview);

	}

	@Override
	protected void onResume() {
		super.onResume();
		getAllConsignee();
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		AllAddressBean alladdbean = (AllAddressBean) bundle.getSerializable("data");
		list = alladdbean.getInfo();
		// sign is not checked, so every success is read as an AllAddressBean and replaces list.
		adapter.setList(list);
		if (!TextUtils.isEmpty(currentAddressId)&&list!=null) {
			// There is no break, so with duplicate ids the last match wins. If the id is gone, the
			// first address is taken.
			currentAddressPosition=0;
			for (int i = 0; i < list.size(); i++) {
				if (currentAddressId.equals(list.get(i).getConsignee_id())) {
					currentAddressPosition=i;
				}
			}
		}
	}

	private void getAllConsignee() {
		showPD();
		DataService.getInstance().getAllConsignee(handler_request, PreferenceUtil.getLoginInfo(this).getUserid(), "1", "20");
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {

	}

	@Override
	public void onBackPressed() {
		// Same guard as the back button; then the system finishes the screen.
		if (list!=null && currentAddressPosition < list.size()) {
			setResult(1, this.getIntent().putExtra("address", list.get(currentAddressPosition)));
		}
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// list is the one last given to the adapter, so position indexes the tapped row.
		setResult(1, this.getIntent().putExtra("address", list.get(position)));
		finishCurrentAc();
			
		

	}

}
