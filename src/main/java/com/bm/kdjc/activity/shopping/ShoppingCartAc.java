/*
 * Shows the user's cart, where lines can be ticked, have their quantity changed, be deleted by
 * swipe or by an adapter action, and be sent on to order confirmation. The selection lives in
 * three places that must change together: the adapter's isSelected map, the count and allmoney
 * totals, and builder, a list of cart ids each followed by a comma. onResume reloads the cart, and
 * requestSuccess handles the "CartGetAll", "FastEdit" and "CartDelete" replies using the position
 * saved before each request. Lines can be ticked only when both withdrawn and lack are "0";
 * count_products counts such lines so the select-all icon can tell whether all of them are ticked.
 */
package com.bm.kdjc.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.order.ConfirmOrderActivity;
import com.bm.kdjc.adapter.ShoppingCartAdapter;
import com.bm.kdjc.bean.CartDetailBean;
import com.bm.kdjc.bean.CartListBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.interfaces.ShoppingCartListener;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.view.swipemenulistview.SwipeMenu;
import com.bm.view.swipemenulistview.SwipeMenuCreator;
import com.bm.view.swipemenulistview.SwipeMenuItem;
import com.bm.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

/**
 * 购物车页面
 */
@InjectLayer(R.layout.ac_shopping_cart)
public class ShoppingCartAc extends BaseAc implements ShoppingCartListener, AdapterView.OnItemClickListener {

	@InjectView
	SwipeMenuListView lv;
	@InjectView
	TextView tv_all_money;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	TextView ck_allSelect;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_commit;

	/** 购物车的所有商品信息 */
	private ArrayList<CartDetailBean> list;
	/**
	 * The line last touched by action or setChecked; addBuydata and cutBuydata read its quantity
	 * and price, so it must be set before either is called.
	 */
	private CartDetailBean bean;
	private CartListBean cartListBean;
	private ShoppingCartAdapter adapter;
	/** 当前操作商品的索引 */
	private int position;
	/** 选择的商品的总数量 */
	private int count = 0;
	/** 选择的商品的钱数 */
	private double allmoney;
	/** ids拼接 */
	private StringBuilder builder;
	/** 记录指定购买的开始和结束位置 */
	private int start, end;

	/**
	 * Set by action before fastEdit so the "FastEdit" reply knows whether to add or remove one
	 * unit.
	 */
	private boolean isAdd = false;
	private boolean isChecked = false;
	private boolean isChange = false;

	/** 标识没有缺货的正常商品数量，用来判断当前全选按钮的状态 */
	private int count_products = 0;

	MyApplication application;

	@InjectInit
	@SuppressWarnings("unused")
	private void init() {
		// builder starts empty and grows to forms such as "12,15," as lines are ticked.
		builder = new StringBuilder();

		getView();

	}

