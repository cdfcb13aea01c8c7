package com.bm.kdjc.activity.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows one discounted product: init reads goods_id and requests its detail, and the content stays
 * hidden until a request succeeds. requestSuccess dispatches on the request sign. The detail reply
 * goes through setData, which fills prices, pictures, shop and comments, starts the countdown and
 * creates the spec dialog. Cart and favourite replies show a toast or update the local favourite
 * count. The countdown runs a Timer whose task posts to mHandler, which subtracts one second from
 * l_time on the main thread. Buying and adding to the cart go through buy, which opens the spec
 * dialog until callback reports a complete selection.
 */
@InjectLayer(R.layout.ac_product_detail_discount)
public class ProductDetailDiscountAc extends BaseAc implements OnSelectTypeCallbackListener, PlatformActionListener {
	private PopShare popShare;
	private SelectTypeDialog dialog;
	private String[] list_picture;
	private ArrayList<CommentBean> list_coment = new ArrayList<>();
	private CommentAdapter adapter_comment;
	private String goods_id;
	private ProductDetailBean productDetailBean;
	private int shoucan_count;
	/**
	 * Set only by callback; while it is false, buy opens the spec dialog instead of going on.
	 */
	private boolean isSelectSpcAll;
	/**
	 * Chosen quantity, 1 until callback reports another; used for the cart request and for the
	 * order total.
	 */
	private int quantity = 1;
	/**
	 * Spec selection string reported by callback, passed on to the cart request or the order
	 * screen.
	 */
	private String spc;
	/**
	 * Sale state from Tools.checkProductType, set in setData.
	 */
	private int i_type;

	@InjectView
	ScrollView sv;
	@InjectView
	LinearLayout ll_content;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	RelativeLayout rl_product_detail;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	LinearLayout ll_shop_introduce;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	RelativeLayout rl_select_type;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	TextView tv_shopping_cart;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageView iv_favourite;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageView iv_zhuanfa; // 转发
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_addCart;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_buy;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_addMore;
	@InjectView
	ImageView iv_shop_icon;
	@InjectView
	TextView tv_shop_name;

	@InjectView
	TextView tv_price;
	@InjectView
	TextView tv_discount_price;
	@InjectView
	TextView tv_sy; // 剩余字样
	@InjectView
	TextView tv_discount_time;
	@InjectView
	TextView tv_buy_count;
	@InjectView
	TextView tv_name;
	@InjectView
	TextView tv_count_favourite;
	@InjectView
	AbSlidingPlayView slidingPlayView;
	@InjectView
	ListView lv_comment;
	@InjectView
	TextView tv_comment_title;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;

	@InjectInit
	private void init() {
		getView();
		goods_id = getIntent().getStringExtra("goods_id");
		// Without a goods_id nothing is requested, and the content stays hidden.
		if (!TextUtils.isEmpty(goods_id)) {
			getGoodsDetail(goods_id);
		}
	}

