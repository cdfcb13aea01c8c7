/*
 * Loads the group-buy rules and shows them. init requests the rule detail, and the RuleBean in the
 * response fills the title and body views.
 */
package com.bm.kdjc.activity.yungou;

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

/**
 * 云购规则
 *
 */
@InjectLayer(R.layout.ac_check_rule)
public class YungouRuleAc extends BaseAc {
    @InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "click")})
    ImageButton ibtn_back;
    @InjectView
    TextView tv_title;
    @InjectView
    TextView tv_body;
    RuleBean bean;

    @InjectInit
    private void init() {
        getRuleDetail();
    }


    //点击监听
    private void click(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finishCurrentAc();
                break;
            default:

                break;

        }
    }

    private void getRuleDetail() {
        showPD();
        // The response returns through handler_request to requestSuccess.
        DataService.getInstance().getRuleDetail(handler_request);
    }

    @Override
    protected void requestSuccess(String sign, Bundle b) {
        // No sign is checked: every success callback is treated as the rule response, since this
        // screen makes only that request.
        bean = (RuleBean) b.get("data");
        tv_title.setText(bean.getTitle());
        tv_body.setText(bean.getBody());
    }

    @Override
    protected void requestFail(String sign, Bundle b) {

    }
}