	private void getView() {
		application = (MyApplication) getApplication();
		application.setActivity(this);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem( getApplicationContext());
				// set item background
				deleteItem.setBackground(R.color.btn_orange);
				// set item width
				deleteItem.setWidth(Tools.dip2px(ShoppingCartAc.this, 90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// The menu has a single item, so index 0 in the click listener below is delete.
				menu.addMenuItem(deleteItem);

			}
		};
		// set creator
		lv.setMenuCreator(creator);

		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu,
                                        int index) {
				switch (index) {
				case 0:
					// Saved so the "CartDelete" reply removes this row from list and from the
					// selection.
					ShoppingCartAc.this.position = position;
					deleteCart(list.get(position).getCart_id());
					break;
				}
			}
		});

		lv.setOnItemClickListener(this);
		// list is still null at this point; the adapter gets real rows through setList after the
		// cart loads.
		adapter = new ShoppingCartAdapter(this, list, this);

		lv.setAdapter(adapter);

	}

	private void getNormalProductCount(ArrayList<CartDetailBean> list) {
		// Recounted from scratch each time, e.g. three lines where one has lack "1" give 2.
		count_products = 0;
		for (CartDetailBean bean : list) {
			if (bean.getWithdrawn().equals("0") && bean.getLack().equals("0")) {
				count_products++;
			}
		}
	}

	/**
	 * 添加到结算信息集合中
	 * 
	 * @param position
	 */
	private void addBuydata(int position) {
		// Adds the line's quantity and quantity times price: quantity "3" at price "2.50" adds 3
		// to count and 7.5 to allmoney.
		if (bean.getWithdrawn().equals("0") && bean.getLack().equals("0")) {
			adapter.getIsSelected().put(position, true);
			checkSelectStatus();
			count += Integer.valueOf(bean.getQuantity());
			allmoney += Integer.valueOf(bean.getQuantity())
					* Double.parseDouble(bean.getPrice());
			addString(position);
		}
	}

	/**
	 * 检查选择项是否全选
	 */
	private void checkSelectStatus() {
		// The icon is "on" only when the number of ticked lines equals the number of lines that
		// can be ticked.
		if(count_products == adapter.getIsSelectedCount()){
			ck_allSelect.setBackgroundResource(R.drawable.bg_user_ig_slecter_on);
		} else {
			ck_allSelect.setBackgroundResource(R.drawable.bg_user_ig_slecter_off);
		}
	}

	/**
	 * 从结算信息集合中移除
	 * 
	 * @param position
	 */
	private void cutBuydata(int position) {
		// No withdrawn or lack check here; setChecked only calls this for lines that passed it.
		adapter.getIsSelected().put(position, false);
		checkSelectStatus();
		removeString(position);
		count -= Integer.valueOf(bean.getQuantity());
		allmoney -= Integer.valueOf(bean.getQuantity())
				* Double.parseDouble(bean.getPrice());
		
	}

	@Override
	protected void onResume() {
		ck_allSelect.setBackgroundResource(R.drawable.bg_user_ig_slecter_off);
		// Reloads the cart each time the screen comes back, e.g. after returning from order
		// confirmation.
		cartGetAll(PreferenceUtil.getLoginInfo(this).getUserid());
		super.onResume();
	}

	@SuppressWarnings("unused")
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_commit:
			// A nonzero count means builder ends with a comma, which the substring strips:
			// "12,15," becomes "12,15".
			if (count != 0) {
				Bundle bundle = new Bundle();
				// 去掉末尾的逗号，不修改已拼接的ids
				bundle.putString("cart_ids", builder.substring(0, builder.length() - 1));
				bundle.putInt("quantity", count);
				bundle.putInt("type", Constant.ORDER_PAY_CART);// 标识是由购物车直接下单
				bundle.putString("toltal_money",
						Tools.getDecimalTwo(allmoney));
				startAc(new Intent(this, ConfirmOrderActivity.class).putExtras(bundle));
			} else {
				showToast("你还没选择您要下单的商品");
			}
			break;
		case R.id.ck_allSelect:
			// Selects every line that can be bought unless all of them are selected already; then
			// it clears them. setChecked keeps the count, the total and the ids in step.
			isChecked = count_products != adapter.getIsSelectedCount();
			if (isChecked) {
				// setChecked skips lines that cannot be bought, so select-all ticks only those
				// that can.
				for (int i = 0; i < list.size(); i++) {
					if (!adapter.getCurrentCheckStatus(i)) {
						setChecked(true, i);
					}
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					if (adapter.getCurrentCheckStatus(i)) {
						setChecked(false, i);
					}
					adapter.notifyDataSetChanged();
				}
			}
			adapter.notifyDataSetChanged();
			changeBuyCount();
			break;
		default:
			break;
		}
	}

	@Override
	protected void requestSuccess(String sign, Bundle data) {
		if ("CartGetAll".equals(sign)) {
			// The whole list is replaced by the server's copy.
			cartListBean = (CartListBean) data.get("data");
			list = cartListBean.getInfo().getData();
			// Only an empty cart zeroes the totals here; a non-empty reload keeps the existing
			// count and allmoney.
			if (list == null || list.isEmpty()) {
				allmoney = 0;
				count = 0;
				changeBuyCount();
			}
			adapter.setList(list);
			// count_products is recomputed for the new list so the select-all icon compares
			// against the right number.
			getNormalProductCount(list);
		} else if ("FastEdit".equals(sign)) {
			if (isAdd) {
				// The server changed the quantity by exactly one, so the local copy moves by one;
				// a ticked line at price 4.0 going from 2 to 3 adds 1 to count and 4.0 to
				// allmoney.
				list.get(position).setQuantity(
						(Integer.valueOf(list.get(position).getQuantity()) + 1) + "");
				adapter.notifyDataSetChanged();

				// 如果被选中直接计算钱
				if (adapter.getCurrentCheckStatus(position)) {
					count++;
					allmoney = allmoney
							+ Double.valueOf(list.get(position).getPrice());
					changeBuyCount();
				}
			} else {
				list.get(position).setQuantity(
						(Integer.valueOf(list.get(position).getQuantity()) - 1) + "");
				adapter.notifyDataSetChanged();
				// 如果被选中直接计算钱
				if (adapter.getCurrentCheckStatus(position)) {
					count--;
					allmoney = allmoney
							- Double.valueOf(list.get(position).getPrice());
					changeBuyCount();
				}
			}
		} else if ("CartDelete".equals(sign)) {
			// 如果当前项是选中的
			// 当前数量减去选中的数量
			if (adapter.getCurrentCheckStatus(position)) {
				// 结算信息减去该项数量信息
				allmoney = allmoney
						- Double.valueOf(list.get(position).getPrice())
						* Integer.valueOf(list.get(position).getQuantity());
				count -= Integer.valueOf(list.get(position).getQuantity());
				removeString(position);
			}

			// 正常商品数量减一
			if (list.get(position).getWithdrawn().equals("0")
					&& list.get(position).getLack().equals("0")) {
				// Keeps the select-all comparison right after a buyable line disappears.
				count_products--;
			}
			// 直接在集合中移除该项
			list.remove(position);
			// The ticks below the removed line move up with their lines.
			for (int i = position; i < list.size(); i++)
				adapter.getIsSelected().put(i, adapter.getCurrentCheckStatus(i + 1));
			// After the shift the last key has no row, so it is dropped; ticks {0:on, 1:off, 2:on}
			// with row 1 removed become {0:on, 1:on}.
			adapter.getIsSelected().remove(list.size());
			adapter.notifyDataSetChanged();
			changeBuyCount();
		}
	}

	@Override
	protected void requestFail(String sign, Bundle data) {
	}

	// 查询购物车列表
	private void cartGetAll(String userid) {
		showPD();
		// The reply arrives in requestSuccess under "CartGetAll".
		DataService.getInstance().cartGetAll(handler_request, userid);
	}

	@Override
	public void action(String status, String caid, int position) {
		// position and bean are kept for the "FastEdit" or "CartDelete" reply.
		this.position = position;
		bean = list.get(position);
		if (status.equals(Constant.CART_ACTION_ADD)) {
			isAdd = true;
			// CART_ACTION_ADD adds one, CART_ACTION_CUT removes one and CART_ACTION_DELETE deletes.
			// fastEdit receives the new quantity, not the change.
			fastEdit(caid, Integer.valueOf(bean.getQuantity()) + 1);
		} else if (status.equals(Constant.CART_ACTION_CUT)) {
			isAdd = false;
			fastEdit(caid, Integer.valueOf(bean.getQuantity()) - 1);
		} else if (status.equals(Constant.CART_ACTION_DELETE)) {
			deleteCart(bean.getCart_id());
		}
	}

	/**
	 * 修改购买数量
	 * 
	 * @param caid
	 * @param quantity
	 */
	private void fastEdit(String caid, int quantity) {
		// quantity is the new total, e.g. adding to a line of 2 sends 3.
		DataService.getInstance().fastEdit(handler_request,
				PreferenceUtil.getLoginInfo(ShoppingCartAc.this).getUserid(),
				caid, quantity);
	}

	/**
	 * 购物车删除商品
	 * 
	 * @param cart_id
	 */
	private void deleteCart(String cart_id) {
		// "zh_cn" is sent with the delete request as a language value.
		showPD( "删除中...");
		DataService.getInstance().cartDelete(handler_request,
				PreferenceUtil.getLoginInfo(ShoppingCartAc.this).getUserid(),
				cart_id, "zh_cn");
	}

	/**
	 * add cart_id
	 * 
	 * @param position
	 */
	private void addString(int position) {
		// Every id gets its own trailing comma: "12," then "12,15,".
		builder.append(list.get(position).getCart_id() + ",");
	}

	/**
	 * remove cart_id
	 * 
	 * @param position
	 */
	private void removeString(int position) {
		// Deletes the id and the comma after it. Example: removing "15" from "12,15," gives start
		// 3 and end 3+2+1=6, which leaves "12,". The id is matched whole, so "5" is not found in
		// "15,".
		start = ("," + builder).indexOf("," + list.get(position).getCart_id() + ",");
		end = start + list.get(position).getCart_id().length() + 1;
		builder.delete(start, end);
	}

	/**
	 * 改变数量和金额
	 */
	private void changeBuyCount() {
		// The button label shows how many units are selected.
		btn_commit.setText("去结算" + "(" + count + ")");
		// The total is shown through Tools.getDecimalTwo.
		tv_all_money.setText(Tools.getDecimalTwo(allmoney));
	}

	@Override
	public void isChecked(boolean isCheck) {
		// Only stores the flag; the select-all branch in click overwrites it.
		isChecked = isCheck;
	}

	@Override
	public void setChecked(boolean isCheck, int position) {
		// bean is set first because addBuydata and cutBuydata read this line through it.
		bean = list.get(position);
		// Withdrawn or out-of-stock items ignore check changes, and so does a tick that a redrawn row
		// reports again for a line that is already counted that way.
		if (bean.getWithdrawn().equals("0") && bean.getLack().equals("0")
				&& isCheck != ("," + builder).contains("," + bean.getCart_id() + ",")) {
			adapter.getIsSelected().put(position, isCheck);
			if (isCheck) {
				addBuydata(position);
			} else {
				cutBuydata(position);
			}
			changeBuyCount();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// goods_type picks the detail screen: "ordinary" and "discount" each open their own
		// screen, and any other type does nothing.
		if ("ordinary".equals(list.get(position).getGoods_type())) {
			startAc(new Intent(this, ProductDetailNormalAc.class).putExtra(
					"goods_id", list.get(position).getGoods_id()));
		} else if ("discount".equals(list.get(position).getGoods_type())) {
			startAc(new Intent(this, ProductDetailDiscountAc.class).putExtra(
					"goods_id", list.get(position).getGoods_id()));
		}
	}

}
