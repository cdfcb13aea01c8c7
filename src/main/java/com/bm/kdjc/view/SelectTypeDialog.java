/*
 * Bottom-sheet dialog for choosing one option in each of a product's spec groups and a quantity.
 * The constructor takes the spec groups from the product bean, and onCreate builds a view with one
 * option grid per group that has options, followed by a quantity row. Each grid tap records one
 * choice per group in map. dismiss reports the choices as a JSON array, together with the
 * quantity, to the host context, but only once every shown group has a choice. Call shows rather
 * than show so that the type value handed back is set.
 */
package com.bm.kdjc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.adapter.DefineTextAdapter;
import com.bm.kdjc.bean.ProductDetailBean;
import com.bm.kdjc.bean.SpecBean;
import com.bm.kdjc.bean.SpecsBean;
import com.bm.kdjc.interfaces.OnSelectTypeCallbackListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SelectTypeDialog extends Dialog implements View.OnClickListener {

	private OnSelectTypeCallbackListener callback;
	/**
	 * Set only by the commit button just before dismiss and cleared at the end of dismiss, so the
	 * callback can tell a commit from any other close.
	 */
	private boolean isSpecialDismiss;
	private Context context;
	private ProductDetailBean productDetailBean;
	private ArrayList<SpecBean> list;
	/**
	 * Chosen option per spec group, keyed by the group's index in list; a second tap in the same
	 * group replaces the earlier entry, so the size counts groups answered.
	 */
	private HashMap<Integer, SpecsBean> map;
	private String[] images;
	/**
	 * Caller-supplied value stored by shows and passed back unchanged through the callback.
	 */
	private int types;
	/**
	 * Number of spec groups with at least one option, counted while the view is built; dismiss
	 * compares it with map's size.
	 */
	private int spec_count;
	private TextView tv_shuliang;

	public SelectTypeDialog(Context context, int theme, ProductDetailBean productDetailBean) {
		super(context, theme);
		this.context = context;
		// The context must implement OnSelectTypeCallbackListener, or this cast throws
		// ClassCastException.
		callback = (OnSelectTypeCallbackListener) context;
		this.productDetailBean = productDetailBean;
		list = productDetailBean.getSpec();
		map = new HashMap<Integer, SpecsBean>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getView());
		// Set after setContentView so the window spans the screen width and sits at the bottom.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);

	}

	private View getView() {
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_select_type, null);
		ImageView iv_product_display = (ImageView) ll.findViewById(R.id.iv_product_display);
		TextView tv_price = (TextView) ll.findViewById(R.id.tv_price);
		TextView tv_stock = (TextView) ll.findViewById(R.id.tv_stock);
		TextView tv_name = (TextView) ll.findViewById(R.id.tv_name);

		ImageButton ibtn_close = (ImageButton) ll.findViewById(R.id.ibtn_close);

		// The product's images arrive as one string split on '|'; only the first piece is
		// displayed.
		images = productDetailBean.getImages().split("\\|");

		ImageLoader.getInstance().displayImage(images[0], iv_product_display,
				MyApplication.getInstance().getOptiondisplay());

		tv_price.setText(productDetailBean.getPrice());
		tv_stock.setText("库存" + productDetailBean.getStock() + "件");
		tv_name.setText(productDetailBean.getName());
		LinearLayout ll_content = (LinearLayout) ll.findViewById(R.id.ll);
		ScrollView scrollView = (ScrollView) ll.findViewById(R.id.scrollView);
		for (int i = 0; i < list.size(); i++) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.item_select_type_gridview, null);
			layout.setFocusable(true);
			layout.setFocusableInTouchMode(true);
			layout.requestFocus();
			TextView tv = (TextView) layout.findViewById(R.id.tv);
			tv.setText(list.get(i).getSpec_name());
			// Groups with no options are still added but hidden, and they do not count toward
			// spec_count, so they need no choice before the callback fires.
			if (list.get(i).getInfo().size() > 0) {
				spec_count++;
				ExtraGridView gridview = (ExtraGridView) layout.findViewById(R.id.gv);

				DefineTextAdapter adapter = new DefineTextAdapter(context, list.get(i).getInfo());
				gridview.setAdapter(adapter);
				// The group index is stored as the grid's tag because the loop counter is not
				// final and cannot be used inside the listener; the listener reads it back from
				// parent.
				gridview.setId(i);
				gridview.setTag(i);
				// Keeping the adapter on the grid lets the listener reach it to mark the tapped
				// cell.
				gridview.setTag(R.id.adapter, adapter);
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						int i = (Integer) parent.getTag();
						ArrayList<SpecBean.SpecInfoBean> beans = list.get(i).getInfo();
						// Example: tapping option 1 in group 2 stores that option's id and name
						// under key 2.
						map.put(i, new SpecsBean(beans.get(position).getId(), beans.get(position).getName()));
						DefineTextAdapter adapter = (DefineTextAdapter) parent.getTag(R.id.adapter);
						adapter.setPositon(position);
					}
				});
			} else {
				layout.setVisibility(View.GONE);
			}
			ll_content.addView(layout);
		}

		// The quantity row and commit button are appended below the last grid, inside the same
		// scrolled container.
		LinearLayout ll_bottom = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ll_bottom, null);
		Button btn_commit = (Button) ll_bottom.findViewById(R.id.btn_commit);
		ImageButton ibtn_jia = (ImageButton) ll_bottom.findViewById(R.id.ibtn_jia);
		ImageButton ibtn_jian = (ImageButton) ll_bottom.findViewById(R.id.ibtn_jian);
		tv_shuliang = (TextView) ll_bottom.findViewById(R.id.tv_shuliang);
		ibtn_close.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		ibtn_jia.setOnClickListener(this);
		ibtn_jian.setOnClickListener(this);
		ll_content.addView(ll_bottom);
		scrollView.smoothScrollTo(0, 0);
		return ll;
	}

	@Override
	public void onClick(View v) {
		int count;
		switch (v.getId()) {
		case R.id.btn_commit:
			isSpecialDismiss = true;
			dismiss();
			break;
		case R.id.ibtn_jian:
			// The quantity never drops below 1: from 3 it goes to 2, and from 1 it stays 1.
			count = Integer.valueOf(tv_shuliang.getText().toString().trim());
			if (count > 1) {
				count--;
			}
			tv_shuliang.setText(count + "");
			break;
		case R.id.ibtn_jia:
			count = Integer.valueOf(tv_shuliang.getText().toString().trim()) + 1;
			// The new count is kept only when it is not above stock, so with stock 5 the count
			// stops at 5. Both texts must parse as integers, or valueOf throws
			// NumberFormatException.
			if (Integer.valueOf(productDetailBean.getStock()) >= count) {
				tv_shuliang.setText(count + "");
			} else {
				Toast.makeText(context, "库存不足！", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.ibtn_close:
			dismiss();
			break;
		}
	}

	/**
	 * Stores the caller's type before showing, so that value reaches the callback on dismiss.
	 */
	public void shows(int type) {
		types = type;
		show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after the window is gone. Example: two groups with options and a choice in both
		// gives 2 == 2, and the callback fires; with only one chosen, nothing is reported. Closing
		// with the close button also reports once all groups are chosen, with isSpecialDismiss
		// false.
		if (spec_count == map.size()) {
			Type type = new TypeToken<ArrayList<SpecsBean>>() {
			}.getType();
			ArrayList<SpecsBean> arrayList = new ArrayList<SpecsBean>();
			Iterator<Map.Entry<Integer, SpecsBean>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, SpecsBean> entry = iter.next();
				arrayList.add(entry.getValue());
			}
			// The list is serialized using the TypeToken's generic type; its order follows the
			// HashMap's iteration, not the order of the taps.
			String spcjson = new Gson().toJson(arrayList, type);
			callback.callback(spcjson, tv_shuliang.getText().toString(), true, types, isSpecialDismiss);
		}
		// Cleared so that a later dismiss by other means is not reported as a commit.
		isSpecialDismiss = false;
	}
}
