/*
 * Shows one list row per order with the order number, a two-decimal total, a status label and a
 * status-dependent action button, plus one inflated sub-row per product. The row buttons share
 * this adapter as their click listener and find their order through the position stored in their
 * tag. The cancel button sends a delete request through DataService with mhandler as the reply
 * target. A progress dialog stays up while the request runs; mhandler dismisses it, then either
 * toasts an error text or, for a DeleteOrder reply, removes the row stored in mposition and
 * refreshes the list.
 */
package com.bm.kdjc.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.kdjc.BaseAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.order.OrderComment;
import com.bm.kdjc.activity.order.OrderDetailActivity;
import com.bm.kdjc.bean.OrderBean;
import com.bm.kdjc.bean.OrderDetail;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.ProgressDialog;
import com.bm.kdjc.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单适配器
 *
 */
public class OrderAdapter extends BaseAdapter implements OnClickListener {

	private BaseAc activity;
	private List<OrderBean> list;
	/**
	 * holder and bean are shared fields that every getView call overwrites; only each row view's
	 * tag keeps a holder bound to that row.
	 */
	private ViewHolder holder = null;
	private OrderBean bean;
	private View view_item;
	private int type;
	private ProgressDialog pd;
	/**
	 * Position of the row whose button was last clicked; onClick writes it and the DeleteOrder
	 * reply reads it, so the row removed is the one from the latest click.
	 */
	private int mposition;
	/**
	 * Replies from DataService: what 0 carries an error text under the "msg" key of its data
	 * bundle, and what 1 carries the request name in obj. Both close the progress dialog first.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				cancelPD();
				Toast.makeText(activity, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
				break;
			case 1:
				cancelPD();
				// Only a delete reply changes the data; other success replies just close the
				// dialog.
				if (msg.obj.toString().equals("DeleteOrder")) {
					list.remove(mposition);
					notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Holds a reference to the caller's list without triggering a redraw, so pass it before the
	 * adapter is attached or call setList later.
	 */
	public OrderAdapter(BaseAc activity, List<OrderBean> list) {
		super();
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Replaces the whole list and redraws; a null list shows zero rows through getCount.
	 */
	public void setList(ArrayList<OrderBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public OrderBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows wire both buttons to this adapter once; recycled rows keep those listeners and
		// only get fresh position tags below.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_order, null);
			holder = new ViewHolder();
			holder.btn_commit = (TextView) convertView.findViewById(R.id.btn_commit);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_order_code = (TextView) convertView.findViewById(R.id.tv_order_code);
			holder.tv_total_money = (TextView) convertView.findViewById(R.id.tv_total_money);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.btn_cancel = (TextView) convertView.findViewById(R.id.btn_cancel);
			holder.btn_commit.setOnClickListener(this);
			holder.btn_cancel.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 复用的view也要更新当前位置
		holder.btn_commit.setTag(position);
		holder.btn_cancel.setTag(position);
		// A recycled row still holds the previous order's product sub-rows, so they are cleared
		// before this order's rows are added.
		holder.ll_content.removeAllViews();
		bean = list.get(position);
		holder.tv_order_code.setText(bean.getOrder_number());
		holder.tv_total_money.setText(Tools.getDecimalTwo(bean.getTotal_amount()));// 总计
		// An order with a null or empty item list skips the status switch and the product rows, so
		// only the number and total are set.
		if (bean.getItems() != null && bean.getItems().size() > 0) {
			// status is a string parsed to int; a null or non-numeric value throws
			// NumberFormatException.
			type = Integer.valueOf(bean.getStatus());
			switch (type) {
			case Constant.ORDER_STATUS_FK:
				holder.tv_status.setText("未付款");
				holder.btn_commit.setVisibility(View.VISIBLE);
				holder.btn_commit.setText("付款");
				break;
			case Constant.ORDER_STATUS_FINISH:
				holder.tv_status.setText("已完成");
				holder.btn_commit.setVisibility(View.INVISIBLE);
				break;
			case Constant.ORDER_STATUS_FH:
				holder.tv_status.setText("待发货");
				holder.btn_commit.setVisibility(View.INVISIBLE);
				break;
			case Constant.ORDER_STATUS_SH:
				holder.tv_status.setText("待收货");
				holder.btn_commit.setVisibility(View.VISIBLE);
				holder.btn_commit.setText("待收货");
				break;
			case Constant.ORDER_STATUS_PJ:
				holder.tv_status.setText("待评价");
				holder.btn_commit.setVisibility(View.INVISIBLE);
				break;

			// Other status values leave the label and button exactly as they already are.
			default:
				break;
			}

			// 对订单下面的商品进行遍历 生成view
			for (int i = 0; i < bean.getItems().size(); i++) {
				// Each product gets a freshly inflated sub-row with no parent; nothing is reused
				// between calls.
				view_item = LayoutInflater.from(activity).inflate(R.layout.item_order_manage, null);
				final OrderDetail detail = bean.getItems().get(i);
				ImageView iv = (ImageView) view_item.findViewById(R.id.iv);
				Button btn_commits = (Button) view_item.findViewById(R.id.btn_commit);
				TextView tv_product_info = (TextView) view_item.findViewById(R.id.tv_product_info);
				TextView tv_name = (TextView) view_item.findViewById(R.id.tv_name);
				tv_name.setText(detail.getGoods_name());
				// Example: a buy_price of 12.5 and a buy_num of 2 render as "12.5元      X2".
				tv_product_info.setText(detail.getBuy_price() + "元      X" + detail.getBuy_num());
				ImageLoader.getInstance().displayImage(detail.getGoods_image(), iv,
						MyApplication.getInstance().getOptiondisplay());

				// Only ORDER_STATUS_PJ shows a per-product button. An is_comment of ORDER_COMMENTED
				// marks it as already reviewed, and a null is_comment throws here.
				if (Integer.valueOf(bean.getStatus()) == Constant.ORDER_STATUS_PJ) {
					btn_commits.setVisibility(View.VISIBLE);
					System.out.println("bean.getIs_comment():" + detail.getIs_comment());
					if (detail.getIs_comment().equals(Constant.ORDER_COMMENTED)) {
						btn_commits.setBackground(activity.getResources().getDrawable(R.drawable.radius_gray));
						btn_commits.setText("已评价");
					} else {
						btn_commits.setBackground(activity.getResources().getDrawable(R.drawable.radius_orange));
						btn_commits.setText("评价");
						btn_commits.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("orderdetail", detail);
								activity.startActivity(
										new Intent(activity, OrderComment.class).putExtras(bundle));
							}
						});
					}
				} else {
					btn_commits.setVisibility(View.GONE);
				}
				holder.ll_content.addView(view_item);
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_status;// 左边显示的状态 如未付款 已完付款 待收货等...
		TextView tv_order_code;// 订单号
		TextView btn_commit;// 右下角的按钮 根据订单状态不同 按钮的样式以及功能
							// 也不同
		TextView btn_cancel;// 左下角取消
		TextView tv_total_money;// 合计金额
		TextView tv_name;// 商品名字
		LinearLayout ll_content;
	}

