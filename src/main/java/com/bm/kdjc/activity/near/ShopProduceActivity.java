/*
 * Shows one store's profile, fetched by the store_id intent extra, and links to its map position,
 * phone calls, products and job posting. init hides the content area, underlines the two phone
 * numbers and starts the request. requestSuccess stores the StoreInfoBean, fills the views, shows
 * the content and adds one tappable thumbnail for each attachment URL. The map, product and
 * recruitment handlers read infoBean, which is set only once that response has arrived. Thumbnail
 * taps go to onClick, which uses each image's tag as its index into attachment.
 */
package com.bm.kdjc.activity.near;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.DisplayPictrueActivity;
import com.bm.kdjc.bean.StoreInfoBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.DensityUtil;
import com.bm.kdjc.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商家简介及介绍
 */
@InjectLayer(R.layout.ac_near_shop_produce)
public class ShopProduceActivity extends BaseAc implements View.OnClickListener {

    /**
     * Injected clicks go to click(), while thumbnail taps go to onClick(); the two paths are kept
     * apart.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    ImageButton ibtn_back;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    RelativeLayout rl_shop_recruit;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    RelativeLayout rl_hot_product;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    TextView tv_tel;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    TextView tv_phone;

    @InjectView
    ImageButton logo;

    @InjectView
    TextView tv_store_name, tv_description, tv_address, tv_name, tv_business_time, tv_title;

    @InjectView
    LinearLayout ll_pic, ll_content;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "click")})
    TextView tv_map;


    /**
     * 附件
     */
    ArrayList<String> attachment;

    /**
     * 商店id
     */
    private String store_id;


    /**
     * null until requestSuccess runs; the map, product and recruitment actions read it.
     */
    StoreInfoBean infoBean;

    @InjectInit
    private void init() {
        // Content stays hidden until the response fills it, so empty fields are never shown.
        ll_content.setVisibility(View.GONE);
        store_id = this.getIntent().getStringExtra("store_id");
        // Underline is added to the paint's flags, which keep their anti-aliasing.
        tv_tel.setPaintFlags(tv_tel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_phone.setPaintFlags(tv_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        initData();
    }

    private void initData() {
        // With no store_id, no request is sent and the content stays hidden.
        if (store_id != null) {
            showPD();
            DataService.getInstance().getStoreinfo(handler_request, store_id);
        }
    }

    private void click(View arg0) {
        switch (arg0.getId()) {

            case R.id.ibtn_back:
                finishCurrentAc();
                break;

            case R.id.tv_map:// 地图

                Intent intent_map = new Intent(this, ShopMapActivity.class);
                intent_map.putExtra("lat", infoBean.getLat()); // lat
                intent_map.putExtra("lng", infoBean.getLng());
                intent_map.putExtra("store_name", infoBean.getStore_name());
                startAc(intent_map);
                break;

            case R.id.tv_tel:// 服务电话
                String number = tv_tel.getText().toString();
                // ACTION_CALL places the call directly instead of opening the dialer, using the
                // number as currently displayed.
                startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + number)));
                break;
            // tv_phone shows the bean's mobile value, while tv_tel shows its tel value.
            case R.id.tv_phone:// 销售电话

                String phone = tv_phone.getText().toString();
                startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone)));

                break;
            case R.id.rl_hot_product:// 商家热销商品
                Intent intent_hot = new Intent(this, StoreProductActivity.class);
                Bundle bundle_hot = new Bundle();
                bundle_hot.putString("store_id", infoBean.getStore_id());
                // The key is spelled "catagoryid", and StoreProductActivity reads its extras by
                // that exact spelling.
                bundle_hot.putString("catagoryid", infoBean.getCategory());
                startAc(intent_hot.putExtras(bundle_hot));
                break;
            case R.id.rl_shop_recruit:// 商家招聘

                Intent intent = new Intent(this, ShopRecruitActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("body", infoBean.getBody()); // 招聘信息
                // The recruitment page's call button gets the store's tel value under the key
                // "mobile".
                bundle.putString("mobile", infoBean.getTel());// 电话
                // The values travel as one nested bundle extra named "bundle", which
                // ShopRecruitActivity reads with getBundleExtra.
                intent.putExtra("bundle", bundle);
                startAc(intent);
                break;
        }
    }

    @Override
    protected void requestSuccess(String sign, Bundle bundle) {

        // The sign isn't checked, because this page sends only the store-info request.
        ll_content.setVisibility(View.VISIBLE);

        infoBean = (StoreInfoBean) bundle.getSerializable("data");

        tv_title.setText(infoBean.getStore_name());

        if (Tools.isNull(infoBean.getLogo())) {

            // INVISIBLE rather than GONE keeps the logo's space in the layout.
            logo.setVisibility(View.INVISIBLE);

        } else {
            ImageLoader.getInstance().displayImage(infoBean.getLogo(), logo,
                    MyApplication.getInstance().getOptiondisplay());
        }
        tv_store_name.setText(infoBean.getStore_name());
        tv_business_time.setText(infoBean.getBusiness_time());

        // Two full-width spaces indent the first line of the description.
        tv_description.setText("　　" + infoBean.getDescription());
        tv_address.setText(infoBean.getAddress());
        tv_name.setText(infoBean.getContact());
        tv_phone.setText(infoBean.getMoblie());
        tv_tel.setText(infoBean.getTel());


        attachment = infoBean.getAttachment();

        if (attachment != null && attachment.size() > 0) {

            // Each thumbnail is 124×70 dp with a 10 dp right margin and shows a placeholder until
            // its URL loads. The loop index becomes the tag, so three attachments get tags 0, 1
            // and 2. Views are appended to ll_pic, so a second response would add more.
            for (int i = 0; i < attachment.size(); i++) {
                ImageView image = new ImageView(this);
                image.setImageResource(R.drawable.icon_default);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(124), DensityUtil.dip2px(70));
                params.setMargins(0, 0, DensityUtil.dip2px(10), 0);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(params);
                image.setOnClickListener(this);
                image.setTag(i);
                ImageLoader.getInstance().displayImage(attachment.get(i), image);
                ll_pic.addView(image);
            }
        }
    }

    @Override
    protected void requestFail(String sign, Bundle bundle) {
    }

    @Override
    public void onClick(View v) {
        // Only thumbnails register this listener, and each has an Integer tag set in
        // requestSuccess.
        int position = (Integer) v.getTag();
        Intent intent = new Intent(this, DisplayPictrueActivity.class);
        // The viewer gets the full URL list and the index of the tapped image to start from.
        intent.putExtra("images", (ArrayList<String>) attachment);
        intent.putExtra("position", position);
        startAc(intent);
    }
}
