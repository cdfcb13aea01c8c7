/*
 * Binds the user's comments to item_mycomment rows. Each row holds both a product block and an
 * article block, and each bind shows one and hides the other. The product block gets its image,
 * time, order number and body. Its ll_saitu strip is rebuilt from the "|"-separated images string,
 * with one 60dp square ImageView per URL. The context passed in must implement ActionInterface,
 * because the constructor casts it. The delete button passes the comment id to that callback with
 * code "1", then the list refreshes.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.CommentBean;
import com.bm.kdjc.interfaces.ActionInterface;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.DensityUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.ExtraGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows either product comments or article comments, chosen for all rows by the global
 * COMMENT_STATUS. Only COMMENT_PRODUCT selects product comments.
 */
public class MyCommenAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	ArrayList<CommentBean> list;
	/**
	 * Scratch field overwritten by each getView call with that row's comment.
	 */
	CommentBean bean;
	PictrueAdapter pictrueAdapter;
	HashMap<Integer, String[]> map;
	/**
	 * Scratch array holding the image URLs split from the row bound last.
	 */
	String[] listPictrue;
	ExtraGridView gridView;
	ActionInterface action;

	public MyCommenAdapter(Context context, ArrayList<CommentBean> list) {
		this.list = list;
		// Throws ClassCastException at construction if the context does not implement
		// ActionInterface.
		action = (ActionInterface) context;
		this.context = context;

	}

	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.item_mycomment, null);
			holder = new ViewHolder();
			holder.ll_product = (LinearLayout) convertView
					.findViewById(R.id.ll_products);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_order_code = (TextView) convertView
					.findViewById(R.id.tv_order_code);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.ll_saitu = (LinearLayout) convertView
					.findViewById(R.id.ll_saitu);

			holder.iv_airticle = (ImageView) convertView
					.findViewById(R.id.iv_airticle);
			holder.ibtn_delete = (ImageButton) convertView
					.findViewById(R.id.ibtn_delete);

			holder.ll_airtcle = (LinearLayout) convertView
					.findViewById(R.id.ll_airticle);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_renqi = (TextView) convertView
					.findViewById(R.id.tv_renqi);
			holder.tv_content_airtcle = (TextView) convertView
					.findViewById(R.id.tv_content_airtcle);

			// The listener is attached once, at inflation. It does not need rebinding because the
			// position travels in the tag set on every bind.
			holder.ibtn_delete.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Updated on every bind, since a recycled row stands for a new position.
		holder.ibtn_delete.setTag(position);
		bean = list.get(position);
		if (Constant.COMMENT_STATUS == Constant.COMMENT_PRODUCT) {

			holder.ll_airtcle.setVisibility(View.GONE);
			holder.ll_product.setVisibility(View.VISIBLE);

			// Clears the image strip first; otherwise a recycled row would keep the previous
			// comment's images and add new ones after them.
			holder.ll_saitu.removeAllViews();
			ImageLoader.getInstance().displayImage(bean.getImage(),
					holder.iv_pic,
					MyApplication.getInstance().getOptiondisplay());
			holder.tv_time.setText(bean.getCtime());
			holder.tv_order_code.setText("订单号：" + bean.getOrder_num());// 订单号
			holder.tv_content.setText(bean.getBody());
			// Splitting happens only when Tools.isNull reports the images string as not null.
			if (!Tools.isNull(bean.getImages())) {
				// split takes a regular expression, so the pipe is escaped. "a|b|c" gives three
				// URLs. A string made only of pipes, such as "|", gives an empty array because
				// trailing empty parts are dropped; the length check below covers that case.
				listPictrue = bean.getImages().split("\\|");
				if (listPictrue.length > 0) {
					// 将图片添加内线性布局中
					for (int i = 0; i < listPictrue.length; i++) {

						ImageView iv = new ImageView(context);

						// dip2px turns 60dp into pixels for the current screen, so the thumbnails
						// keep the same physical size on any density.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								DensityUtil.dip2px(context, 60F),
								DensityUtil.dip2px(context, 60F));

						// Only the second image gets 20dp margins on both sides. For "a|b|c" this
						// lays out a, a 20dp gap, b, a 20dp gap, then c; any fourth or later image
						// sits flush against the one before.
						if (i == 1) {
							layoutParams.leftMargin = DensityUtil.dip2px(
									context, 20F);
							layoutParams.rightMargin = DensityUtil.dip2px(
									context, 20F);
						}

						iv.setLayoutParams(layoutParams);

						ImageLoader.getInstance().displayImage(listPictrue[i],
								iv,
								MyApplication.getInstance().getOptiondisplay());
						holder.ll_saitu.addView(iv);

					}
				}

			}

		} else {
			// 显示文章评论
			holder.ll_airtcle.setVisibility(View.VISIBLE);
			holder.ll_product.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(bean.getImage(),
					holder.iv_airticle,
					MyApplication.getInstance().getOptiondisplay());
			holder.tv_content_airtcle.setText(bean.getBody());
			holder.tv_title.setText(bean.getTitle());
			holder.tv_renqi.setText("人气："+bean.getCount_agree());

		}

		return convertView;
	}

	class ViewHolder {
		// 我的商品评论
		LinearLayout ll_product;
		ImageView iv_pic;
		TextView tv_order_code;
		TextView tv_time;
		TextView tv_content;
		LinearLayout ll_saitu;

		// 我的文章评论
		LinearLayout ll_airtcle;
		ImageView iv_airticle;
		TextView tv_title;
		TextView tv_content_airtcle;
		ImageButton ibtn_delete;
		TextView price;
		TextView tv_renqi;
	}

	@Override
	public void onClick(View v) {
		// Position stored in the button tag by getView.
		int position = (Integer) v.getTag();
		switch (v.getId()) {

		case R.id.ibtn_delete:
			// Passes code "1" with the id of the comment at that position; the list itself is not
			// changed here before the refresh.
			action.action("1", list.get(position).getId());
			break;

		}
		notifyDataSetChanged();
	}
}
