/*
 * Shows a paged product list filtered by category, search key and sort order. init reads the
 * optional "key" extra, asks for the category tree, then requests the first page. Pull-to-refresh
 * goes back to the first page and sets isCleanData so the reply replaces the rows, while reaching
 * the last row asks for the next page and appends it. A search, a category pick or a sort pick
 * calls cleardata first, which empties the list and rewinds the page before the new request. The
 * fields category_id, key, order and pageNum are shared by every later request, so a filter stays
 * in force for refreshes and later pages.
 */
package com.bm.kdjc.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseViewAc;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.adapter.ProductListAdapter;
import com.bm.kdjc.bean.GetCategory;
import com.bm.kdjc.bean.ProductBean;
import com.bm.kdjc.bean.ProductInfoBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.interfaces.ActionInterface;
import com.bm.kdjc.interfaces.ActionInterfaceInt;
import com.bm.kdjc.interfaces.TwoMenuCallback;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.PopAllOrderType;
import com.bm.kdjc.view.PopExpandListView;
import com.bm.kdjc.view.TwoListViewShoppingPop;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 功能:商品列表页面
 */
@InjectLayer(parent = R.id.fl_common, value = R.layout.ac_shopping)
public class ShoppingAc extends BaseViewAc implements ActionInterface,
		ActionInterfaceInt, AdapterView.OnItemClickListener, TwoMenuCallback {

	/**
	 * Backing list handed to the adapter; it is only changed in place with clear and addAll, so
	 * the adapter keeps seeing the same object.
	 */
	private ArrayList<ProductInfoBean> productInfoList = new ArrayList<ProductInfoBean>();

	/**
	 * pageNum goes up by one on each last-row event and returns to Constant.PAGE_NUM on refresh
	 * and in cleardata.
	 */
	private int pageNum = Constant.PAGE_NUM, pageSize = Constant.PAGE_SIZE;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton btn_search, ibtn_back;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	LinearLayout ll_product_type, ll_order_type;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageView iv_gouwuce;
	@InjectView
	TextView tv_shop_type, tv_order_type, et_input;
	@InjectView
	PullToRefreshListView mPullRefreshListView;
	ListView lv;
	/** 排序 */
	private String order;
	/** 类目的ID */
	private String category_id;
	private String parent_id;
	private String key;
	private ArrayList<GetCategory> mCategories;
	private ProductListAdapter adapter;
	private PopAllOrderType popShopType;
	private PopExpandListView pop_expandlistview;
	/**
	 * Set only by pull-to-refresh so the next product reply clears the old rows before adding new
	 * ones; reset once that clear happens and by load-more.
	 */
	private boolean isCleanData;
	private TwoListViewShoppingPop listViewShoppingPop;

	@InjectInit
	@SuppressWarnings("unused")
	private void init() {
		getView();

		// key may be null, in which case the first request carries no search key.
		key = getIntent().getStringExtra("key");
		getCategory();
		if (!Tools.isNull(key)) {
			et_input.setText(key);
		}
		// order is still null here, so the first page is unsorted.
		getProducts(category_id, key, null);
	}

	private void getView() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// Refresh does not empty the list now: old rows stay visible until a reply
						// with items arrives and clears them through isCleanData.
						pageNum = Constant.PAGE_NUM;
						isCleanData = true;
						getProducts(category_id, key, order);
					}
				});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Each time the last row becomes visible the next page is requested and
						// its items are appended.
						pageNum++;
						isCleanData = false;
						getProducts(category_id, key, order);

					}
				});

		// Item clicks come from the inner ListView, whose positions include the pull-to-refresh
		// header.
		lv = mPullRefreshListView.getRefreshableView();
		lv.setOnItemClickListener(this);

		adapter = new ProductListAdapter(this, productInfoList);
		lv.setAdapter(adapter);

		// This activity is passed as the listener to each popup.
		popShopType = new PopAllOrderType(this, this);
		pop_expandlistview = new PopExpandListView(this, this);

		listViewShoppingPop = new TwoListViewShoppingPop(this, this);

	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			key = et_input.getText().toString().trim();
			if (!Tools.isNull(key)) {
				cleardata();
				// A typed search drops the current category and sort, for its later pages too.
				// Empty input does nothing.
				category_id = null;
				order = null;
				getProducts(category_id, key, order);
				hideSoftInputMethod(btn_search);
			}
			break;
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.iv_gouwuce:
			if (isLogin()) {
				startAc(new Intent(this, ShoppingCartAc.class));
			} else {
				startAcForRes(new Intent(this, LoginAc.class), -1);
			}
			break;
		case R.id.ll_product_type:
			listViewShoppingPop.show(ll_product_type,mPullRefreshListView);
			break;
		case R.id.ll_order_type:
			popShopType.show(v);
			break;
		}
	}

	// 获取所有分类
	private void getCategory() {
		// parent_id is assigned nowhere else, so the category request always sends an empty
		// string.
		if (TextUtils.isEmpty(parent_id)) {
			parent_id = "";
		}
		DataService.getInstance().getCategory(handler_request, parent_id);
	}

	private void getProducts(String category_id, String key, String order) {
		showPD();
		// Page number and size are sent as strings, e.g. 1 and 10 become "1" and "10"; the goods
		// type is fixed to "ordinary".
		DataService.getInstance().getProduct(handler_request, "ordinary",
				category_id, key, "", pageNum + "", pageSize + "", order);
	}

	@Override
	protected void requestSuccess(String sign, Bundle data) {
		if (StaticField.GET_CATEGORY.equals(sign)) {
			mCategories = (ArrayList<GetCategory>) data.getSerializable("data");
			// An empty or missing category list leaves both popups with whatever data they had.
			if (mCategories != null && !mCategories.isEmpty()) {
				pop_expandlistview.setData(mCategories);
				listViewShoppingPop.setList(mCategories);
			}
		} else if (StaticField.GET_GOODSLIST.equals(sign)) {
			// Runs for every product reply, so the refresh indicator stops even when nothing is
			// added.
			mPullRefreshListView.onRefreshComplete();
			ProductBean bean = (ProductBean) data.getSerializable("data");
			// totalnum is parsed as an integer; zero shows a toast and leaves the current rows
			// untouched.
			if (Integer.valueOf(bean.getTotalnum()) != 0) {
				if (bean.getInfo() != null && bean.getInfo().size() > 0) {
					// The list is cleared only when the reply actually carries items.
					if(isCleanData){
						productInfoList.clear();
						isCleanData = false;
					}
					productInfoList.addAll(bean.getInfo());
					adapter.notifyDataSetChanged();
				}
			} else {
				showToast("没有查找到商品");
			}
		}
	}

	@Override
	protected void requestFail(String sign, Bundle data) {
		/** 刷新消失效果 */
		if (StaticField.GET_GOODSLIST.equals(sign)) {
			// Only product requests stop the refresh indicator; a failed category request changes
			// nothing.
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// position is shifted by one for the header row: tapping the first product gives position
		// 1 and reads index 0.
		startAc(new Intent(this, ProductDetailNormalAc.class).putExtra(
				"goods_id", productInfoList.get(position - 1).getGoods_id()));
	}

	@Override
	protected int getAcIndex() {
		return 2;
	}

	@Override
	public void action(String category_id, String sub_category_id) {
		cleardata();
		// The sub category wins when Tools.isNull reports it as set, e.g. ("3", "8") selects "8"
		// and ("3", "") selects "3"; key and order are kept.
		if (!Tools.isNull(sub_category_id)) {
			this.category_id = sub_category_id;
		} else {
			this.category_id = category_id;
		}
		getProducts(this.category_id, key, order);
	}

	@Override
	public void action(int orderID) {
		cleardata();
		// The sort id is sent as a string, e.g. 2 becomes "2", while category and key stay as they
		// were.
		order = orderID + "";
		getProducts(category_id, key, order);
	}

	private void cleardata() {
		// Because the list is emptied here right away, these requests leave isCleanData alone.
		pageNum = Constant.PAGE_NUM;
		productInfoList.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void callback(String firstmenuid, String secondmenuid, String type,
			int status) {
		// A second id of "-1" means only the first level was picked: ("5", "-1") gives "5" and
		// ("5", "7") gives "7". type and status are not used.
		if (!"-1".equals(secondmenuid)) {
			category_id = secondmenuid;
		} else {
			category_id = firstmenuid;
		}
		cleardata();
		getProducts(category_id, key, order);
	}

}
