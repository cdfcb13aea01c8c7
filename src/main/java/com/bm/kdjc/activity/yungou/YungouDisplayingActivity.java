/*
 * Shows one group-buy item while it is still on sale. init reads goods_id from the launching
 * intent, hides the content, sets up the record list and asks DataService for the item detail.
 * When requestSuccess receives the "GetGoodsDetail" result, it stores the bean, and setData fills
 * the progress bar, image carousel, buy button state, counts and up to five draw records. click
 * then uses that stored bean and the quantity shown in tv_shuliang to open the pay, code, detail
 * or rule screens. The pay and code screens go through login first when isLogin is false.
 */
package com.bm.kdjc.activity.yungou;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.util.DensityUtil;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.AbSlidingPlayView;
import com.bm.kdjc.view.ExtraListView;
import com.bm.kdjc.view.MyProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 云购中
 *
 */
@InjectLayer(R.layout.ac_yungou_displaying)
public class YungouDisplayingActivity extends BaseAc {

    // 滑动
    @InjectView
    AbSlidingPlayView slidingPlayView;
    // 数量
    @InjectView
    TextView tv_shuliang;
    // 参与人数
    @InjectView
    TextView tv_join_count;
    // 剩余数量
    @InjectView
    TextView tv_sy_count;
    // 总需人次
    @InjectView
    TextView tv_worth;
    // 名称
    @InjectView
    TextView tv_name;
    // 进度条
    @InjectView
    MyProgressBar progressBar;
    // 进度文本
    @InjectView
    TextView tv_progress;
    // 单价
    @InjectView
    TextView tv_price;
    // 立即购买按钮
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    Button btn_buy;
    // 开奖记录
    @InjectView
    ExtraListView lv_order_record;
    /**
     * Created in getView before the request is sent, so it exists by the time setData passes it
     * the draw records.
     */
    private YunGouOrderRecordAdapter adapter;
    private LinearLayout.LayoutParams paramTest;
    /**
     * Pixel offset of the current progress point along the bar. setData computes it and adds it to
     * the left margin of tv_progress.
     */
    private float size;
    // 返回
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    ImageButton ibtn_back;
    // 云购规则
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView tv_check_rule;
    //查看我的抽奖码
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView tv_yungou_mycode;
    //查看商品详情
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    TextView tv_yungou_checkProduct;
    /**
     * Used only for the detail request. The later screens get their goods id from
     * productDetailBean instead.
     */
    private String goods_id;
    //云购商品详情
    private ProductDetailBean productDetailBean = new ProductDetailBean();
    //开奖纪录
    private ArrayList<CloundInfo> arrayList = new ArrayList<CloundInfo>();
    @InjectView
    LinearLayout ll_content;
    // 减号
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    ImageButton ibtn_jian;
    // 数量加
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    ImageButton ibtn_jia;
    /**
     * Starts at 1. Each plus or minus click reads it back from tv_shuliang, so the displayed
     * number is the value that counts. It is sent to YungouPay both as an int and as the
     * "toltal_money" string.
     */
    private int quantity = 1;

    @InjectInit
    private void init() {
        // If the extra is absent this is null, and it is passed to the request unchanged.
        goods_id = getIntent().getStringExtra("goods_id");
        getView();
        // getView runs first, so the content is hidden and the adapter is set before any response
        // can reach setData.
        getGoodsDetail(goods_id);

    }

    private void getView() {
        // The content stays hidden until the detail response arrives. setData() makes it visible
        // again.
        ll_content.setVisibility(View.GONE);
        // Called once here with no pages yet. setData adds the image pages and calls startPlay
        // again.
        slidingPlayView.startPlay();
        slidingPlayView.setNavLayoutBackground(R.drawable.bg_tranlate_gray);
        adapter = new YunGouOrderRecordAdapter(YungouDisplayingActivity.this);
        lv_order_record.setAdapter(adapter);

    }


