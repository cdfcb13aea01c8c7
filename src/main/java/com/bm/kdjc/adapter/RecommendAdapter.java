/*
 * Shows recommended products in recycled rows, each with the product image, the buy count and a
 * thin horizontal progress bar. The bar is driven by the cpl field parsed as an integer, and is
 * set to 0 whenever Tools.isNull reports cpl as empty.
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
import com.bm.kdjc.util.DensityUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.MyProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	Context context;
	List<ProductInfoBean> list;

	public RecommendAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setList(ArrayList<ProductInfoBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
			convertView = View.inflate(context, R.layout.item_home_recommend,
					null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_seckill);
			holder.tv_jion_count = (TextView) convertView
					.findViewById(R.id.tv_jion_count);

			// 横向进度条
			holder.progressBar = (MyProgressBar) convertView
					.findViewById(R.id.CLProgressBar);
			// The height is set once per new view by converting 5dp to pixels for the screen
			// density; recycled views keep it.
			holder.progressBar.setHeightSize(DensityUtil.dip2px(context, 5));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductInfoBean bean = list.get(position);

		ImageLoader.getInstance().displayImage(bean.getImage_default(),
				holder.iv, MyApplication.getInstance().getOptiondisplay());
		holder.tv_jion_count.setText(bean.getBuy_count());
		if (Tools.isNull(bean.getCpl())) {
			holder.progressBar.setProgress(0);
		} else {
			// A non-numeric cpl throws NumberFormatException; for example, "45" sets the progress
			// to 45.
			holder.progressBar.setProgress(Integer.valueOf(bean.getCpl()));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv;// 商品图片
		TextView tv_jion_count;
		MyProgressBar progressBar;
	}
}
