/*
 * The home screen activity. It builds a vertical two-page pager: the first page is a
 * pull-to-refresh scroll view with a banner carousel, shortcut tiles and two product grids, and
 * the second page is a single image. On init it asks the Baidu location client for a fix (only
 * when online) and starts a chain of requests. The chain fetches adverts first, then recommended
 * goods of type "discount", "rush" and "clound". requestSuccess issues each step when the previous
 * response arrives and tells responses apart by sign. Click handlers read the advert and product
 * lists that those responses fill, and a pull-to-refresh sets isClearData so the next response
 * empties them before refilling.
 */
package com.bm.kdjc.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bm.kdjc.BaseViewAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.center.ChongZhiAc;
import com.bm.kdjc.activity.center.DeliversAc;
import com.bm.kdjc.activity.center.DiscountCenterAc;
import com.bm.kdjc.activity.center.SeckillAc;
import com.bm.kdjc.activity.find.ArticleDetailActivity;
import com.bm.kdjc.activity.find.FindAc;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.near.ShopProduceActivity;
import com.bm.kdjc.activity.news.NewsActivity;
import com.bm.kdjc.activity.shopping.ProductDetailDiscountAc;
import com.bm.kdjc.activity.shopping.ProductDetailNormalAc;
import com.bm.kdjc.activity.shopping.ProductDetailSeckillAc;
import com.bm.kdjc.activity.yungou.YungouAc;
import com.bm.kdjc.activity.yungou.YungouDisplayedActivity;
import com.bm.kdjc.activity.yungou.YungouDisplayingActivity;
import com.bm.kdjc.adapter.RecommendAdapter;
import com.bm.kdjc.adapter.SelkillHomeAdapter;
import com.bm.kdjc.bean.AdvertDataBean;
import com.bm.kdjc.bean.HomeAdvertBean;
import com.bm.kdjc.bean.ProductInfoBean;
import com.bm.kdjc.directionalviewpager.DirectionalScrollView;
import com.bm.kdjc.directionalviewpager.DirectionalViewPager;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.AbSlidingPlayView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
@InjectLayer(parent = R.id.fl_common, value = R.layout.ac_home)
public class HomeAc extends BaseViewAc implements AdapterView.OnItemClickListener, BDLocationListener,
		View.OnClickListener, AbSlidingPlayView.AbOnItemClickListener {
	@InjectView
	ImageView iv_home_scan, iv_home_news;
	@InjectView
	LinearLayout ll_search;
	@InjectView
	DirectionalViewPager pager;

	/**
	 * Scroll view that wraps the top page; every success or failure response calls
	 * onRefreshComplete on it, so the refresh header closes after each step of the request chain.
	 */
	private DirectionalScrollView sv;

	/**
	 * Banner carousel whose pages are one ImageView per entry of advert_list_pictrue, including
	 * the two wrap-around copies added in requestSuccess.
	 */
	private AbSlidingPlayView slidingPlayView;
	private ImageView iv_shsm, iv_chongzhi;

	private RelativeLayout rl_home_bar_lookCity, rl_home_bar_discount, rl_home_bar_selkill, rl_home_bar_recommend;
	private ImageView iv_dicount_product, iv_eat_city, iv_address_city, iv_live_city;
	private LinearLayout ll_hotActivity;
	private ImageView iv_bottom;

	private GridView gv_home_seckill, gv_home_recommend;
	private SelkillHomeAdapter adapter_selkill;
	private RecommendAdapter adapter_recommend;

	private LinearLayout ll_eat_city, ll_address_city, ll_live_city;

	/**
	 * Only the first three entries are shown, by changJinCityPictrue.
	 */
	private List<AdvertDataBean> advert_list_jincity; // 今日城市广告
	private ArrayList<AdvertDataBean> advert_list_pictrue,advert_list_hotActivity; // 滚动图广告
	/**
	 * Holds the last advert with board ADVERT_HOME_PULL; it supplies the pager background and the
	 * target for iv_bottom clicks, and it is overwritten rather than cleared on refresh.
	 */
	private AdvertDataBean advert_acitivty_page; // 进店大转盘

	/**
	 * First item of the "discount" response; iv_dicount_product clicks open it only once it has a
	 * goods id.
	 */
	private ProductInfoBean recommen_discount; // 特价商品
	/**
	 * recommenLists is replaced by each goods response, while recommen_selkill and recommen_yungou
	 * keep at most two products each, the ones the grids and onItemClick index by position.
	 */
	private ArrayList<ProductInfoBean> recommenLists,recommen_selkill,recommen_yungou; // 三种人气商品

	/**
	 * Accumulates every advert received; without the refresh clear, a second advert response would
	 * be appended and classified again together with the old ones.
	 */
	private ArrayList<AdvertDataBean> advertList; // 全部广告数据

	/*------------------------------------地图定位开启-------------------------------------*/
	public LocationClient locationClient;
	public BDLocationListener myListener;
	private LocationClientOption clientOption;
	
	/**
	 * Set by pull-to-refresh and consumed by the next successful response of any sign, which
	 * empties the lists and views and resets it.
	 */
	private boolean isClearData = false; //是否清空数据

	/************************************* Init *********************************/
	@InjectInit
	private void init() {
		// Runs before initView, whose layout sizes read StaticField.SCREEN_WIDHT.
		Tools.getScreenWidth(this);
		initView();
		// The data request below runs whether or not location could be started.
		if (Tools.checkIsOnLine(this)) {
			startLoc();
		} else {
			showToast("您还没有连接网络");
		}
		initData();
	}

	private void initData() {
		MyApplication.getInstance().setActivity(this);
		// 获取广告
		showPD();
		getAdverts();
	}

	/*************************************** location ****************************************************************************/


	public void startLoc() {
		// Stops a previously started client before a new one replaces it.
		stopLocation();
		locationClient = new LocationClient(getApplicationContext());
		clientOption = new LocationClientOption();
		clientOption.setOpenGps(true);
		clientOption.setCoorType("bd09ll"); //设置坐标类型
		// Asks for a fix every 30 000 ms, but onReceiveLocation stops the client on the first
		// result, so each startLoc yields one fix.
		clientOption.setScanSpan(1000 * 30);
		locationClient.setLocOption(clientOption);
		locationClient.registerLocationListener(this);
		locationClient.start();
	}

	/**
	 * Stops and releases the client only when it is started; a client that exists but has not
	 * started keeps its reference.
	 */
	private void stopLocation() {
		if (locationClient != null) {
			if (locationClient.isStarted()) {
				locationClient.stop();
				locationClient = null;
				clientOption = null;
			}
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Both coordinates must be strictly above zero to be saved. For example 31.2/121.5 is
		// stored as is, while a failed 0/0 fix stores 0.0/0.0 and shows a toast.
		double latitude = location.getLatitude();
		double longitude = location.getLongitude(); 
		stopLocation();
		if (latitude > 0 && longitude > 0) {
			PreferenceUtil.setLatitude(this,latitude);
			PreferenceUtil.setLongitude(this,longitude);
		} else {
			showToast("当前定位失败,请检查网络");
			PreferenceUtil.setLatitude(this,0.0);
			PreferenceUtil.setLongitude(this,0.0);
		}

	}


	@Override
	protected void onDestroy() {
		// After a successful fix stopLocation has already nulled the client, so this only stops
		// one that never reported.
		if (locationClient != null) {
			locationClient.stop();
		} 
		System.gc();
		super.onDestroy();
	}

	/*************************************** View ****************************************************************************/
	private void initView() {

		// Page 0 is the scroll view page and page 1 is view_bottom, stacked vertically.
		pager.setOrientation(DirectionalViewPager.VERTICAL);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Returning to the first page lets its scroll view scroll again.
				if (arg0 == 0) {
					sv.setCanScorll(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		
		List<View> list_view = new ArrayList<View>();

		// view_top goes inside the scroll view, so the banners and grids scroll within page 0.
		View view_top_front = LayoutInflater.from(this).inflate(R.layout.ac_home_top_front, null);
		sv = (DirectionalScrollView) view_top_front.findViewById(R.id.pull_sv);
		View view_top = LayoutInflater.from(this).inflate(R.layout.ac_home_top, null);
		sv.addChild(view_top);
		View view_bottom = LayoutInflater.from(this).inflate(R.layout.ac_home_bottom, null);

		list_view.add(view_top_front);
		list_view.add(view_bottom);
		
		sv.setonRefreshListener(new DirectionalScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The header shows the refresh moment as an abbreviated date and time; then
				// isClearData is set before initData restarts the whole request chain.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				sv.setHeadViewTime(label);
				isClearData = true;
				initData();
			}
		});

		pager.setAdapter(new GuidePageAdapter(list_view));

		iv_shsm = (ImageView) view_top.findViewById(R.id.iv_shsm);
		iv_chongzhi = (ImageView) view_top.findViewById(R.id.iv_chongzhi);
		
		slidingPlayView = (AbSlidingPlayView) view_top.findViewById(R.id.slidingPlayView);
		// A 16:9 banner: with a 1080 px screen the height is 1080*9/16 = 607 after integer
		// division.
		LinearLayout.LayoutParams rl_lp = new LinearLayout.LayoutParams(StaticField.SCREEN_WIDHT, StaticField.SCREEN_WIDHT * 9 / 16);
		slidingPlayView.setLayoutParams(rl_lp);
		slidingPlayView.setOnItemClickListener(this);

		rl_home_bar_lookCity = (RelativeLayout) view_top.findViewById(R.id.rl_home_bar_lookCity);
		rl_home_bar_discount = (RelativeLayout) view_top.findViewById(R.id.rl_home_bar_discount);
		rl_home_bar_selkill = (RelativeLayout) view_top.findViewById(R.id.rl_home_bar_selkill);
		rl_home_bar_recommend = (RelativeLayout) view_top.findViewById(R.id.rl_home_bar_recommend);

		ll_eat_city = (LinearLayout) view_top.findViewById(R.id.ll_eat_city);
		ll_address_city = (LinearLayout) view_top.findViewById(R.id.ll_address_city);
		ll_live_city = (LinearLayout) view_top.findViewById(R.id.ll_live_city);

		iv_dicount_product = (ImageView) view_top.findViewById(R.id.iv_dicount_product);
		// Height is a third of the width, for example 360 px on a 1080 px screen.
		LinearLayout.LayoutParams ll_lp = new LinearLayout.LayoutParams(StaticField.SCREEN_WIDHT, StaticField.SCREEN_WIDHT / 3);
		iv_dicount_product.setLayoutParams(ll_lp);
		
		ll_hotActivity = (LinearLayout) view_top.findViewById(R.id.ll_hotActivity);
		
		gv_home_seckill = (GridView) view_top.findViewById(R.id.gv_home_seckill);
		gv_home_recommend = (GridView) view_top.findViewById(R.id.gv_home_recommend);

		iv_eat_city = (ImageView) view_top.findViewById(R.id.iv_eat_city);
		iv_address_city = (ImageView) view_top.findViewById(R.id.iv_address_city);
		iv_live_city = (ImageView) view_top.findViewById(R.id.iv_live_city);

		iv_bottom = (ImageView) view_bottom.findViewById(R.id.iv_bottom);

		// set click listener
		gv_home_recommend.setOnItemClickListener(this);
		gv_home_seckill.setOnItemClickListener(this);
		iv_home_scan.setOnClickListener(this);
		iv_home_news.setOnClickListener(this);
		iv_shsm.setOnClickListener(this);
		iv_chongzhi.setOnClickListener(this);
		iv_dicount_product.setOnClickListener(this);
		rl_home_bar_lookCity.setOnClickListener(this);
		rl_home_bar_discount.setOnClickListener(this);
		rl_home_bar_selkill.setOnClickListener(this);
		rl_home_bar_recommend.setOnClickListener(this);
		ll_eat_city.setOnClickListener(this);
		ll_address_city.setOnClickListener(this);
		ll_live_city.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		iv_bottom.setOnClickListener(this);

		// Adapters start empty and receive their lists via setList in requestSuccess.
		adapter_selkill = new SelkillHomeAdapter(this);
		gv_home_seckill.setAdapter(adapter_selkill);
		adapter_recommend = new RecommendAdapter(this);
		gv_home_recommend.setAdapter(adapter_recommend);

	}

	/**
	 * Handles scan, search and news clicks. For news, a logged-out user is sent to LoginAc with
	 * request code 0 instead.
	 */
	private void click(View v) {
		switch (v.getId()) {
		case R.id.iv_home_scan:
			startAcForRes(new Intent(this, CaptureActivity.class), 0);
			break;
		case R.id.ll_search:
			startAc(new Intent(this, SearchActivity.class));
			break;
		case R.id.iv_home_news:
			// 检测是否为登录状态
			if (!PreferenceUtil.getLoginStatus(this)) {
				startAcForRes(new Intent(this, LoginAc.class), 0);
				return;
			}
			startAc(new Intent(this, NewsActivity.class));
			break;
		}
	}

	@Override
	protected int getAcIndex() {
		return 0;
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		// Ends the refresh indicator on every response, including intermediate steps of the chain.
		sv.onRefreshComplete();
		
		// Clearing runs on the first response after a refresh, before its data is added, so addAll
		// below starts from an empty advertList and the views do not show duplicates.
		if (isClearData) {
			if (advertList != null && !advertList.isEmpty()) {
				advertList.clear();
			}
			if (advert_list_hotActivity != null && !advert_list_hotActivity.isEmpty()) {
				advert_list_hotActivity.clear();
			}
			if (advert_list_jincity != null && !advert_list_jincity.isEmpty()) {
				advert_list_jincity.clear();
			}
			if (advert_list_pictrue != null && !advert_list_pictrue.isEmpty()) {
				advert_list_pictrue.clear();
			}
			ll_hotActivity.removeAllViews();
			if (slidingPlayView != null) {
				slidingPlayView.removeAllViews();
			}
			if (recommen_selkill != null && !recommen_selkill.isEmpty()) {
				recommen_selkill.clear();
			}
			if(recommen_yungou != null && !recommen_yungou.isEmpty()){
				recommen_yungou.clear();
			}
			isClearData = false;
		}
		// GetAdverts feeds the adverts; GetRecommendGoodsList is told apart by the type of its
		// first product.
		if ("GetAdverts".equals(sign)) {
			// 获取广告 后获取商品列表
			HomeAdvertBean homeAdver = (HomeAdvertBean) bundle.getSerializable("data");
			// An empty or missing advert list ends the chain here, so no product requests are
			// made.
			if (homeAdver != null && homeAdver.getAdverts() != null && !homeAdver.getAdverts().isEmpty()) {
				if (advertList == null) {
					advertList = new ArrayList<AdvertDataBean>();
				}
				if (advert_list_hotActivity == null) {
					advert_list_hotActivity = new ArrayList<AdvertDataBean>();
				}
				if (advert_list_pictrue == null) {
					advert_list_pictrue = new ArrayList<AdvertDataBean>();
				}
				if (advert_list_jincity == null) {
					advert_list_jincity = new ArrayList<AdvertDataBean>();
				}
				// Play-board and city-board adverts are exclusive, while the pull and hot-activity
				// checks are separate ifs applied to every advert.
				advertList.addAll(homeAdver.getAdverts());
				// 处理广告
				for (AdvertDataBean advert : advertList) {
					if (Constant.ADVERT_HOME_PLAY.equals(advert.getBoard_id())) { //首页滚动图
						advert_list_pictrue.add(advert);
					}else if (Constant.ADVERT_HOME_JINCITY.equals(advert.getBoard_id())) { //今日城市广告
						advert_list_jincity.add(advert);
					}if (Constant.ADVERT_HOME_PULL.equals(advert.getBoard_id())) { //进店大转盘
						advert_acitivty_page = advert;
					}
					if (Constant.ADVERT_HOME_HOT_ACTIVITY.equals(advert.getBoard_id())) {//热区小广告
						advert_list_hotActivity.add(advert);
					}
				}
				//处理首页滚动图
				if (advert_list_pictrue.size() != 0) {
					// Adds a copy of the last banner at the front and a copy of the original first
					// banner (now at index 1) at the end, so the carousel can wrap. For example,
					// [A,B,C] becomes [C,A,B,C] and then [C,A,B,C,A]; a single [A] becomes
					// [A,A,A].
					advert_list_pictrue.add(0, advert_list_pictrue.get(advert_list_pictrue.size() - 1));
					advert_list_pictrue.add(advert_list_pictrue.get(1));
					for (int i = 0; i < advert_list_pictrue.size(); i++) {
						ImageView img = new ImageView(this);
						// Placeholder until ImageLoader finishes loading the advert image.
						img.setImageResource(R.drawable.icon_default);
						img.setScaleType(ImageView.ScaleType.CENTER_CROP);
						ImageLoader.getInstance().displayImage(advert_list_pictrue.get(i).getAttach(), img,
								MyApplication.getInstance().getOptiondisplay());
						slidingPlayView.addView(img);
					}
					slidingPlayView.startPlay();
				} 
				// 处理今日城市3个广告
				changJinCityPictrue(advert_list_jincity);
				// 继续执行获取特价商品
				getRecommendGoodsList("discount");
			}
		} else if ("GetRecommendGoodsList".equals(sign)) { //处理推荐商品
			// An empty or null list stops the chain at this step.
			recommenLists = (ArrayList<ProductInfoBean>) bundle.getSerializable("data");
			if (recommenLists != null && !recommenLists.isEmpty()) {
				if ("discount".equals(recommenLists.get(0).getType())) {// 特价商品
					// 处理特价
					recommen_discount = recommenLists.get(0);
					ImageLoader.getInstance().displayImage(recommen_discount.getImage_default(), iv_dicount_product,
							MyApplication.getInstance().getOptiondisplay());
					// 继续执行 抢购列表数据
					getRecommendGoodsList("rush");
				} else if ("rush".equals(recommenLists.get(0).getType())) { //抢购商品
					// 处理抢购数据
					for (ProductInfoBean productInfoBean : recommenLists) {
						// Keeps the first two products; later ones fail the size check and are
						// dropped.
						if (recommen_selkill == null) {
							recommen_selkill = new ArrayList<ProductInfoBean>();
						}
						if (recommen_selkill.size() < 2) {
							recommen_selkill.add(productInfoBean);
						}
					}
					adapter_selkill.setList(recommen_selkill);
					// 继续执行 云购推荐
					getRecommendGoodsList("clound");
				} else if ("clound".equals(recommenLists.get(0).getType())) { //获取最新云购商品
					// 处理最新云购数据
					if (recommen_yungou == null) {
						recommen_yungou = new ArrayList<ProductInfoBean>();
					}
					for (ProductInfoBean productInfoBean : recommenLists) {
						// Same cap of two as the seckill list, for the cloud-purchase grid.
						if (recommen_yungou.size() < 2 ) {
							recommen_yungou.add(productInfoBean);
						}
					}
					adapter_recommend.setList(recommen_yungou);
					
					// This list exists here because the chain only reaches this step after an
					// advert response created it.
					if (!advert_list_hotActivity.isEmpty()) {
						
						// Each hot-activity image is screen width by a third of it, separated by
						// 10 dp spacer views. Three adverts give image, spacer, image, spacer,
						// image, with no spacer after the last.
						LinearLayout.LayoutParams rpLayoutParams = new LinearLayout.LayoutParams
								(StaticField.SCREEN_WIDHT, StaticField.SCREEN_WIDHT / 3);
						LinearLayout.LayoutParams rp_padding = new LinearLayout.LayoutParams
								(StaticField.SCREEN_WIDHT, Tools.DPtoPX(this,10));
						
						for (int j = 0; j < advert_list_hotActivity.size(); j++) {
							ImageView iv = new ImageView(this);
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
							iv.setLayoutParams(rpLayoutParams);
							// The tag keeps the advert index so the click listener can find the
							// matching advert.
							iv.setTag(j);
							ll_hotActivity.addView(iv);
							if (j != advert_list_hotActivity.size() - 1) {
								ImageView ivs = new ImageView(this);
								ivs.setLayoutParams(rp_padding);
								ll_hotActivity.addView(ivs);
							}
							iv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									int i = (Integer) v.getTag();
									goToActivity(advert_list_hotActivity.get(i));
								}
							});
							ImageLoader.getInstance().displayImage(
									advert_list_hotActivity.get(j).getAttach(), iv,
									MyApplication.getInstance().getOptiondisplay());
						}
						
					}
					
					//Activity 底部背景图
					if (advert_acitivty_page != null) {
						// Loads the pull advert's image and sets it as the pager background when
						// done; failure or cancel leaves the background unchanged.
						ImageLoader.getInstance().loadImage(advert_acitivty_page.getAttach(), new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								
							}
							
							// View.setBackground needs API level 16, hence the lint suppression.
							@SuppressLint("NewApi")
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								BitmapDrawable bd = new BitmapDrawable(getResources(), loadedImage);
								pager.setBackground(bd);
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								
							}
						});
					}
				}
			}
		}
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
		// A failed step only closes the refresh header; the lists keep their data and the chain
		// stops at that step.
		sv.onRefreshComplete();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.gv_home_recommend: //最新云购
			// cpl is parsed as an integer: "100" counts as revealed and opens
			// YungouDisplayedActivity, while "57" or an empty value opens
			// YungouDisplayingActivity.
			if (!Tools.isNull(recommen_yungou.get(position).getCpl()) && (Integer.valueOf(recommen_yungou.get(position).getCpl())) == 100) {
				//已经揭晓
				Intent intent_end = new Intent(this, YungouDisplayedActivity.class);
				intent_end.putExtra("goods_id", recommen_yungou.get(position).getGoods_id());
				startAc(intent_end);
			}else {
				//没有揭晓
				Intent intent_display = new Intent(this, YungouDisplayingActivity.class);
				intent_display.putExtra("goods_id", recommen_yungou.get(position).getGoods_id());
				startAc(intent_display);
			}
			break;
		case R.id.gv_home_seckill: //限时秒杀
			// position indexes recommen_selkill, the same list given to the seckill adapter.
			startAc(new Intent(this, ProductDetailSeckillAc.class).putExtra("goods_id", recommen_selkill.get(position).getGoods_id()));
			break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks only the result code, not the request code. A "result" extra starting with "http"
		// or "www" opens in MyWebview, and any other text is ignored.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			if (!Tools.isNull(result)) {
				if (result.startsWith("http") || result.startsWith("www")) {
					startAc(new Intent(this, MyWebview.class).putExtra("url", result));
				}
			}
		}
	}
	
	/**
	 * 处理今日城市3张 轮播
	 * @param list 今日城市广告
	 */
	private void changJinCityPictrue(List<AdvertDataBean> list){
		// Fills at most three image views by index; extra adverts are ignored, and with fewer than
		// three the remaining views keep their current image.
		for (int i = 0; i < list.size(); i++) {
			if (i == 0 ) {
				ImageLoader.getInstance().displayImage(list.get(i).getAttach(), iv_eat_city,
						MyApplication.getInstance().getOptiondisplay());
			}
			if (i == 1) {
				ImageLoader.getInstance().displayImage(list.get(i).getAttach(), iv_address_city,
						MyApplication.getInstance().getOptiondisplay());
			}
			if (i == 2) {
				ImageLoader.getInstance().displayImage(list.get(i).getAttach(), iv_live_city,
						MyApplication.getInstance().getOptiondisplay());
			}
		}
	}
	
	/**
	 * Routes an advert by relation type and, for goods, by goods type; unknown types do nothing,
	 * and a link needs a non-empty URL.
	 */
	private void goToActivity(AdvertDataBean bean) {
		if ("link".equals(bean.getRelation_type())) {// 链接
			if (!Tools.isNull(bean.getLink_url())) {
				startAc(new Intent(HomeAc.this, MyWebview.class).putExtra("url", bean.getLink_url()));
			}
		} else if ("goods".equals(bean.getRelation_type())) {// 商品
			if ("ordinary".equals(bean.getGoods_type())) {
				// 普通商品 详情
				startAc(new Intent(HomeAc.this, ProductDetailNormalAc.class).putExtra("goods_id", bean.getRelation_id()));
			} else if ("rush".equals(bean.getGoods_type())) {// 限时秒杀
				startAc(new Intent(HomeAc.this, ProductDetailSeckillAc.class).putExtra("goods_id", bean.getRelation_id()));
			} else if ("discount".equals(bean.getGoods_type())) {// 特价商品
				startAc(new Intent(HomeAc.this, ProductDetailDiscountAc.class).putExtra("goods_id", bean.getRelation_id()));
			}
		} else if ("news".equals(bean.getRelation_type())) {// 新闻
			startAc(new Intent(HomeAc.this, ArticleDetailActivity.class).putExtra("content_id", bean.getRelation_id()));
		} else if ("store".equals(bean.getRelation_type())) {//店铺
			startAc(new Intent(HomeAc.this, ShopProduceActivity.class).putExtra("store_id", bean.getRelation_id()));
		}
	}
	
	// 获取广告
	private void getAdverts() {
		// The response arrives in requestSuccess with sign GetAdverts.
		DataService.getInstance().getAdverts(handler_request, "1");
	}

	// 获取推荐商品
	private void getRecommendGoodsList(String type) {
		// type is one of "discount", "rush" or "clound" and selects the chain step that the
		// response will run.
		DataService.getInstance().getRecommendGoodsList(handler_request, type);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_home_scan:
			startAcForRes(new Intent(this, CaptureActivity.class), 0);
			break;
		case R.id.ll_search:
			startAc(new Intent(this, SearchActivity.class));
			break;
		case R.id.iv_home_news:
			// Opens LoginAc with startActivity, so no result comes back to onActivityResult from
			// this path.
			if (!PreferenceUtil.getLoginStatus(this)) {
				startActivity(new Intent(this, LoginAc.class));
			} else {
				startAc(new Intent(this, NewsActivity.class));
			}
			
			break;
		case R.id.iv_bottom: //进店大转盘 activity
			// Does nothing until an advert of board ADVERT_HOME_PULL has been received.
			if (advert_acitivty_page != null) {
				goToActivity(advert_acitivty_page);
			}
			break;
			
		case R.id.iv_shsm: //生活商城 - 送货
			startAc(new Intent(this, DeliversAc.class));
			break;
		case R.id.iv_chongzhi: // 生活商城 - 充值
			startAc(new Intent(this, ChongZhiAc.class));
			break;
		case R.id.rl_home_bar_lookCity: //去找城里
		// Falls through, so both views open FindAc without an action extra, then close the home
		// screen.
		case R.id.ll_eat_city: //美食找城里
			startAc(new Intent(this, FindAc.class));
			finishCurrentAc();
			break;
		case R.id.rl_home_bar_discount: //生活商城 - 优惠
			startAc(new Intent(this, DiscountCenterAc.class));
			break;
		case R.id.iv_dicount_product: //特价商品  
			// Does nothing until a discount product with a goods id has arrived.
			if (recommen_discount != null && !TextUtils.isEmpty(recommen_discount.getGoods_id())) {
				startAc(new Intent(this, ProductDetailDiscountAc.class).putExtra("goods_id", recommen_discount.getGoods_id()));
			}
			break;
		case R.id.rl_home_bar_selkill: //生活商城 - 秒杀
			startAc(new Intent(this, SeckillAc.class));
			break;
		case R.id.rl_home_bar_recommend: //生活商城 - 云购
			startAc(new Intent(this, YungouAc.class));
			break;
		case R.id.ll_address_city: //地址找城里
			// The "action" extra of "2" or "3" tells FindAc which of the three city entries was
			// tapped.
			startAc(new Intent(this, FindAc.class).putExtra("action", "2"));
			finishCurrentAc();
			break;
		case R.id.ll_live_city: //居住找城里
			startAc(new Intent(this, FindAc.class).putExtra("action", "3"));
			finishCurrentAc();
			break;
		}
		
	}

	@Override
	public void onClick(int position) {//广告点击
		// position indexes the padded banner list, so the wrap-around copies open the same URL as
		// their originals; a banner opens only when its link_url is set.
		if (!Tools.isNull(advert_list_pictrue.get(position).getLink_url())) {
			startAc(new Intent(this, MyWebview.class).putExtra("url", advert_list_pictrue.get(position).getLink_url()));
		}
	}

}