	private void getView() {
		// Stays hidden until requestSuccess makes it visible.
		ll_content.setVisibility(View.GONE);
		// The strike-through marks the original price shown beside the discount price.
		tv_price.setPaintFlags(tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		slidingPlayView.setNavLayoutBackground(R.drawable.bg_tranlate_gray);
		// Height is 9/16 of the screen width in whole pixels; for example, a width of 1080 gives
		// 607.
		slidingPlayView.setLayoutParams(new LinearLayout.LayoutParams(StaticField.SCREEN_WIDHT,
				StaticField.SCREEN_WIDHT * 9 / 16));
		popShare = new PopShare(ProductDetailDiscountAc.this);
		adapter_comment = new CommentAdapter(ProductDetailDiscountAc.this, list_coment);
		lv_comment.setAdapter(adapter_comment);
	}

	private void click(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_buy:
			// SELECT_TYPE__BUY means buy now and SELECT_TYPE__ADD add to cart. buy passes the same
			// code to dialog.shows, and callback feeds its type back into buy.
			buy(Constant.SELECT_TYPE__BUY);
			break;
		case R.id.tv_shopping_cart: // 购物车
			if (isLogin()) {
				startAc(new Intent(this, ShoppingCartAc.class).putExtra("userid",
						PreferenceUtil.getLoginInfo(this).getUserid()));
			} else {
				showToast(getString(R.string.remind_unlogin));
				startAcForRes(new Intent(this, LoginAc.class), -1);
			}
			break;
		case R.id.iv_favourite:
			if (isShoucan) {
				cancelFavourite();
			} else {
				addFavourite();
			}
			break;
		case R.id.iv_zhuanfa:
			// list_picture is null until the detail loads; when reading the first picture throws,
			// the share falls back to no image.
			try {
				popShare.showAtLocations(findViewById(R.id.ll), "口袋晋城", list_picture[0]);
			} catch (Exception e) {
				popShare.showAtLocations(findViewById(R.id.ll), "口袋晋城", null);
			}
			break;
		case R.id.btn_addCart:
			buy(Constant.SELECT_TYPE__ADD);
			break;
		case R.id.rl_select_type:
			// The dialog exists only after setData has run for the loaded detail.
			dialog.shows(Constant.SELECT_TYPE_NORMAL);
			break;
		case R.id.ll_shop_introduce:
			// Depends on productDetailBean, so this case and the two below need the detail reply
			// first.
			if (!Tools.isNull(productDetailBean.getStore().getStore_id())) {
				startAc(new Intent(this, ShopProduceActivity.class).putExtra("store_id",
						productDetailBean.getStore().getStore_id()));
			} else {
				showToast("没有店铺");
			}
			break;
		case R.id.rl_product_detail: // 商品详情
			startAc(new Intent(this, ProductDetailAc.class).putExtra("content", productDetailBean.getContent()));
			break;
		case R.id.btn_addMore: // 查看更多评论
			startAc(new Intent(this, ProductCommentActivity.class).putExtra("goods_id", productDetailBean.getGoods_id()));
			break;
		default:
			break;
		}
	}

