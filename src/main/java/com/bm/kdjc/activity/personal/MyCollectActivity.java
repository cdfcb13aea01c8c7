/*
 * Lists the user's favourites, switchable between goods and articles, with swipe-to-delete and
 * tap-through to detail screens. The current category lives in the static
 * StaticField.FAVOURITRE_TYPE, set to "goods" at init and changed by the radio group; fetches,
 * deletes and item taps all read it. Each fetch reply replaces the list contents and refreshes the
 * adapter, and each delete reply fetches the same category again. Goods open one of three product
 * screens chosen by the item's type; articles open ArticleDetailActivity.
 */
package com.bm.kdjc.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.find.ArticleDetailActivity;
import com.bm.kdjc.activity.shopping.ProductDetailDiscountAc;
import com.bm.kdjc.activity.shopping.ProductDetailNormalAc;
import com.bm.kdjc.activity.shopping.ProductDetailSeckillAc;
import com.bm.kdjc.adapter.MyCollectsAdapter;
import com.bm.kdjc.bean.GetUserFavouriteBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.view.swipemenulistview.SwipeMenu;
import com.bm.view.swipemenulistview.SwipeMenuCreator;
import com.bm.view.swipemenulistview.SwipeMenuItem;
import com.bm.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

/*
 * 我的收藏
 */

@InjectLayer(R.layout.ac_personal_mycollect)
public class MyCollectActivity extends BaseAc implements AdapterView.OnItemClickListener {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton ibtn_back;

	@InjectView
	SwipeMenuListView lv;
	
	@InjectView 
	RadioGroup radioGroup;

	ScrollView mScrollView;

	/** 收藏列表 */
	private MyCollectsAdapter adapters;
	/**
	 * The list handed to the adapter; requestSuccess clears and refills it in place and then
	 * notifies the adapter.
	 */
	private ArrayList<GetUserFavouriteBean> mFavouriteList;

	@InjectInit
	private void init() {
		getView();
		mFavouriteList = new ArrayList<GetUserFavouriteBean>();
		adapters = new MyCollectsAdapter(this, mFavouriteList);
		lv.setAdapter(adapters);
		// The static category is reset so this screen always starts on goods, whatever an earlier
		// screen left there.
		StaticField.FAVOURITRE_TYPE = "goods";
		getFavourite(StaticField.FAVOURITRE_TYPE);
	}
	
	private void getView(){
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// The menu holds one delete item, so 0 is the only index onMenuItemClick receives.
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(R.color.btn_orange);
				// The item is 90 dp wide, converted to pixels for this screen's density.
				deleteItem.setWidth(Tools.dip2px(MyCollectActivity.this, 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		lv.setMenuCreator(creator);
		
		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener(){
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:		// 删除
						// position indexes mFavouriteList; the delete is sent with that entry's
						// content_id and the current category.
						deletemFavourite(StaticField.FAVOURITRE_TYPE,
								mFavouriteList.get(position).getContent_id());

						break;
					default:
						break;
				}
			}
		});
		
		lv.setOnItemClickListener(this);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_baby){
					StaticField.FAVOURITRE_TYPE = "goods";
				}else{
					StaticField.FAVOURITRE_TYPE = "article";
				}
				// Each change of the checked button fetches the newly chosen category.
				getFavourite(StaticField.FAVOURITRE_TYPE);
			}
		});
	}

	/**
	 * 删除用户收藏
	 */
	private void deletemFavourite(String type, String content_id) {
		DataService.getInstance().deleteUserFavorite(handler_request,
				PreferenceUtil.getLoginInfo(this).getUserid(), type, content_id);

	}

	/**
	 * 获取用户收藏
	 */
	private void getFavourite(String type) {
		// Only fetches show the progress dialog; deletes do not.
		showPD();
		DataService.getInstance().getUserFavorite(handler_request,
				PreferenceUtil.getUserId(this), type);
	}

	private void click(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		}
	}

	/**
	 * 请求成功后，刷新界面 1.更新用户收藏 2.删除用户收藏
	 */
	@Override
	protected void requestSuccess(String sign, Bundle result) {
		if (StaticField.GET_USER_FAVOURITE.equals(sign)) {

			// Both pull-to-refresh indicators are ended after a fetch, here on success and in
			// requestFail on failure.
			PullToRefreshManager.getInstance().onFooterRefreshComplete();
			PullToRefreshManager.getInstance().onHeaderRefreshComplete();

			mFavouriteList.clear();
			@SuppressWarnings("unchecked")
			ArrayList<GetUserFavouriteBean> data = (ArrayList<GetUserFavouriteBean>) result.getSerializable("data");
			mFavouriteList.addAll(data);
			adapters.notifyDataSetChanged();
		} else if (StaticField.DELETE_USER_FAVOURITE.equals(sign)) {

			// 删除成功后，获取最新列表信息
			showToast("删除用户收藏成功");
			// The list is fetched again rather than edited locally, so it matches the server after
			// a delete.
			getFavourite(StaticField.FAVOURITRE_TYPE);

		}
	}

	@Override
	protected void requestFail(String sign, Bundle result) {

		if (StaticField.GET_USER_FAVOURITE.equals(sign)) {

			PullToRefreshManager.getInstance().onFooterRefreshComplete();
			PullToRefreshManager.getInstance().onHeaderRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Compares by reference; in this class FAVOURITRE_TYPE is given only the literals "goods"
		// or "article", and equal Java literals are the same interned object.
		if (StaticField.FAVOURITRE_TYPE == "goods") {
			
			// "ordinary" opens the normal screen, "discount" the discount screen, and any other
			// type the seckill screen, each keyed by goods_id.
			if(mFavouriteList.get(position).getType().equals("ordinary")){
				startAc(new Intent(this, ProductDetailNormalAc.class)
					.putExtra("goods_id", mFavouriteList.get(position).getInfo().getGoods_id()));
			}else if(mFavouriteList.get(position).getType().equals("discount")){
				startAc(new Intent(this, ProductDetailDiscountAc.class)
				.putExtra("goods_id", mFavouriteList.get(position).getInfo().getGoods_id()));
			}else{
				startAc(new Intent(this, ProductDetailSeckillAc.class).putExtra(
						"goods_id", mFavouriteList.get(position).getInfo().getGoods_id()));
			}
			
			
		} else{
			// Articles open by content_id instead of a goods id.
			Intent intent = new Intent(this, ArticleDetailActivity.class);
			intent.putExtra("content_id", mFavouriteList.get(position)
					.getContent_id());
			startAc(intent);
		}
	}

}