	/**
	 * The dialog is shown before the request so that mhandler's reply, whether success or error,
	 * can close it.
	 */
	private void deleteOrder(String order_number) {
		showPD("删除中...");
		DataService.getInstance().deleteOrder(mhandler, PreferenceUtil.getLoginInfo(activity).getUserid(),
				order_number);
	}

	@Override
	public void onClick(View v) {
		// The tag is the row position set in getView, so one listener serves both buttons of every
		// row.
		mposition = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.btn_cancel:// 取消
			deleteOrder(list.get(mposition).getOrder_number());
			break;
		case R.id.btn_commit:// 在activity中进入详情页面 根据详情 重新判断操作
			// The whole OrderBean is passed to the detail screen under the "orderitem" key.
			activity.startActivity(
					new Intent(activity, OrderDetailActivity.class).putExtra("orderitem", list.get(mposition)));
			break;

		default:
			break;
		}
	}

	/**
	 * The dialog is created on first use and reused afterwards. With text, it is shown with that
	 * text and outside touches no longer cancel it; the final check shows it without text if it is
	 * still hidden, for example when content is null.
	 */
	protected void showPD(String content) {
		if (pd == null) {
			pd = new ProgressDialog(activity);
		}
		if (content != null) {
			pd.show(content);
			pd.setCanceledOnTouchOutside(false);
		}
		if (!pd.isShowing()) {
			pd.show();
		}

	}

	/**
	 * Does nothing when no dialog was ever created or the dialog is already closed.
	 */
	protected void cancelPD() {
		if (pd != null) {
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}
	}
}
