/*
 * Shows a flash-sale product screen. init reads goods_id from the launching intent and requests
 * the goods detail. The GetGoodsDetail reply reaches requestSuccess, which stores the bean and
 * calls setData to fill the views, build the image carousel and the spec dialog, and start the
 * countdown through changStatus. One Timer posts a tick every second to mHandler, which decrements
 * l_time and moves type from not started to running to ended. Favourite and reminder replies come
 * back through requestSuccess by sign, where the reminder reply sets or cancels an AlarmManager
 * broadcast keyed by the goods id's hash, while the spec dialog reports choices through callback
 * for goToComfirm.
 */
package com.bm.kdjc.activity.shopping;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.near.ShopProduceActivity;
import com.bm.kdjc.activity.order.ConfirmOrderActivity;
import com.bm.kdjc.adapter.CommentAdapter;
import com.bm.kdjc.bean.CommentBean;
import com.bm.kdjc.bean.ProductDetailBean;
import com.bm.kdjc.bean.RecommendBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.interfaces.OnSelectTypeCallbackListener;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.AbSlidingPlayView;
import com.bm.kdjc.view.PopShare;
import com.bm.kdjc.view.SelectTypeDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The injection framework inflates the layout named in the annotation. Fields whose binders name
 * OnClick send their taps to click(View).
 */
