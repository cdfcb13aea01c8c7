/*
 * Shows a store's job posting and lets the user call the number sent with it. init reads the
 * nested "bundle" extra that ShopProduceActivity puts in the intent, renders its body as HTML and
 * puts the number on the call button, and click then dials that number.
 */
package com.bm.kdjc.activity.near;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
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

/**
 * 商家招聘
 */
@InjectLayer(R.layout.ac_near_shop_recruit)
public class ShopRecruitActivity extends BaseAc {

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageButton ibtn_back;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    Button btn_call;

    /**
     * 招聘内容
     */
    @InjectView
    TextView tv_recruit_content;


    /**
     * Set from the bundle in init and read when the call button is pressed.
     */
    private String mobile;

    @InjectInit
    private void init() {
        Bundle b = getIntent().getBundleExtra("bundle");
        // Without the bundle extra, the text and the button label keep their layout defaults.
        if (b != null) {
            String body = b.getString("body");
            mobile = b.getString("mobile");
            // Html.fromHtml turns markup in the body into styled text.
            tv_recruit_content.setText(Html.fromHtml(body));
            btn_call.setText("联系电话:" + mobile);
        }
    }

    private void click(View arg0) {
        switch (arg0.getId()) {
            case R.id.ibtn_back:
                finishCurrentAc();
                break;
            case R.id.btn_call:
                // ACTION_CALL dials the number at once instead of opening the dialer.
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobile));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void requestSuccess(String sign, Bundle bundle) {
    }

    @Override
    protected void requestFail(String sign, Bundle bundle) {
    }
}
