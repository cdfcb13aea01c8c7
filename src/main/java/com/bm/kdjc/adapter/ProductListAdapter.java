/*
 * Binds ProductInfoBean entries to item_near_hot_buy_product_lv rows: the image through the shared
 * ImageLoader, then the name, price and buyer count. The four views of each row are cached in a
 * ViewHolder on the view's tag, and every bind rewrites all of them. getItem returns
 * ProductInfoBean, so click handlers can read the product without a cast.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.ProductInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品列表适配器
 *
 */
public class ProductListAdapter extends BaseAdapter {
	Context context;
	/**
	 * The activity's own list. Both callers clear and append it in place and then notify, so the
	 * reference is kept.
	 */
	ArrayList<ProductInfoBean> list;

	public ProductListAdapter(Context context, ArrayList<ProductInfoBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public ProductInfoBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_near_hot_buy_product_lv, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_buy_count = (TextView) convertView.findViewById(R.id.tv_buy_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductInfoBean bean = list.get(position);
		// image_default is handed over as the image address on every bind, so a recycled row
		// switches to the new product's picture.
		ImageLoader.getInstance().displayImage(bean.getImage_default(), holder.iv, MyApplication.getInstance().getOptiondisplay());
		holder.description.setText(bean.getName());
		// The price string is shown as it is, after a ￥ prefix: "12.50" becomes "￥12.50".
		holder.tv_price.setText("￥" + bean.getPrice());
		// The count is joined to the text, e.g. buy count 8 gives "8人已购买".
		holder.tv_buy_count.setText(bean.getBuy_count() + "人已购买");
		return convertView;
	}

	class ViewHolder {
		ImageView iv;// 商品图片
		TextView description;// 商品名称
		TextView tv_price;// 价格
		TextView tv_buy_count;// 购买人数
	}
}
