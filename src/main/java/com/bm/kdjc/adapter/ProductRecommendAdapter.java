/*
 * Binds RecommendBean entries to item_yungou_pay_success_recommend rows showing image, name and
 * price. It starts without data: getCount stays zero until setList supplies a list. Each row's
 * views are cached in a ViewHolder tag and fully rewritten on every bind.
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
import com.bm.kdjc.bean.RecommendBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐商品适配器(商品详情和云购支付成功页面)
 *
 */
public class ProductRecommendAdapter extends BaseAdapter {

	Context context;
	List<RecommendBean> list;

	public ProductRecommendAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The reference is replaced, not copied. Later edits to a list passed before are not seen, and
	 * passing null empties the view.
	 */
	public void setList(List<RecommendBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public RecommendBean getItem(int position) {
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
			convertView = View.inflate(context, R.layout.item_yungou_pay_success_recommend, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecommendBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getImage_default(), holder.iv, MyApplication.getInstance().getOptiondisplay());
		holder.tv_productName.setText(bean.getName());
		// Price keeps its string form behind a ￥ prefix, e.g. "99" gives "￥99".
		holder.tv_price.setText("￥" + bean.getPrice());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;// 商品图片
		TextView tv_productName;// 商品名称
		TextView tv_price;// 价格
	}
}
