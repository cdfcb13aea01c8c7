/*
 * An Android screen that shows one product's detail and lets the user buy it, add it to the cart,
 * favourite it or share it. The flow starts in init: it reads the goods id from the launching
 * intent and asks DataService for the detail. The reply comes back to requestSuccess, keyed by a
 * sign string, which stores productDetailBean and fills the views in setData. Buy and add-to-cart
 * taps go through buy. buy either proceeds or opens SelectTypeDialog, whose callback stores the
 * chosen spec and quantity and can call buy again. Favourite replies adjust a locally kept count
 * instead of reloading the detail.
 */
package com.bm.kdjc.activity.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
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
import com.bm.kdjc.adapter.ProductRecommendAdapter;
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

/**
 * Views are bound from fields marked InjectView; a field whose binder names OnClick routes its
 * taps to the private click(View) method.
 */
@InjectLayer(R.layout.ac_product_detail_normal)
public class ProductDetailNormalAc extends BaseAc implements AdapterView.OnItemClickListener, OnSelectTypeCallbackListener, PlatformActionListener {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_addCart, btn_buy, btn_addMore;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	RelativeLayout rl_select_type, rl_product_detail;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	TextView tv_shopping_cart;

	@InjectView
	TextView tv_comment_title, tv_price, tv_buy_count, tv_name, tv_count_favourite, tv_shop_name;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageView iv_zhuanfa, iv_favourite;

	@InjectView
	GridView gv_recommed;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	LinearLayout ll_shop_introduce;

	@InjectView
	ListView lv_comment;

	@InjectView
	ImageView iv_shop_icon;

	@InjectView
	RatingBar rb_level;

	@InjectView
	ScrollView sv;

	@InjectView
	LinearLayout ll_content;

	private ProductRecommendAdapter adapter_recomment;

	private SelectTypeDialog selectTypeDialog;

	private PopShare popShare;

	private CommentAdapter adapter_comment;

	/**
	 * Shared with adapter_comment from getView onward; setData appends the response's comments to
	 * it and hands it back to the adapter.
	 */
	private ArrayList<CommentBean> list_coment = new ArrayList<CommentBean>();

	private List<RecommendBean> list_recoment;

	/**
	 * Taken from the launching intent's "goods_id" extra; onItemClick uses the same extra to open
	 * a recommended product.
	 */
	private String goods_id;

	/**
	 * Mirrors whether the server reports this product as favourited, and decides whether a tap on
	 * iv_favourite adds or removes the favourite.
	 */
	private boolean isShoucan;

	/**
	 * Image URLs split from the detail's images string; index 0 is also the picture passed to the
	 * share panel.
	 */
	private String[] list_picture;

	/**
	 * Seeded from count_favorite in setData, then kept in step by incrementing or decrementing on
	 * each successful favourite add or delete reply.
	 */
	private int shoucan_count;

	@InjectView
	AbSlidingPlayView slidingPlayView;

	/**
	 * Null until the GetGoodsDetail reply arrives.
	 */
	private ProductDetailBean productDetailBean;

	@InjectInit
	private void init() {
		// Adapters are attached before the request is sent, so setData can fill them when the
		// reply comes in.
		getView();
		goods_id = getIntent().getStringExtra("goods_id");
		getGoodsDetail(goods_id);
	}

