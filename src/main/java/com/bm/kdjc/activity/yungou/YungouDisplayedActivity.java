/*
 * Shows a goods item whose round has ended, given "goods_id" in the launching intent. init hides
 * the content and requests the goods detail with the logged-in user's id. A "GetGoodsDetail" reply
 * reaches setData, which reveals the content, fills the image slider, the winner block and up to
 * five records. The text buttons open the user's codes (or login first), the product content, or
 * the rules. The codes and content buttons read productDetailBean, which is an empty bean until
 * the detail arrives.
 */
package com.bm.kdjc.activity.yungou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.shopping.ProductDetailAc;
import com.bm.kdjc.adapter.YunGouOrderRecordAdapter;
import com.bm.kdjc.bean.CloundInfo;
import com.bm.kdjc.bean.ProductDetailBean;
import com.bm.kdjc.bean.WinnerInfo;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.view.AbSlidingPlayView;
import com.bm.kdjc.view.ExtraListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@InjectLayer(R.layout.ac_yungou_displayed)
public class YungouDisplayedActivity extends BaseAc {

    @InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "click")})
    ImageButton ibtn_back;
    @InjectView
    TextView tv_diplaying;
    @InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "click")})
    TextView tv_name;
    @InjectView
    LinearLayout ll_winner_display;
    @InjectView
    TextView luck_name;
    @InjectView
    TextView luck_code;
    @InjectView
    TextView luck_count;
    @InjectView
    TextView buy_date;
    @InjectView
    TextView diaplayed_date;
    @InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "click")})
    TextView tv_yungou_mycode;
    //产品详情按钮
    @InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "click")})
    TextView tv_yungou_checkProduct;
    @InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "click")})
    TextView tv_check_rule;

    //中间的轮播图
    @InjectView
    AbSlidingPlayView slidingPlayView;
    @InjectView
    LinearLayout ll_content;
    @InjectView
    TextView tv_yungou_detail_worth;

    @InjectView
    ExtraListView lv_order_record;


    private WinnerInfo winner;
    private YunGouOrderRecordAdapter adapter;
    private ProductDetailBean productDetailBean = new ProductDetailBean();
    ArrayList<CloundInfo> arrayList = new ArrayList<CloundInfo>();
    String goods_id;

    @InjectInit
    private void init() {
        // Content stays hidden until the detail arrives; setData makes it visible.
        ll_content.setVisibility(View.GONE);
        // Starts the slider before it has any pages; setData adds the images and starts it again.
        slidingPlayView.startPlay();
        slidingPlayView.setNavLayoutBackground(R.drawable.bg_tranlate_gray);
        adapter = new YunGouOrderRecordAdapter(this);
        lv_order_record.setAdapter(adapter);

        goods_id = getIntent().getStringExtra("goods_id");
        // The user id is taken from PreferenceUtil.getLoginInfo, so login info must be present.
        getGoodsDetail(goods_id);
    }

    private void click(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finishCurrentAc();
                break;
            case R.id.tv_yungou_mycode:
                if (isLogin()) {
                    // If the detail has not arrived yet, this passes the goods_id of the empty
                    // default bean.
                    startAc(new Intent(YungouDisplayedActivity.this, MyYungouCode.class).putExtra("goods_id", productDetailBean.getGoods_id()));
                } else {
                    // Logged-out users are sent to LoginAc for a result with request code 1,
                    // instead of to the codes screen.
                    startAcForRes(new Intent(YungouDisplayedActivity.this, LoginAc.class), 1);
                }
                break;
            case R.id.tv_yungou_checkProduct:
                startAc(new Intent(this, ProductDetailAc.class).putExtra("content", productDetailBean.getContent()));
                break;
            case R.id.tv_check_rule:
                startAc(new Intent(this, YungouRuleAc.class));
                break;

        }
    }

    @Override
    protected void requestSuccess(String sign, Bundle bundle) {
        // Replies under any other sign are ignored.
        if ("GetGoodsDetail".equals(sign)) {
            productDetailBean = (ProductDetailBean) bundle.getSerializable("data");
            setData();
        }
    }

    @Override
    protected void requestFail(String sign, Bundle bundle) {
    }

    private void setData() {
        ll_content.setVisibility(View.VISIBLE);
        // Image URLs are split on "|", and each one becomes a slider page.
        String[] list_picture = productDetailBean.getImages().split("\\|");
        if (list_picture != null && list_picture.length > 0) {
            ArrayList<String> picUrl = new ArrayList<>();
            if (list_picture.length >= 1) {
                for (int i = 0; i < list_picture.length; i++) {
                    picUrl.add(list_picture[i]);
                }
                // The pages are padded for looping. For example, [a,b] becomes [b,a,b], then
                // [b,a,b,a]. The first ImageView shows the last image and the final one repeats
                // the first.
                picUrl.add(0, picUrl.get(picUrl.size() - 1));
                picUrl.add(picUrl.get(1));
                for (int i = 0; i < picUrl.size(); i++) {
                    ImageView img = new ImageView(this);
                    img.setImageResource(R.drawable.icon_default);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.getInstance().displayImage(picUrl.get(i), img, MyApplication.getInstance().getOptiondisplay());
                    slidingPlayView.addView(img);
                }
                slidingPlayView.startPlay();
            }
        }
        tv_name.setText(productDetailBean.getName() + "");
        try {
            // A missing or empty winner list throws here. The catch then shows tv_diplaying and
            // hides the winner block and the worth line.
            winner = productDetailBean.getClound().getWinner().get(0);
            luck_code.setText(winner.getCode());
            luck_name.setText(winner.getUsername());
            buy_date.setText(winner.getCtime());
            diaplayed_date.setText(winner.getWtime());
            luck_count.setText("0人次");
        } catch (Exception e) {
            tv_diplaying.setVisibility(View.VISIBLE);
            ll_winner_display.setVisibility(View.GONE);
            tv_yungou_detail_worth.setVisibility(View.GONE);
        }
        // Only the first five records are shown. The subList is copied into a new ArrayList so the
        // adapter does not hold a view of the bean's list, and getClound() must be non-null here
        // because it is outside the try.
        arrayList = productDetailBean.getClound().getInfo();
        if (arrayList != null && arrayList.size() > 5) {
            arrayList = new ArrayList<CloundInfo>(arrayList.subList(0, 5));
        }
        adapter.setList(arrayList);

    }

    private void getGoodsDetail(String goods_id) {
        showPD();
        DataService.getInstance().getGoodsDetail(handler_request, goods_id, PreferenceUtil.getLoginInfo(this).getUserid());
    }
}
