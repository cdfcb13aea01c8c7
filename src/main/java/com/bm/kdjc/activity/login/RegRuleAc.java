/*
 * Shows the registration rules. init shows the progress dialog and requests the agreement detail.
 * On success, the title and body views are filled from the RuleBean found under "data".
 */
package com.bm.kdjc.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.RuleBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.Tools;

/**
 * 注册-规则
 * 
 * @类名: RegRuleAc
 */
@InjectLayer(R.layout.ac_rule)
public class RegRuleAc extends BaseAc
{
	@InjectView
	TextView tv_title, tv_body;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;

	@InjectInit
	private void init()
	{
		showPD();
		getRuleDetail();
	}

	private void getRuleDetail()
	{
		// The reply arrives in requestSuccess through handler_request, not as a return value.
		DataService.getInstance().getAgreeDetail(handler_request);

	}

	private void click(View v)
	{
		switch (v.getId())
		{
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		default:
			break;
		}
	}

	@Override
	protected void requestFail(String method, Bundle resultBundle)
	{
	}

	@Override
	protected void requestSuccess(String method, Bundle resultBundle)
	{
		RuleBean bean = (RuleBean) resultBundle.get("data");
		// Empty fields are skipped, so the layout's existing text stays in place.
		if (!Tools.isNull(bean.getTitle()))
		{
			tv_title.setText(bean.getTitle());
		}
		if (!Tools.isNull(bean.getBody()))
		{
			tv_body.setText(bean.getBody());
		}
	}
}