    private void click(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finishCurrentAc();
                break;
            case R.id.btn_buy://立即购买
                // Until the detail response arrives, productDetailBean is the empty instance from
                // the field initializer. YungouPay reads goods_id, storeName, name and quantity
                // from this bundle.
                if (isLogin()) {
                    Intent intent = new Intent(this,YungouPay.class);
                    Bundle b = new Bundle();
                    b.putInt("classid", 0);
                    b.putString("goods_id", productDetailBean.getGoods_id());
                    b.putString("storeName", productDetailBean.getStore().getStore_name());
                    b.putString("name", productDetailBean.getName());
                    b.putInt("quantity", quantity);
                    b.putString("toltal_money", quantity + "");
                    startAc(intent.putExtras(b));
                } else {
                    // Login opens with request code -1 here, while the code-view branch uses 1.
                    startAcForRes(new Intent(this, LoginAc.class), -1);
                }
                break;
            case R.id.tv_yungou_mycode://我的云购码
                if (isLogin()) {
                    startAc(new Intent(this, MyYungouCode.class).putExtra("goods_id", productDetailBean.getGoods_id()));
                } else {
                    startAcForRes(new Intent(this, LoginAc.class), 1);
                }
                break;
            case R.id.tv_yungou_checkProduct://查看商品详情
                startAc(new Intent(this, ProductDetailAc.class).putExtra("content", productDetailBean.getContent()));
                break;
            case R.id.tv_check_rule://查看云购规则
                startAc(new Intent(this, YungouRuleAc.class));
                break;
            case R.id.ibtn_jian://数量减
                // Integer.valueOf throws NumberFormatException if the shown text is not an
                // integer.
                quantity = Integer.valueOf(tv_shuliang.getText().toString().trim());
                // The lower bound is 1: at 1 the click changes nothing.
                if (quantity > 1) {
                    quantity--;
                    System.out.println("quantity:" + quantity);
                    tv_shuliang.setText(quantity + "");
                }
                break;
            case R.id.ibtn_jia://数量加
                quantity = Integer.valueOf(tv_shuliang.getText().toString().trim());
                // Stock is the upper bound. With stock "3" and 3 shown, 3 > 3 is false and the
                // toast appears. With 2 shown, quantity goes to 3.
                if (Integer.valueOf(productDetailBean.getStock()) > quantity) {
                    quantity++;
                    tv_shuliang.setText(quantity + "");
                    System.out.println("quantity:" + quantity);
                } else {
                    showToast("库存数量不足");
                }
                break;

            default:
                break;

        }
    }

    //商城商品详情
    private void getGoodsDetail(String goods_id) {
        showPD();
        // The result returns through handler_request to requestSuccess with sign "GetGoodsDetail".
        // The user id comes from the saved login info.
        DataService.getInstance().getGoodsDetail(handler_request, goods_id,
                PreferenceUtil.getLoginInfo(YungouDisplayingActivity.this).getUserid());
    }

    /**
     * Any other sign is ignored.
     */
    protected void requestSuccess(String sign, Bundle b) {
        if ("GetGoodsDetail".equals(sign)) {
            productDetailBean = (ProductDetailBean) b.getSerializable("data");
            setData();

        }
    }

    @SuppressLint("NewApi")
    private void setData() {
        ll_content.setVisibility(View.VISIBLE);
        int progress = 0;
        // cpl holds the completion percentage as a string. A null or empty value leaves progress
        // at 0.
        if (!Tools.isNull(productDetailBean.getCpl())) {
            progress = Integer.valueOf(productDetailBean.getCpl());
        }

        progressBar.setProgress(progress);
        progressBar.setIsHaveColor(true);
        tv_progress.setText("已完成" + progress + "%");
        // 测量TextView的实际宽度，使进度文本居中于进度位置
        size = (float) progress / 100 * (StaticField.SCREEN_WIDHT - DensityUtil.dip2px(100));
        paramTest = (LinearLayout.LayoutParams) tv_progress.getLayoutParams();
        // UNSPECIFIED specs let the view measure its natural width for the new "已完成N%" text before
        // the next layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tv_progress.measure(w, h);
        int width = tv_progress.getMeasuredWidth();
        // Centres the text on the progress point, offset by the 50 dp start of the bar. Continuing
        // the example with dip2px(50)=150 and text width 120: 312 + 150 - 60 = 402. The params
        // object is changed in place.
        paramTest.leftMargin = (int) (size + DensityUtil.dip2px(50) - width / 2);

        // Stock is parsed as an int. Zero or less gives a gray, disabled button. The orange branch
        // does not change the enabled state.
        if (Integer.valueOf(productDetailBean.getStock()) > 0) {
            btn_buy.setBackground(getResources().getDrawable(R.drawable.radius_orange));
        } else {
            btn_buy.setBackground(getResources().getDrawable(R.drawable.radius_gray));
            btn_buy.setEnabled(false);
        }
        // Image URLs are separated by "|".
        String[] list_picture = productDetailBean.getImages().split("\\|");
        if (list_picture != null && list_picture.length > 0) {
            ArrayList<String> picUrl = new ArrayList<String>();
            if (list_picture.length >= 1) {
                for (int i = 0; i < list_picture.length; i++) {
                    picUrl.add(list_picture[i]);
                }
                // Copies the last image to the front and then appends what is now index 1 (the
                // first image). For example, [A,B,C] becomes [C,A,B,C,A], and [A] becomes [A,A,A].
                picUrl.add(0, picUrl.get(picUrl.size() - 1));
                picUrl.add(picUrl.get(1));
                for (int i = 0; i < picUrl.size(); i++) {
                    ImageView img = new ImageView(this);
                    // The default icon shows until ImageLoader finishes loading the URL.
                    img.setImageResource(R.drawable.icon_default);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.getInstance().displayImage(picUrl.get(i), img, MyApplication.getInstance().getOptiondisplay());
                    slidingPlayView.addView(img);
                }
                slidingPlayView.startPlay();
            }
        }
        tv_name.setText(productDetailBean.getName());
        tv_worth.setText(productDetailBean.getOriginal_price());
        tv_join_count.setText(productDetailBean.getBuy_count());
        tv_sy_count.setText(productDetailBean.getStock());
        // getClound() is dereferenced directly. The info list it returns may be null and is handed
        // to the adapter as it is.
        arrayList = productDetailBean.getClound().getInfo();
        if (arrayList != null && arrayList.size() > 5) {
            // Keeps the first five records. They are copied into a new list because subList is
            // only a view of the original list.
            arrayList = new ArrayList<CloundInfo>(arrayList.subList(0, 5));
        }
        adapter.setList(arrayList);
    }


    protected void requestFail(String sign, Bundle b) {
    }

}