	/**
	 * Remaining sale time in milliseconds, set in setData and counted down by mHandler.
	 */
	private long l_time;
	/**
	 * Runs every second on the Timer thread. It posts HANDLER_CUT_TIME so that mHandler updates
	 * the text on the main thread.
	 */
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = Constant.HANDLER_CUT_TIME;
			mHandler.sendMessage(message);
		}
	};

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void setData() {
		// The count arrives as a string; a non-numeric value throws NumberFormatException here.
		shoucan_count = Integer.valueOf(productDetailBean.getCount_favorite());
		if (productDetailBean.getIs_favorite() == 1) {
			isShoucan = true;
			iv_favourite.setBackgroundResource(R.drawable.shoucang_yes);
		}else {
			isShoucan = false;
			iv_favourite.setBackgroundResource(R.drawable.shoucang_no);
		}
		// STATUS_PRODUCT_ING is a running countdown and STATUS_PRODUCT_END an ended sale. Any other
		// value leaves the time text and buttons as laid out.
		i_type = Tools.checkProductType(productDetailBean.getCtime(), productDetailBean.getDowntime());
		if (i_type == Constant.STATUS_PRODUCT_ING) { // 倒计时中
			// Milliseconds from now until downtime. The timer's first tick runs at once because
			// the delay is 0, so the shown time drops by one second right after this text is set.
			long time = Tools.getTwoTimeDistance(Tools.getCurrentTime(), productDetailBean.getDowntime());
			tv_discount_time.setText(Html.fromHtml(Tools.formatDuring(time)));
			l_time = time;
			timer = new Timer();
			timer.schedule(timerTask, 0, 1000);
			// 库存为0,按钮灰色
			if (Integer.valueOf(productDetailBean.getStock()) == 0) {
				// Only the look changes here; buy still refuses zero stock with a toast.
				btn_buy.setBackground(getResources().getDrawable(R.drawable.radius_gray));
			}
		} else if (i_type == Constant.STATUS_PRODUCT_END) { // 活动已结束
			tv_sy.setVisibility(View.GONE);
			tv_discount_time.setText("活动已结束");
			btn_buy.setBackground(getResources().getDrawable(R.drawable.radius_gray));
			btn_addCart.setBackground(getResources().getDrawable(R.drawable.radius_gray));
			// Both buttons are disabled as well as greyed, so buy cannot be reached once the sale
			// has ended.
			btn_addCart.setEnabled(false);
			btn_buy.setEnabled(false);
		}

		// Image URLs are joined by '|', which is escaped because split takes a regex.
		list_picture = productDetailBean.getImages().split("\\|");
		if (!Tools.isNull(list_picture[0]) && list_picture.length > 0) {
			ArrayList<String> picUrl = new ArrayList<String>();
			for (int i = 0; i < list_picture.length; i++) {
				picUrl.add(list_picture[i]);
			}

			// 首尾各补一张，用于循环轮播
			picUrl.add(0, picUrl.get(picUrl.size() - 1));
			// After the last URL is copied to the front, index 1 holds the first one. For example,
			// a|b|c becomes c,a,b,c,a, and a single a becomes a,a,a.
			picUrl.add(picUrl.get(1));

			// Each view shows icon_default until the loader replaces it.
			for (int i = 0; i < picUrl.size(); i++) {
				ImageView img = new ImageView(this);
				img.setImageResource(R.drawable.icon_default);
				// 居中裁剪
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(picUrl.get(i), img, MyApplication.getInstance().getOptiondisplay());
				slidingPlayView.addView(img);
			}
			slidingPlayView.startPlay();
		} else {
			slidingPlayView.setVisibility(View.GONE);
		}
		if (!Tools.isNull(productDetailBean.getOriginal_price())) {
			tv_price.setText("￥" + productDetailBean.getOriginal_price() + " ");
		}
		tv_discount_price.setText("￥" + productDetailBean.getPrice());
		tv_buy_count.setText(productDetailBean.getBuy_count() + "人已团");
		tv_name.setText(productDetailBean.getName());
		tv_count_favourite.setText(productDetailBean.getCount_favorite());
		ProductDetailBean.ShopBean shopInfo = productDetailBean.getStore();

		if (!Tools.isNull(shopInfo.getLogo()))
			ImageLoader.getInstance().displayImage(shopInfo.getLogo(), iv_shop_icon, MyApplication.getInstance().getOptiondisplay());
		if (!Tools.isNull(shopInfo.getStore_name()))
			tv_shop_name.setText(shopInfo.getStore_name());

		dialog = new SelectTypeDialog(this, R.style.dialog, productDetailBean);

		// Comments embedded in the detail fill the short list. The full paged list opens through
		// btn_addMore, which is hidden when there are none.
		if (productDetailBean.getComment().size() > 0) {
			list_coment.addAll(productDetailBean.getComment());
			adapter_comment.setList(list_coment);
		} else {
			tv_comment_title.setText("暂无商品评价");
			btn_addMore.setVisibility(View.GONE);
		}
	}

	private Timer timer;

	@Override
	protected void onDestroy() {
		// The countdown stops with the screen.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	/**
	 * Created on the main thread together with the activity, so its messages are handled there and
	 * may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.HANDLER_CUT_TIME:
				// Each tick removes 1000 ms; for example, 65000 becomes 64000 and is formatted
				// again.
				l_time -= 1000;
				tv_discount_time.setText(Html.fromHtml(Tools.formatDuring(l_time))); // 毫秒， 1000 = 1秒
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		// Any successful reply makes the content visible, not only the detail reply.
		ll_content.setVisibility(View.VISIBLE);
		if ("GetGoodsDetail".equals(sign)) {
			productDetailBean = (ProductDetailBean) bundle.getSerializable("data");
			setData();
			// Scrolls back to the top after the layout has been refilled.
			sv.smoothScrollTo(0, 0);
		} else if ("CartAdd".equals(sign)) {
			showToast("商品添加成功，可在购物车中查看");
		} else if (StaticField.ADD_USER_FAVOURITE.equals(sign)) {
			// The favourite count is kept locally. It starts from count_favorite in setData and
			// moves by one on each confirmed add or delete.
			shoucan_count += 1;
			tv_count_favourite.setText(shoucan_count + "");
			isShoucan = true;
			iv_favourite.setBackgroundResource(R.drawable.shoucang_yes);
		} else if ("DeleteUserFavorite".equals(sign)) {
			shoucan_count -= 1;
			tv_count_favourite.setText(shoucan_count + "");
			isShoucan = false;
			iv_favourite.setBackgroundResource(R.drawable.shoucang_no);
		}
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {

	}

	private boolean isShoucan;

	/**
	 * Sends the user id, the type "goods" and the goods id. The count and icon change only when
	 * the reply reaches requestSuccess.
	 */
	private void addFavourite() {// 加入收藏
		if (productDetailBean != null) {
			showPD();
			DataService.getInstance().addUserFavorite(handler_request,
					PreferenceUtil.getLoginInfo(this).getUserid(), "goods", productDetailBean.getGoods_id());
		}
	}

	/**
	 * Its reply arrives with the sign DeleteUserFavorite, which lowers the local count by one.
	 */
	private void cancelFavourite() {// 取消收藏
		DataService.getInstance().deleteUserFavorite(handler_request,
				PreferenceUtil.getLoginInfo(this).getUserid(), "goods", productDetailBean.getGoods_id());
	}

	private void getGoodsDetail(String goods_id) { // 商品详情
		showPD();
		DataService.getInstance().getGoodsDetail(handler_request, goods_id,
				PreferenceUtil.getLoginInfo(ProductDetailDiscountAc.this).getUserid());
	}

	private void addCart(String goods_id, String spec, int quantity) { // 添加到购物车
		showPD();
		DataService.getInstance().cartAdd(handler_request, PreferenceUtil.getLoginInfo(this).getUserid(), goods_id, spec,
				quantity + "");
	}

	/**
	 * Hands the goods id, spec, quantity and a total to the order screen with classid 0. The total
	 * is quantity times the string price, so 3 at "19.90" gives about 59.7 before
	 * Tools.getDecimalTwo formats it.
	 */
	private void goToComfirm() {// 去结算
		Intent intent = new Intent(this, ConfirmOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("classid", 0);
		bundle.putString("goods_id", productDetailBean.getGoods_id());
		bundle.putString("spec", spc);
		bundle.putInt("quantity", quantity);
		String toltal_money = Tools.getDecimalTwo(quantity * Double.valueOf(productDetailBean.getPrice()));
		bundle.putString("toltal_money", toltal_money);
		startAc(intent.putExtras(bundle));
	}

	/**
	 * Stores every report from the dialog, but goes on into buy only when all specs are chosen and
	 * isOperate is set. That second buy finds isSelectSpcAll true and continues to the order
	 * screen or the cart.
	 */
	@Override
	public void callback(String spcjson, String quantity, boolean isSelectAll, int type, boolean isOperate) {
		this.spc = spcjson;
		this.quantity = Integer.valueOf(quantity);
		this.isSelectSpcAll = isSelectAll;
		if (isSelectAll) {
			if (isOperate)
				buy(type);
		}
	}

	/**
	 * Checks stock first, then login, then the spec selection; any other type does nothing. Login
	 * here opens LoginAc without a request code, unlike the cart button.
	 */
	private void buy(int type) {// 立即购买或加入购物车
		if (type == Constant.SELECT_TYPE__BUY) { // 立即购买
			if (Integer.valueOf(productDetailBean.getStock()) > 0) {
				if (isLogin()) {
					if (isSelectSpcAll) {
						goToComfirm();
					} else {
						dialog.shows(Constant.SELECT_TYPE__BUY);
					}
				} else {
					showToast(getString(R.string.remind_unlogin));
					startAc(new Intent(this, LoginAc.class));
				}
			} else {
				showToast(getString(R.string.remind_stock_lack_of));
			}
		} else if (type == Constant.SELECT_TYPE__ADD) { // 添加到购物车
			if (Integer.valueOf(productDetailBean.getStock()) > 0) {
				if (isLogin()) {
					if (isSelectSpcAll) {
						addCart(productDetailBean.getGoods_id(), spc, quantity);
					} else {
						dialog.shows(Constant.SELECT_TYPE__ADD);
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
	/************************** SHARE_SDK *******************************/
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}

}