	private void getView() {
		// Content stays hidden until the detail response arrives and setData shows it.
		ll_content.setVisibility(View.GONE);
		slidingPlayView.setNavLayoutBackground(R.drawable.bg_tranlate_gray);
		// The slider's height is 9/16 of the screen width in integer arithmetic, for example 1080
		// * 9 / 16 = 607.
		slidingPlayView.setLayoutParams(new LinearLayout.LayoutParams(StaticField.SCREEN_WIDHT, StaticField.SCREEN_WIDHT * 9 / 16));
		popShare = new PopShare(this);
		adapter_comment = new CommentAdapter(this, list_coment);
		lv_comment.setAdapter(adapter_comment);

		adapter_recomment = new ProductRecommendAdapter(this);
		gv_recommed.setAdapter(adapter_recomment);
		gv_recommed.setOnItemClickListener(this);

	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_buy:
			buy(Constant.SELECT_TYPE__BUY);
			break;
		case R.id.tv_shopping_cart:
			if (isLogin()) {
				startAc(new Intent(this, ShoppingCartAc.class).putExtra("userid", PreferenceUtil.getLoginInfo(this).getUserid()));
			} else {
				showToast(getString(R.string.remind_unlogin));
				startAcForRes(new Intent(this, LoginAc.class), -1);
			}
			break;
		case R.id.iv_favourite:// 收藏
			if (PreferenceUtil.getLoginStatus(this)) {
				if (isShoucan) {
					cancelFavourite();
				} else {
					addFavourite();
				}
			} else {
				startAcForRes(new Intent(this, LoginAc.class), 3);
			}
			break;
		case R.id.iv_zhuanfa:// 转发
			try {
				// Before the detail loads, list_picture is null and indexing it throws; the catch
				// then opens the share panel without an image.
				popShare.showAtLocations(findViewById(R.id.ll), "口袋晋城", list_picture[0]);
			} catch (Exception e) {
				popShare.showAtLocations(findViewById(R.id.ll), "口袋晋城", null);
			}

			break;
		case R.id.btn_addCart:
			buy(Constant.SELECT_TYPE__ADD);
			break;
		case R.id.rl_select_type:
			// SELECT_TYPE_NORMAL matches neither branch in buy, so confirming from here only records
			// the selection and starts no purchase.
			selectTypeDialog.shows(Constant.SELECT_TYPE_NORMAL);
			break;
		case R.id.ll_shop_introduce:
			// Opens the shop page only when the store id is present; otherwise a toast reports
			// that there is no shop.
			if (!Tools.isNull(productDetailBean.getStore().getStore_id())) {
				startAc(new Intent(this, ShopProduceActivity.class).putExtra("store_id", productDetailBean.getStore().getStore_id()));
			} else {
				showToast("没有店铺");
			}

			break;
		case R.id.rl_product_detail:
			startAc(new Intent(this, ProductDetailAc.class).putExtra("content", productDetailBean.getContent()));
			break;
		case R.id.btn_addMore:
			startAc(new Intent(this, ProductCommentActivity.class).putExtra("goods_id", productDetailBean.getGoods_id()));
			break;
		default:
			break;
		}
	}

	/**
	 * Defaults to one item; callback overwrites quantity, spc and isSelectSpcAll with whatever the
	 * dialog reports last.
	 */
	private int quantity = 1;

	private String spc;

	boolean isSelectSpcAll;

	/**
	 * 
	 * @param buyandcart
	 *            1为加购物车 2为购买
	 */
	private void buy(int buyandcart) {
		// SELECT_TYPE__BUY means buy now and SELECT_TYPE__ADD means add to cart. Stock must be an
		// integer string, because Integer.valueOf throws on anything else. If no full spec is
		// selected yet, the dialog is opened with the same type so that its callback can re-enter
		// here.
		if (buyandcart == Constant.SELECT_TYPE__BUY) {
			if (Integer.valueOf(productDetailBean.getStock()) > 0) {
				if (this.isLogin()) {
					if (this.isSelectSpcAll) {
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
		} else if (buyandcart == Constant.SELECT_TYPE__ADD) {

			if (Integer.valueOf(productDetailBean.getStock()) > 0) {
				if (this.isLogin()) {
					if (this.isSelectSpcAll) {
						addCart(productDetailBean.getGoods_id(), spc, quantity);

					} else {
						selectTypeDialog.shows(Constant.SELECT_TYPE__ADD);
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
	 * Builds the order confirmation for the single selected spec and quantity.
	 */
	private void goToComfirm() {
		Intent intent = new Intent(this, ConfirmOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("classid", 0);
		bundle.putString("goods_id", productDetailBean.getGoods_id());
		bundle.putString("spec", spc);
		bundle.putInt("quantity", quantity);
		// The total is quantity times the parsed price, formatted by Tools.getDecimalTwo; for
		// example, 3 and "12.50" give 37.5 before formatting.
		String toltal_money = Tools.getDecimalTwo(quantity * Double.valueOf(productDetailBean.getPrice()));
		bundle.putString("toltal_money", toltal_money);
		startAc(intent.putExtras(bundle));
	}

	@SuppressLint("NewApi")
	private void setData() {
		ll_content.setVisibility(View.VISIBLE);
		// The separator is escaped because split takes a regular expression, so "a.jpg|b.jpg"
		// gives ["a.jpg", "b.jpg"].
		list_picture = productDetailBean.getImages().split("\\|");
		if (!Tools.isNull(list_picture[0])) {
			if (list_picture.length > 0) {
				ArrayList<String> picUrl = new ArrayList<String>();
				for (int i = 0; i < list_picture.length; i++) {
					picUrl.add(list_picture[i]);
				}
				// wrap-around copies of the last and first image for the looping slider
				picUrl.add(0, picUrl.get(picUrl.size() - 1));
				// With [A, B, C], the previous line gives [C, A, B, C], and appending get(1) gives
				// [C, A, B, C, A]; a single image A becomes [A, A, A].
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
		} else {
			slidingPlayView.setVisibility(View.GONE);
		}

		// An empty stock greys out and disables both purchase buttons, so buy is no longer reached
		// from them.
		if (Integer.valueOf(productDetailBean.getStock()) <= 0) {
			changeBuyStatusFalse();
		}

		shoucan_count = Integer.valueOf(productDetailBean.getCount_favorite());
		int is_shoucang = productDetailBean.getIs_favorite();
		// An is_favorite value of 1 counts as favourited; any other value counts as not
		// favourited.
		if (is_shoucang == 1) {
			isShoucan = true;
			iv_favourite.setBackgroundResource(R.drawable.shoucang_yes);
		} else {
			isShoucan = false;
			iv_favourite.setBackgroundResource(R.drawable.shoucang_no);
		}
		// The rating is rounded down to a whole star, so a rank of "4.7" shows 4.
		int grade = (int) Math.floor(Float.valueOf(productDetailBean.getRank()));
		rb_level.setRating(grade);
		if (!Tools.isNull(productDetailBean.getPrice())) {
			tv_price.setText("￥" + productDetailBean.getOriginal_price() + " ");
		}

		// This overwrites the text set just above, so tv_price ends up showing the current price.
		tv_price.setText("￥" + productDetailBean.getPrice());
		tv_buy_count.setText(productDetailBean.getBuy_count());
		tv_name.setText(productDetailBean.getName());
		tv_count_favourite.setText(productDetailBean.getCount_favorite());
		if (!Tools.isNull(productDetailBean.getStore().getLogo())) {
			ImageLoader.getInstance().displayImage(productDetailBean.getStore().getLogo(), iv_shop_icon, MyApplication.getInstance().getOptiondisplay());
		}
		if (!Tools.isNull(productDetailBean.getStore().getStore_name())) {
			tv_shop_name.setText(productDetailBean.getStore().getStore_name());
		}

		// The spec dialog exists only from this point, built with this activity and the loaded
		// bean.
		selectTypeDialog = new SelectTypeDialog(this, R.style.dialog, productDetailBean);
		// With no comments, the section title changes to a no-reviews message and the
		// more-comments button is hidden.
		if (productDetailBean.getComment().size() > 0) {
			list_coment.addAll(productDetailBean.getComment());
			adapter_comment.setList(list_coment);
		} else {
			tv_comment_title.setText("暂无商品评价");
			btn_addMore.setVisibility(View.GONE);
		}
		// Kept in a field so onItemClick can map a grid position back to its goods id.
		list_recoment = productDetailBean.getRecommend();

		adapter_recomment.setList(list_recoment);

	}

	private void changeBuyStatusFalse() {
		btn_addCart.setBackgroundResource(R.drawable.btn_shape_gray);
		btn_addCart.setEnabled(false);
		btn_buy.setBackgroundResource(R.drawable.btn_shape_gray);
		btn_buy.setEnabled(false);
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		if ("GetGoodsDetail".equals(sign)) {
			productDetailBean = (ProductDetailBean) bundle.getSerializable("data");
			setData();
			// The view scrolls back to the top after filling, since the newly shown content may
			// have left the scroll position mid-page.
			sv.smoothScrollTo(0, 0);
		} else if ("CartAdd".equals(sign)) {
			showToast("商品添加成功，可在购物车中查看");
		} else if (StaticField.ADD_USER_FAVOURITE.equals(sign)) {
			// The count shown is changed locally from the last loaded value rather than fetched
			// again.
			shoucan_count++;
			tv_count_favourite.setText(shoucan_count + "");
			isShoucan = true;
			iv_favourite.setBackgroundResource(R.drawable.shoucang_yes);
		} else if ("DeleteUserFavorite".equals(sign)) {
			shoucan_count--;
			tv_count_favourite.setText(shoucan_count + "");
			isShoucan = false;
			iv_favourite.setBackgroundResource(R.drawable.shoucang_no);
		} else if ("Transmit".equals(sign)) {
		}
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {

	}

	/** 添加收藏 */
	private void addFavourite() {
		// A tap before the detail has loaded does nothing here.
		if (null != productDetailBean) {
			showPD();
			DataService.getInstance()
					.addUserFavorite(handler_request, PreferenceUtil.getLoginInfo(this).getUserid(), "goods", productDetailBean.getGoods_id());
		}
	}

	/** 取消收藏 */
	private void cancelFavourite() {
		String userid = PreferenceUtil.getLoginInfo(this).getUserid();
		DataService.getInstance().deleteUserFavorite(handler_request, userid, "goods", productDetailBean.getGoods_id());
	}

	private void getGoodsDetail(String goods_id) {
		showPD();
		String id_shop = goods_id;
		// TextUtils.isEmpty is also true for null, so a missing extra is sent as an empty id.
		if (TextUtils.isEmpty(goods_id)) {
			id_shop = "";
		}
		// The user id is sent along so the reply can report this user's favourite state.
		DataService.getInstance().getGoodsDetail(handler_request, id_shop, PreferenceUtil.getLoginInfo(this).getUserid());
	}

	private void addCart(String goodId, String spc, int quantity) {
		showPD();
		DataService.getInstance()
				.cartAdd(handler_request, PreferenceUtil.getLoginInfo(this).getUserid(), goodId, spc, quantity + "");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		switch (arg0.getId()) {
		case R.id.gv_recommed:
			// Opens another instance of this screen for the recommended product at the tapped
			// position.
			startAc(new Intent(ProductDetailNormalAc.this, ProductDetailNormalAc.class).putExtra("goods_id", list_recoment.get(arg2).getGoods_id()));
			break;
		}
	}

	@Override
	public void callback(String spcjson, String quantity, boolean isSelectAll, int type, boolean isEnther) {
		spc = spcjson;
		this.quantity = Integer.valueOf(quantity);
		isSelectSpcAll = isSelectAll;
		if (isSelectAll && isEnther) {
			buy(type);
		}

	}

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
