/*
 * Lists the goods of the "clound" product type under an advert slider and a pager of recently
 * announced goods. init builds the views and starts a timer, then initData shows the progress
 * dialog and fires three requests. Each reply returns through handler_request into requestSuccess,
 * which tells them apart by sign. Pull-down reloads all three and pull-up fetches the next goods
 * page. The shared flags isCleanData, isPull and isFirst decide whether a reply replaces or
 * appends data. The order popup calls action to restart the list with a new sort order.
 */
package com.bm.kdjc.activity.yungou;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.MyWebview;
import com.bm.kdjc.adapter.RecentDisplayAdapter;
import com.bm.kdjc.adapter.YungouAdapter;
import com.bm.kdjc.bean.AdvertDataBean;
import com.bm.kdjc.bean.HomeAdvertBean;
import com.bm.kdjc.bean.ProductBean;
import com.bm.kdjc.bean.ProductInfoBean;
import com.bm.kdjc.bean.YungouRecentProductInfoBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.interfaces.ActionInterfaceInt;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.DensityUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.AbSlidingPlayView;
import com.bm.kdjc.view.ExtraListView;
import com.bm.kdjc.view.PopYunGouOrder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@InjectLayer(R.layout.ac_yungou)
public class YungouAc extends BaseAc implements ActionInterfaceInt, AdapterView.OnItemClickListener, AbSlidingPlayView.AbOnItemClickListener {

    private YungouAdapter adapter;

    @InjectView(binders = @InjectBinder(listeners = {
            OnClick.class}, method = "click"))
    ImageButton ibtn_back;
    @InjectView
    ExtraListView lv;
    @InjectView(binders = @InjectBinder(listeners = {
            OnClick.class}, method = "click"))
    LinearLayout ll_order;
    @InjectView(binders = @InjectBinder(listeners = {
            OnClick.class}, method = "click"))
    ImageView iv_left;
    @InjectView(binders = @InjectBinder(listeners = {
            OnClick.class}, method = "click"))
    ImageView iv_right;
    @InjectView
    AbSlidingPlayView slidingPlayView;
    @InjectView
    ViewPager viewpager_center;
    @InjectView
    LinearLayout ll_indictor;

    private PopYunGouOrder pw_ygOrder;
    /**
     * These are the page-indicator dots. They are rebuilt by initCount and recoloured by
     * countListener, one per pager page.
     */
    private ArrayList<View> count = new ArrayList<View>();
    private RecentDisplayAdapter recentDisplayAdapter;


    private ArrayList<YungouRecentProductInfoBean> productInfoBean;

    @InjectView
    PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * 商品列表
     **/
    private ArrayList<ProductInfoBean> cloudProductInfos = new ArrayList<ProductInfoBean>();
    private ArrayList<AdvertDataBean> advert_list_pictrue = new ArrayList<>();// 顶部广告图片的集合
    ScrollView mScrollView;
    /**
     * This is cleared after the first non-empty goods page, so the scroll-to-top in requestSuccess
     * happens only once.
     */
    boolean isFirst = true;
    /**
     * This is set by pull-down so that the next advert reply clears the old images before adding
     * new ones.
     */
    boolean isPull;

    private Timer timer;

    private int pageNum = Constant.PAGE_NUM;
    private int pageSize = Constant.PAGE_SIZE;
    /**
     * This is the sort order sent with every goods request. It is set by action and is 0 until
     * then.
     */
    private int order;
    /**
     * When true, the next non-empty goods reply replaces the list instead of appending to it.
     */
    private boolean isCleanData;

