/*
 * Shows each cart entry as a row with image, name, price, quantity, spec names and a selection
 * checkbox. Checkbox changes and plus/minus taps become calls on a ShoppingCartListener, which
 * carries out the cart change. Row selection lives in the isSelected map, keyed by position.
 * setList rebuilds that map with every row unchecked, and getView applies it to each row's
 * checkbox. The plus and minus buttons carry their row position as a tag, and onClick reads that
 * tag to find the entry.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.CartDetailBean;
import com.bm.kdjc.interfaces.ShoppingCartListener;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.ProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Function:商品栏adapter
 */
public class ShoppingCartAdapter extends BaseAdapter implements
		OnClickListener {
	private LayoutInflater inflater = null;
	private Context context;
	private List<CartDetailBean> list;
	private CartDetailBean bean;
	/**
	 * Shared scratch buffer for the spec text. getView empties it after each row, so spec names
	 * never carry over to the next row.
	 */
	private StringBuilder sBuilder;
	 private boolean isSetting;
	/**
	 * 用于记录每个CheckBox的选中状态
	 */
	private HashMap<Integer, Boolean> isSelected;
	/**
	 * Receives every checkbox change and cart action. Only the checkbox listener checks it for
	 * null; the onClick paths call it directly.
	 */
	private ShoppingCartListener actionInterface;
	private ProgressDialog pd;
	/**
	 * mquantity, mposition and mBean are scratch values for onClick: the quantity the row would
	 * get, the row position taken from the tapped button's tag, and that row's entry.
	 */
	private int mquantity;
	private int mposition;
	private CartDetailBean mBean;

	public ShoppingCartAdapter(Context context, List<CartDetailBean> list,
            ShoppingCartListener actionInterface) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		this.actionInterface = actionInterface;
	}

	// 初始化isSelected的数据
	private void initData() {
		// Fills keys 0 to size-1 with false. getView and getIsSelectedCount read exactly these
		// keys, so the map matches the list each time the list is replaced.
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	/**
	 * 设置当前的状态,true表示点击了编辑
	 * 
	 * @param status
	 *            false表示未点击编辑
	 */
	public void setStatus(boolean status) {
		this.isSetting = status;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the rows and clears all selections. The new list must not be null, because initData
	 * reads its size.
	 */
	public void setList(List<CartDetailBean> list) {
		this.list = list;
		initData();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and wires a row only when no recycled view is given. The button listeners are
		// set once here, because onClick finds the row from the tag refreshed on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shopping_carts, parent, false);
			holder = new ViewHolder();
			holder.action = convertView.findViewById(R.id.ll_action);

			holder.iv = (ImageView) convertView.findViewById(R.id.iv);

			holder.ll_xiajia = (LinearLayout) convertView
					.findViewById(R.id.ll_xiajia);

			holder.tv_hyjq = (TextView) convertView.findViewById(R.id.tv_hyjq);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ibtn_jian = (ImageButton) convertView
					.findViewById(R.id.ibtn_jian);
			holder.ibtn_jia = (ImageButton) convertView
					.findViewById(R.id.ibtn_jia);
			holder.tv_shuliang = (TextView) convertView
					.findViewById(R.id.tv_shuliang);
			holder.ck_selected = (CheckBox) convertView
					.findViewById(R.id.ck_selected);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);

			holder.ibtn_jian.setOnClickListener(this);
			holder.ibtn_jia.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Stored in the bean field, which is overwritten on every bind; onClick looks up its own
		// entry from the button tag.
		bean = list.get(position);
		
		//判断货架上有误该商品
		if (bean.getWithdrawn().equals("0") && bean.getLack().equals("0")) {
			// Withdrawn "0" with lack "0": the row is selectable and both hints are hidden.
			holder.ck_selected.setVisibility(View.VISIBLE);
			holder.tv_hyjq.setVisibility(View.GONE);
			holder.ll_xiajia.setVisibility(View.GONE);
		}else if(bean.getWithdrawn().equals("1")){
			// Withdrawn "1": INVISIBLE keeps the checkbox's space so the row layout does not
			// shift, and the off-shelf panel is shown.
			holder.ck_selected.setVisibility(View.INVISIBLE);
			holder.tv_hyjq.setVisibility(View.GONE);
			holder.ll_xiajia.setVisibility(View.VISIBLE);
		}else {
			// Remaining cases, such as withdrawn "0" with lack "1": the checkbox stays usable, and
			// lack "1" shows the shortage text.
			holder.ck_selected.setVisibility(View.VISIBLE);
			if (bean.getLack().equals("1")) {
				holder.tv_hyjq.setVisibility(View.VISIBLE);
				holder.ll_xiajia.setVisibility(View.GONE);
			}
		}


		ImageLoader.getInstance().displayImage(bean.getImage_default(),
				holder.iv, MyApplication.getInstance().getOptiondisplay());

		holder.tv_name.setText(bean.getName());
		holder.price.setText(bean.getPrice());
		holder.tv_shuliang.setText(bean.getQuantity());
		//用于使用规格分隔符
		if(sBuilder == null){
			sBuilder = new StringBuilder();
		}
		// Each spec name is followed by two spaces, so specs named "Red" and "L" show as "Red  L
		// ". A null spec list leaves the text empty.
		if(bean.getSpec() != null){
			for (int i = 0; i < bean.getSpec().size(); i++) {
				sBuilder = sBuilder.append(bean.getSpec().get(i).getName() + "  ");
			}
		}
		holder.tv_spec.setText(sBuilder.toString());
		if (sBuilder.length() > 0) {
			sBuilder.delete(0, sBuilder.length());
		}
		// Tags are refreshed on every bind because a recycled row may now show another position;
		// onClick reads them back.
		holder.ibtn_jian.setTag(position);
		holder.ibtn_jia.setTag(position);
		// This row's listener is attached before its checked state is applied, so a change reports
		// this row. The listener only reports to actionInterface and does not update isSelected.
		holder.ck_selected.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (actionInterface != null) {
					actionInterface.setChecked(isChecked, position);
				}
			}
		});
		// Unboxes the stored flag, so the map must hold this position, which setList ensures.
		holder.ck_selected.setChecked(getIsSelected().get(position));
		return convertView;

	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		public ImageView iv;
		public TextView price;// 商品价格
		public View action;
		LinearLayout ll_xiajia;
		TextView tv_hyjq;
		TextView tv_name;
		ImageButton ibtn_jian;
		ImageButton ibtn_jia;
		TextView tv_shuliang;
		public CheckBox ck_selected;
		TextView tv_spec;// 规格类型
	}

	/**
	 * 获取选择状态的Map集合
	 * 
	 * @return
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		// Returns the live map rather than a copy, so a caller's changes appear on the next bind.
		return isSelected;
	}

	/**
	 * Counts true values by walking keys 0 to size-1, matching the map initData builds. With three
	 * rows where rows 0 and 2 are checked, it returns 2.
	 */
	public int getIsSelectedCount() {
		int checkedCount = 0;
		for (int i = 0; i < isSelected.size(); i++) {
			if (isSelected.get(i)) {
				checkedCount++;
			}
		}
		return checkedCount;
	}

	/**
	 * 获取当前状态
	 * 
	 * @param postion
	 * @return
	 */
	public boolean getCurrentCheckStatus(int postion) {
		return isSelected.get(postion);
	}

	/**
	 * 设置选择状态的Map集合
	 */
	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		// Swaps in the whole map without refreshing; rows show it on their next bind.
		this.isSelected = isSelected;
	}

	private void setSelectedResume() {
	}

	@Override
	public void onClick(View v) {
		// The position comes from the tag set in getView, so the tapped view must carry an Integer
		// tag.
		mposition = (Integer) v.getTag();
		mBean = list.get(mposition);
		// Each action first reports the row's selection through isChecked, then sends the action
		// constant with the cart id and position.
		switch (v.getId()) {
		case R.id.btn_delete:
		    actionInterface.isChecked(isSelected.get(mposition));
			actionInterface.action(Constant.CART_ACTION_DELETE, bean.getCart_id(),mposition);
			break;
		case R.id.ibtn_jian:
			// Quantity is a numeric string. Minus only sends CART_ACTION_CUT while the result stays
			// at least 1, so a quantity of 1 sends nothing.
			mquantity = Integer.valueOf(mBean.getQuantity())-1;
			if (mquantity<=0) {
			} else {
			    actionInterface.isChecked(isSelected.get(mposition));
				actionInterface.action(Constant.CART_ACTION_CUT, mBean.getCart_id(),mposition);
			}
			break;
		case R.id.ibtn_jia:
			// Plus only sends CART_ACTION_ADD when the result is not above stock. With stock 5, a
			// quantity of 4 is raised, but a quantity of 5 is not.
			mquantity =Integer.valueOf( mBean.getQuantity())+1;
			if (mquantity > Integer.parseInt(mBean.getStock())) {
				
			} else {
			    actionInterface.isChecked(isSelected.get(mposition));
				actionInterface.action(Constant.CART_ACTION_ADD, mBean.getCart_id(),mposition);
			}
			break;
		}
	}

	/**
	 * The dialog is created once and reused. With a label, it is shown with that label and cannot
	 * be dismissed by an outside touch. The later check shows it without a label only if it is
	 * still hidden.
	 */
	protected void showPD(String label) {
		if (pd == null)
			pd = new ProgressDialog(context);
		if (label != null) {
			pd.show(label);
			pd.setCanceledOnTouchOutside(false);
		}
		if (!pd.isShowing())
			pd.show();
	}

	protected void cancelPD() {
		// Dismisses only a dialog that exists and is showing, so calling this twice is harmless.
		if (pd != null && pd.isShowing())
			pd.dismiss();
	}
}