@InjectLayer(R.layout.ac_product_detail_seckill)
public class ProductDetailSeckillAc extends BaseAc implements
		AdapterView.OnItemClickListener, OnSelectTypeCallbackListener, PlatformActionListener {

	/**
	 * The click method is looked up by the name given in the binder, so renaming click cuts off
	 * every bound view.
	 */
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	ImageButton ibtn_back;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	ImageView iv_favourite, iv_zhuanfa;
	@InjectView
	ImageView iv_shop_icon;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	LinearLayout ll_shop_introduce,rl_clock;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	RelativeLayout rl_select_type, rl_product_detail;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	TextView tv_shopping_cart;
	@InjectView
	TextView tv_price, tv_name, tv_discount_price, tv_count_favourite;
	@InjectView
	ListView lv_comment;
	@InjectView
	TextView tv_shop_name,tv_notify;
	@InjectView
	TextView tv_time_title,tv_time;
	@InjectView
	AbSlidingPlayView slidingPlayView;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	Button btn_buy_seckill, btn_addMore;

	private SelectTypeDialog selectTypeDialog;

	@InjectView
	LinearLayout ll_content;
	@InjectView
	TextView tv_comment_title;

	@InjectView
	ScrollView sv;


	/**
	 * Image URLs split from the bean's pipe-separated images string; the first entry also serves
	 * as the share image.
	 */
	private String[] list_picture;
	private PopShare popShare;
	private String goods_id;
	private ProductDetailBean productDetailBean;
	private CommentAdapter adapter_comment;
	/**
	 * Backing list shared with adapter_comment; setData appends the bean's comments to it.
	 */
	private ArrayList<CommentBean> list_coment = new ArrayList<CommentBean>();
	private List<RecommendBean> list_recoment;
	Timer timer;
	private boolean isShoucan;
	/**
	 * Parsed from the server's count string in setData, then moved by one on each favourite add or
	 * delete reply without fetching again.
	 */
	private int shoucan_count;

	/**
	 * Stays 1 until the spec dialog reports a quantity through callback.
	 */
	private int quantity = 1;

	/**
	 * Set by callback; while false, buying reopens the spec dialog instead of going to order
	 * confirmation.
	 */
	boolean isSelectSpcAll;
	/**
	 * Milliseconds left on the current countdown, shared by the two start methods, the tick
	 * handler and the reminder check in requestSuccess.
	 */
	private long l_time;
	/**
	 * Current sale phase as a Constant STATUS_PRODUCT value; setData sets it from ctime and
	 * downtime, and the tick handler advances it.
	 */
	private int type;
    /**
     * Set from is_click in setData (1 means on) and flipped by changeNotifafyStatus.
     */
    private Boolean isClockNotification;
    /**
     * Rebuilt for each set or cancel from intent and the goods id's hash.
     */
    private PendingIntent pendingActivityIntent;
    private AlarmManager alarmManager;
    /**
     * Broadcast intent aimed at CallAlarm, created once and reused so that each PendingIntent for
     * the reminder wraps the same intent.
     */
    private Intent intent = null;

    @InjectInit
	private void init() {
		getView();
		intent = new Intent(this, CallAlarm.class);  //创建Intent对象
		
		goods_id = getIntent().getStringExtra("goods_id");
		getGoodsDetail(goods_id);
	}

	private void getView() {
		// Hidden until a request succeeds, when requestSuccess makes it visible.
		ll_content.setVisibility(View.GONE);
		tv_price.setPaintFlags(tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		slidingPlayView.setNavLayoutBackground(R.drawable.bg_tranlate_gray);
		// The carousel is 9/16 of the screen width tall, using integer division: 1080 px wide
		// gives 9720 / 16 = 607 px.
		slidingPlayView.setLayoutParams(new LinearLayout.LayoutParams(StaticField.SCREEN_WIDHT,StaticField.SCREEN_WIDHT*9/16));
		
		popShare = new PopShare(this);
		adapter_comment = new CommentAdapter(this, list_coment);
		lv_comment.setAdapter(adapter_comment);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);  

	}

	/**
	 * Single handler for every bound view, dispatched on view id. Several branches read
	 * productDetailBean, which is set only after the detail request succeeds.
	 */
	private void click(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.tv_shopping_cart:
			// The cart needs the logged-in user id; without a login the user is sent to LoginAc
			// with request code -1.
			if (isLogin()) {
				intent = new Intent(this, ShoppingCartAc.class);
				intent.putExtra("userid", PreferenceUtil.getLoginInfo(this)
						.getUserid());
				startAc(intent);
			} else {
				showToast(getString(R.string.remind_unlogin));
				intent = new Intent(this, LoginAc.class);
				startAcForRes(intent, -1);
			}
			break;
		// Toggles on isShoucan, removing a favourited item and adding it otherwise. The icon and
		// count change only when the server reply reaches requestSuccess.
		case R.id.iv_favourite:
			if (PreferenceUtil.getLoginStatus(this)) {
				if (isShoucan) {
					cancelFavourite();
				} else {
					addFavourite();
				}
			} else {
				intent = new Intent(this, LoginAc.class);
				startAcForRes(intent, -1);
			}
			break;
		case R.id.iv_zhuanfa:
			// Shares the first carousel URL as the image; if list_picture is unset or empty, the
			// exception path shares with a null image.
			try{
			popShare.showAtLocations(findViewById(R.id.ll), "口袋晋城",
					list_picture[0]);
			}catch(Exception e){
				popShare.showAtLocations(findViewById(R.id.ll), "口袋晋城",
						null);
			}
			break;
		// Sends 'del' when a reminder is on and 'add' otherwise; the alarm itself is set or
		// cancelled when the AddUserClick reply arrives. Login returns with request code 44.
		case R.id.rl_clock:
			if (PreferenceUtil.getLoginStatus(this)) {
				if (isClockNotification) {
					cancelClockStatus(productDetailBean.getGoods_id());
				} else {
					addClockStatus(productDetailBean.getGoods_id());
				}
			} else {
				intent = new Intent(this, LoginAc.class);
				startAcForRes(intent, 44);
			}
			break;
		case R.id.btn_buy_seckill:
			// Stock is a numeric string; zero or less shows the out-of-stock toast.
			if (Integer.valueOf(productDetailBean.getStock()) > 0) {
				if (isLogin()) {
					// With every spec chosen the purchase goes straight to confirmation; otherwise
					// the dialog opens in buy mode, and its callback continues the purchase.
					if (isSelectSpcAll) {
						goToComfirm();
					} else {
						selectTypeDialog.shows(Constant.SELECT_TYPE__BUY);
					}
				} else {
					showToast(getString(R.string.remind_unlogin));
					startAc(new Intent(this, LoginAc.class));
				}
			} else {
				showToast(getString(R.string.remind_stock_lack_of));
			}
			break;
		case R.id.rl_select_type:
			selectTypeDialog.show();
			break;
		case R.id.ll_shop_introduce:
			// When Tools.isNull reports the store id as missing, a no-store toast replaces the
			// store page.
			if (!Tools.isNull(productDetailBean.getStore().getStore_id())) {
				startAc(new Intent(this, ShopProduceActivity.class).putExtra(
						"store_id", productDetailBean.getStore().getStore_id()));
			} else {
				showToast("没有店铺");
			}
			break;
		case R.id.rl_product_detail:
			startAc(new Intent(this, ProductDetailAc.class).putExtra("content",
					productDetailBean.getContent()));
			break;
		case R.id.btn_addMore:
			startAc(new Intent(this, ProductCommentActivity.class).putExtra(
					"goods_id", productDetailBean.getGoods_id()));

			break;
		}
	}

	/**
	 * Fills the screen from productDetailBean and is called only after GetGoodsDetail succeeds.
	 * changStatus needs type set first, and the countdown it starts loads l_time.
	 */
	@SuppressLint("NewApi") private void setData() {
		if(productDetailBean.getIs_click() == 1){
			isClockNotification = true ;
		}else{
			isClockNotification = false ;
		}
		if(isClockNotification){
			tv_notify.setText("已设置提醒");
		}else{
			tv_notify.setText("设置提醒");
		}
		
		shoucan_count = Integer.valueOf(productDetailBean.getCount_favorite()); // 设置收藏数
		if (productDetailBean.getIs_favorite() == 1) {
			isShoucan = true;
			iv_favourite.setBackgroundResource(R.drawable.shoucang_yes);
		} else {
			isShoucan = false;
			iv_favourite.setBackgroundResource(R.drawable.shoucang_no);
		}

		// Tools.checkProductType picks the phase from ctime and downtime; changStatus then sets
		// the button and starts the matching countdown.
		type = Tools.checkProductType(productDetailBean.getCtime(),
				productDetailBean.getDowntime());
		changStatus(type);

		// The pipe is escaped because split takes a regular expression.
		list_picture = productDetailBean.getImages().split("\\|");
		if (!Tools.isNull(list_picture[0]) && list_picture.length > 0) {
			ArrayList<String> picUrl = new ArrayList<String>();
			for (int i = 0; i < list_picture.length; i++) {
				picUrl.add(list_picture[i]);
			}
			// Wraps the list so the carousel can loop: the last image is copied to the front and
			// the original first image to the end. For A,B,C the pages become C,A,B,C,A; a single
			// image A gives A,A,A.
			picUrl.add(0, picUrl.get(picUrl.size() - 1));
			picUrl.add(picUrl.get(1));
			for (int i = 0; i < picUrl.size(); i++) {
				// Each page shows the default icon until ImageLoader finishes loading its URL.
				ImageView img = new ImageView(this);
				img.setImageResource(R.drawable.icon_default);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(picUrl.get(i), img,
						MyApplication.getInstance().getOptiondisplay());
				slidingPlayView.addView(img);
			}
			slidingPlayView.startPlay();
		}else{
			slidingPlayView.setVisibility(View.GONE);
		}

		// The struck-through original price is written only when the sale price is present.
		if (!Tools.isNull(productDetailBean.getPrice())) {
			tv_price.setText(
					"￥" + productDetailBean.getOriginal_price() + " ");
		}
		tv_discount_price.setText("￥" + productDetailBean.getPrice());
		tv_name.setText(productDetailBean.getName());
		tv_count_favourite.setText(productDetailBean.getCount_favorite());

		ProductDetailBean.ShopBean shopInfo = productDetailBean.getStore();
		if (!Tools.isNull(shopInfo.getLogo())) {
			ImageLoader.getInstance().displayImage(shopInfo.getLogo(),
					iv_shop_icon,
					MyApplication.getInstance().getOptiondisplay());
		}
		if (!Tools.isNull(shopInfo.getStore_name())) {
			tv_shop_name.setText(shopInfo.getStore_name());
		}

		// Built here because it needs the loaded bean; the buy and select-type branches of click
		// use it.
		selectTypeDialog = new SelectTypeDialog(this, R.style.dialog,
				productDetailBean);

		// With no comments, the title says there are no reviews and the more-comments button is
		// hidden.
		if (productDetailBean.getComment().size() > 0) {
			list_coment.addAll(productDetailBean.getComment());
			adapter_comment.setList(list_coment);
		} else {
			tv_comment_title.setText("暂无商品评价");
			btn_addMore.setVisibility(View.GONE);
		}
	}

	/**
	 * Dispatches on the request sign, and any success first reveals ll_content. Favourite replies
	 * change the local count by one instead of fetching it again.
	 */
	@Override
	protected void requestSuccess(String sign, Bundle data) {
		ll_content.setVisibility(View.VISIBLE);
		if ("GetGoodsDetail".equals(sign)) {
			productDetailBean = (ProductDetailBean) data.getSerializable("data");
			setData();
			// Returns the freshly filled content to the top.
			sv.smoothScrollTo(0, 0);
		} else if ("CartAdd".equals(sign)) {
			showToast("商品添加成功，可在购物车中查看");
		} else if (StaticField.ADD_USER_FAVOURITE.equals(sign)) {
			// 添加成功
			shoucan_count++;
			tv_count_favourite.setText(String.valueOf(shoucan_count));
			isShoucan = true;
			iv_favourite.setBackgroundResource(R.drawable.shoucang_yes);
		} else if ("DeleteUserFavorite".equals(sign)) {
			shoucan_count--;
			tv_count_favourite.setText(String.valueOf(shoucan_count));
			isShoucan = false;
			iv_favourite.setBackgroundResource(R.drawable.shoucang_no);
		}else if("AddUserClick".equals(sign)) {
		    
            // A reminder that was on is turned off: the text and flag flip first, then the alarm
            // matching this goods id is cancelled.
            if (isClockNotification) {
                changeNotifafyStatus(false);
                
              // The goods' own request code and the same intent give a PendingIntent equal to the
              // one used when this goods' alarm was set, so cancel finds it and leaves the alarms
              // of other goods alone.
              pendingActivityIntent = PendingIntent.getBroadcast(this, productDetailBean.getGoods_id().hashCode(), intent, 0);  //创建PendingIntent对象，第2个参数为PendingIntent对象的请求码  
              alarmManager.cancel(pendingActivityIntent);  //调用该PendingIntent实例的取消操作  
                
            }else {
            	// l_time is the remaining countdown in ms. The reminder is turned on only when
            	// more than 3 s remain. The alarm fires 3 min before ctime.
            	if(l_time > 3*1000){//如果时间太小则不可提醒
            		// With 3 s or less left, the reply is accepted but neither the text nor any
            		// alarm changes. The alarm time is ctime minus 180000 ms.
            		changeNotifafyStatus(true);
            		//使用BroadcastReceiver
            		  pendingActivityIntent = PendingIntent.getBroadcast(this, productDetailBean.getGoods_id().hashCode(), intent, 0);  

        				//活动开始前三分钟提醒
        				alarmManager.set(AlarmManager.RTC_WAKEUP, Tools.getLongTime(productDetailBean.getCtime())- 3*60*1000, pendingActivityIntent);  
        				// Records a false notify status for this goods id in preferences.
        				PreferenceUtil.setNotifyStatus(this, productDetailBean.getGoods_id(), false);
            	}
                
            }
	}
	}

	/**
	 * Failures leave the screen unchanged.
	 */
	@Override
	protected void requestFail(String sign, Bundle data) {
		
	}
	
	/**
	 * Keeps the reminder text and isClockNotification in step and shows a toast; alarms are left
	 * to the caller.
	 */
	private void changeNotifafyStatus(boolean isNotifafy){
		if(isNotifafy){//设置提醒
			showToast("您已开启了提醒功能，活动开始前三分钟会提醒您");
			tv_notify.setText("已设置提醒");
			isClockNotification = true ;
		}else{
			showToast("已取消提醒");
      		 tv_notify.setText("设置提醒");
      		isClockNotification = false ;
		}

	}
	

	/** 用户收藏 */
	private void addFavourite() {
		// Does nothing before the detail has loaded; showPD shows progress while the add request
		// runs.
		if (productDetailBean != null) {
			showPD();
			DataService.getInstance().addUserFavorite(handler_request,
					PreferenceUtil.getLoginInfo(this).getUserid(), "goods",
					productDetailBean.getGoods_id());
		}
	}

	/** 取消用户收藏 */
	private void cancelFavourite() {
		// The reply, signed DeleteUserFavorite, lowers the count and resets the icon in
		// requestSuccess.
		String userid = PreferenceUtil.getLoginInfo(this).getUserid();
		DataService.getInstance().deleteUserFavorite(handler_request, userid,
				"goods", productDetailBean.getGoods_id());
	}

	/** 获取商品详情 */
	private void getGoodsDetail(String goods_id) {
		// The reply is handled in requestSuccess under sign GetGoodsDetail.
		showPD();
		DataService.getInstance().getGoodsDetail(handler_request, goods_id,
				PreferenceUtil.getLoginInfo(this).getUserid());
	}
	/** 添加提醒*/
	private void addClockStatus(String goods_id){
		// Add and delete share one call, told apart by the last argument. Their reply comes back
		// as AddUserClick, and its handler picks the direction from the current
		// isClockNotification.
		DataService.getInstance().getUserClockStatus(handler_request, goods_id,
				PreferenceUtil.getLoginInfo(this).getUserid(),"add");
	}
	/** 取消提醒*/
	private void cancelClockStatus(String goods_id){
		DataService.getInstance().getUserClockStatus(handler_request, goods_id,
				PreferenceUtil.getLoginInfo(this).getUserid(),"del");
	}
	
	/**
	 * Passes the chosen spec, the quantity and a total to order confirmation, with classid fixed
	 * at 0. For quantity 2 at price 9.9 the total is 2 × 9.9 = 19.8, formatted by
	 * Tools.getDecimalTwo.
	 */
	private void goToComfirm() {
		Intent intent = new Intent(this,ConfirmOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("classid", 0);
		bundle.putString("goods_id", productDetailBean.getGoods_id());
		bundle.putString("spec", spc);
		bundle.putInt("quantity", quantity);
		
		String toltal_money = Tools.getDecimalTwo(Double.valueOf(quantity) * Double.valueOf(productDetailBean.getPrice()));
		bundle.putString("toltal_money", toltal_money);

		startAc(intent.putExtras(bundle));
	}

	/**
	 * Opens a recommended product's normal detail screen by its goods id; clicks from other lists
	 * are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gv_recommed:
			startAc(new Intent(this, ProductDetailNormalAc.class)
					.putExtra("goods_id", list_recoment.get(position)
							.getGoods_id()));
			break;
		default:
			break;

		}
	}

	// 秒杀进行时距秒杀结束倒计时
	private void startCutTime() {
		// Counts down to downtime while the sale runs, showing the remaining time at once before
		// the timer takes over.
		long currentTime = Tools.getCurrentTime();
		long time = Tools.getTwoTimeDistance(currentTime,
				productDetailBean.getDowntime());
		
		tv_time.setText(Html.fromHtml(Tools.formatDuring(time)));
		l_time = time;
		// Only one Timer is ever created. Later phase changes only reload l_time, since a
		// TimerTask cannot be scheduled twice.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(timerTask, 0, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown stops with the screen.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	// 秒杀未开始距开始倒计时
	private void startCutTime_already() {

		// Same as startCutTime but measures to ctime, for a sale that has not opened.
		long currentTime = Tools.getCurrentTime();
		long time = Tools.getTwoTimeDistance(currentTime,
				productDetailBean.getCtime());
		tv_time.setText(Html.fromHtml(Tools.formatDuring(time)));
		l_time = time;
		if (timer == null) {
			timer = new Timer();
			timer.schedule(timerTask, 0, 1000);
		}
	}
	/**
	 * Runs on the Timer's background thread, so it only posts a message; mHandler does the view
	 * updates on the thread it was created on.
	 */
	private TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {
			Message message = new Message();
			message.what = Constant.HANDLER_CUT_TIME;
			mHandler.sendMessage(message);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case Constant.HANDLER_CUT_TIME: // 每隔一秒刷新时间
				// Each tick takes 1000 ms off l_time. At zero, STATUS_PRODUCT_START moves to
				// STATUS_PRODUCT_ING, and changStatus reloads l_time with the time left until
				// downtime. STATUS_PRODUCT_ING moves to STATUS_PRODUCT_END, and from then on ticks
				// change nothing.
				if (l_time > 0) {
					// With 2500 ms left, three ticks show 1500, then 500, then -500; the next tick
					// sees l_time at or below zero and switches phase.
					l_time -= 1000;
					tv_time.setText(Html
							.fromHtml(Tools.formatDuring(l_time)));
				} else {// 倒计时结束，切换到下一状态
					if (Constant.STATUS_PRODUCT_START == type) {
						type = Constant.STATUS_PRODUCT_ING;
						changStatus(type);
					} else if (Constant.STATUS_PRODUCT_ING == type) {
						type = Constant.STATUS_PRODUCT_END;
						changStatus(type);
					}
				}
				break;
			}
		}
	};

	/**
	 * STATUS_PRODUCT_START = not started, STATUS_PRODUCT_ING = running, STATUS_PRODUCT_END =
	 * ended. Only START and END disable the buy button.
	 */
	@SuppressLint("NewApi") private void changStatus(int product_type) {
		// Before the sale the reminder row is shown and the countdown targets ctime.
		if (product_type == Constant.STATUS_PRODUCT_START) {
			btn_buy_seckill.setEnabled(false);
			btn_buy_seckill.setText("即将开始");
			btn_buy_seckill.setBackground(getResources().getDrawable(
					R.drawable.btn_shape_gray));
			rl_clock.setVisibility(View.VISIBLE);
			tv_time_title.setText("距离活动开始:");
			startCutTime_already();
		} else if (product_type == Constant.STATUS_PRODUCT_ING) {
			btn_buy_seckill.setEnabled(true);
			tv_time_title.setText("距离活动结束:");
			btn_buy_seckill.setText("立即购买");
			btn_buy_seckill.setBackground(getResources().getDrawable(
					R.drawable.btn_shape_orange));

			// A running sale with zero stock keeps the button enabled but greys it; tapping it
			// then shows the stock toast from click.
			if (Integer.valueOf(productDetailBean.getStock()) == 0) {
				btn_buy_seckill.setBackground(getResources().getDrawable(
						R.drawable.radius_gray));
			}
			startCutTime();
		} else if (product_type == Constant.STATUS_PRODUCT_END) {// 已结束
			// The timer is not cancelled here; it keeps running until onDestroy.
			btn_buy_seckill.setEnabled(false);
			btn_buy_seckill.setText("已结束");
			btn_buy_seckill.setBackground(getResources().getDrawable(
					R.drawable.btn_shape_gray));
			tv_time.setText("已结束");
		}
	}

	/**
	 * Spec JSON last reported by the dialog, sent to order confirmation as 'spec'.
	 */
	private String spc;

	/**
	 * Called by the spec dialog with the spec JSON, the quantity as text and whether every spec is
	 * chosen. The purchase continues only when all are chosen and isOperate is true.
	 */
	@Override
	public void callback(String spcjson, String quantity, boolean isSelectAll,
			int type, boolean isOperate) {
		spc = spcjson;
		// Parsed to int here because goToComfirm multiplies it by the price.
		this.quantity = Integer.valueOf(quantity);
		this.isSelectSpcAll = isSelectAll;

		if (isSelectAll && isOperate) {
			buy(type);
		}
	}

	/**
	 * Repeats the stock, login and spec checks of the buy click, so a purchase started from the
	 * dialog follows the same rules.
	 */
	private void buy(int type) {
		// Only SELECT_TYPE__BUY from the dialog leads to a purchase; other types do nothing.
		if (type == Constant.SELECT_TYPE__BUY) {
			if (Integer.valueOf(productDetailBean.getStock()) > 0) {
				if (isLogin()) {
					if (isSelectSpcAll) {// 如果所选规格都选中
						goToComfirm();
					} else {
						selectTypeDialog.shows(Constant.SELECT_TYPE__BUY);
					}
				} else {
					showToast(getString(R.string.remind_unlogin));
					startAc(new Intent(this, LoginAc.class));
				}
			} else {
				showToast(getString(R.string.remind_stock_lack_of));
			}
		}
	}

	/**
	 * PlatformActionListener requires these share callbacks; none of them does anything here.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}
}