    private void getView() {

        // The slider keeps a 16:9 ratio to the screen width, with integer division: a 1080 px
        // width gives a height of 9720 / 16 = 607.
        slidingPlayView.setLayoutParams(new LinearLayout.LayoutParams(StaticField.SCREEN_WIDHT, StaticField.SCREEN_WIDHT * 9 / 16));
        slidingPlayView.setOnItemClickListener(this);

        pw_ygOrder = new PopYunGouOrder(this, this);
        adapter = new YungouAdapter(this, cloudProductInfos);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        recentDisplayAdapter = new RecentDisplayAdapter(this);
        viewpager_center.setAdapter(recentDisplayAdapter);
        viewpager_center.setOnPageChangeListener(countListener);

        // 设置定时器
        timer = new Timer();
        // TimerTask runs off the main thread, so it only posts message 2. The handler then turns
        // the pager on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The first tick comes after 6000 ms, then one every 5000 ms until onDestroy
                // cancels the timer.
                handler.sendEmptyMessage(2);
            }
        }, 6000, 5000);

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down restarts at the first page and marks the list and the adverts for
                // replacement, then reissues all three requests.
                pageNum = Constant.PAGE_NUM;
                isCleanData = true;
                isPull = true;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up asks for the next page and appends it. pageNum stays advanced even if
                // that request fails.
                pageNum++;
                isCleanData = false;
                getProduct();
            }

        });
        // The inner ScrollView is kept so that requestSuccess can scroll it to the top.
        mScrollView = mPullRefreshScrollView.getRefreshableView();

    }

    @InjectInit
    private void init() {
        getView();
        initData();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2:
                    pageChange();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 滚动中奖纪录.
     **/
    private void pageChange() {
        // This advances the announced-goods pager one page and wraps from the last page back to
        // page 0, so the timer loops through the pages.
        int i = viewpager_center.getCurrentItem();

        if (i == recentDisplayAdapter.getCount() - 1) {
            viewpager_center.setCurrentItem(0);
        } else {
            viewpager_center.setCurrentItem(i + 1);
        }
    }

    private void initData() {
        // The three requests run in parallel, and their replies may arrive in any order, each
        // handled by its own sign.
        showPD();
        getAdverts();
        getAnnouncedGoodsList();
        getProduct();
    }

    private void getProduct() {
        DataService.getInstance().getProduct(handler_request, "clound", null, null, null, pageNum + "", pageSize + "", order + "");
    }

    private void getAnnouncedGoodsList() {
        DataService.getInstance().getAnnouncedGoodsList(handler_request);
    }

    private void click(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finishCurrentAc();
                break;
            case R.id.ll_order:
                // The order popup is anchored to ll_order, and this toggles it open or closed.
                if (pw_ygOrder.isShowing()) {
                    pw_ygOrder.dismiss();
                } else {
                    pw_ygOrder.show(ll_order);
                }
                break;
            case R.id.iv_left:
                // This steps back one page but stops at page 0, without wrapping.
                if (viewpager_center.getCurrentItem() != 0) {
                    viewpager_center.setCurrentItem(viewpager_center.getCurrentItem() - 1);
                }
                break;
            case R.id.iv_right:
                if (viewpager_center.getCurrentItem() <= viewpager_center.getChildCount()) {
                    viewpager_center.setCurrentItem(viewpager_center.getCurrentItem() + 1);
                }
                break;
        }
    }

    ViewPager.OnPageChangeListener countListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {

            for (View view : count) {
                view.setBackgroundResource(R.drawable.shape_white_point_spcial);
            }
            // This highlights the dot at the selected page index, so it needs count to hold a dot
            // for that index.
            count.get(arg0).setBackgroundResource(R.drawable.shape_orange_point_spcial);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    protected void requestSuccess(String sign, Bundle bundle) {
        if (StaticField.GET_GOODSLIST.equals(sign)) {
            ProductBean cloudProductBean = (ProductBean) bundle.getSerializable("data");
            // The pull-to-refresh indicator is stopped on every goods reply, including an empty
            // one.
            mPullRefreshScrollView.onRefreshComplete();
            // An empty page changes nothing, and isCleanData stays true. After an empty pull-down
            // reply, the old items remain until a later non-empty reply replaces them.
            if (cloudProductBean.getInfo() != null && cloudProductBean.getInfo().size() > 0) {
                if (isCleanData) {
                    cloudProductInfos.clear();
                    isCleanData = false;
                }
                cloudProductInfos.addAll(cloudProductBean.getInfo());
                adapter.notifyDataSetChanged();
                if (isFirst) {
                    mScrollView.smoothScrollTo(0, 0);
                    isFirst = false;
                }
            }
        } else if ("GetAnnouncedGoodsList".equals(sign)) {
            productInfoBean = (ArrayList<YungouRecentProductInfoBean>) bundle.getSerializable("data");
            recentDisplayAdapter.setList(productInfoBean);
            // The dots are rebuilt for the new list size.
            initCount(productInfoBean.size());
        } else if ("GetAdverts".equals(sign)) {
            HomeAdvertBean homeAdver = (HomeAdvertBean) bundle.getSerializable("data");

            // On a pull-down the previous images and views are dropped, so the padding below is
            // not applied on top of old padding.
            if (isPull) {
                advert_list_pictrue.clear();
                slidingPlayView.removeAllViews();
                isPull=true;
            }
            if (homeAdver.getAdverts() != null) {
                advert_list_pictrue.addAll(homeAdver.getAdverts());
            }


            // The list is padded at both ends for looping. For example, [A,B,C] becomes [C,A,B,C],
            // then [C,A,B,C,A], and a single A becomes [A,A,A]. One ImageView is added per padded
            // entry.
            if (advert_list_pictrue.size() != 0) {
                advert_list_pictrue.add(0, advert_list_pictrue.get(advert_list_pictrue.size() - 1));
                advert_list_pictrue.add(advert_list_pictrue.get(1));
                for (int i = 0; i < advert_list_pictrue.size(); i++) {
                    ImageView img = new ImageView(this);
                    img.setImageResource(R.drawable.icon_default);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.getInstance().displayImage(advert_list_pictrue.get(i).getAttach(), img, MyApplication.getInstance().getOptiondisplay());
                    slidingPlayView.addView(img);
                }
                slidingPlayView.startPlay();
            }
        }
    }

    @Override
    protected void requestFail(String sign, Bundle bundle) {
        if (StaticField.GET_GOODSLIST.equals(sign)) {
            mPullRefreshScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        ProductInfoBean bean = cloudProductInfos.get(position);
        // A goods item counts as finished when Tools.isEnd reports its downtime as ended or its
        // stock is zero or below. Stock must parse as an integer. Finished goods open the result
        // screen, and all others open the live one.
        if (Tools.isEnd(bean.getDowntime())||Integer.valueOf(bean.getStock())<=0){
            Intent intent_end = new Intent(this, YungouDisplayedActivity.class);
            intent_end.putExtra("goods_id", bean.getGoods_id());
            startAc(intent_end);
        } else {
            Intent intent_display = new Intent(YungouAc.this, YungouDisplayingActivity.class);
            intent_display.putExtra("goods_id", bean.getGoods_id());
            startAc(intent_display);
        }
    }

    private void getAdverts() {
        DataService.getInstance().getAdverts(handler_request, "3");
    }

    @Override
    public void onClick(int position) {
        // The position indexes the padded advert list, and an advert with no link URL does
        // nothing.
        if (!Tools.isNull(advert_list_pictrue.get(position).getLink_url())) {
            startAc(new Intent(YungouAc.this, MyWebview.class).putExtra("url", advert_list_pictrue.get(position).getLink_url()));
        }
    }

    @Override
    protected void onDestroy() {
        // The pager's timer stops with the screen.
        timer.cancel();
        super.onDestroy();
    }

    private void initCount(int size) {
        // This makes one dot per pair of items, rounded up: 5 items give 3 dots and 4 give 2. With
        // 2 or fewer items no dots are shown.
        int num = size % 2 == 0 ? size / 2 : size / 2 + 1;
        count.clear();
        ll_indictor.removeAllViews();
        if (num > 1) {
            for (int i = 0; i < num; i++) {
                View view = new View(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
                params.leftMargin = DensityUtil.dip2px(this, 4);
                params.rightMargin = DensityUtil.dip2px(this, 4);
                view.setLayoutParams(params);
                view.setBackgroundResource(R.drawable.shape_white_point_spcial);
                // Only the first dot starts orange, matching page 0.
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.shape_orange_point_spcial);
                }
                count.add(view);
                ll_indictor.addView(view);
            }
        }
    }

    @Override
    public void action(int id) {
        // The chosen id becomes the sort order, and the list restarts from the first page with its
        // items replaced once a non-empty reply arrives.
        order = id;
        pageNum = Constant.PAGE_NUM;
        isCleanData = true;
        showPD();
        getProduct();
    }

}
