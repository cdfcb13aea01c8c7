/*
 * Shows product comments with the author's avatar, nickname and text, plus a row of thumbnails
 * built from the comment's image list. The image string is split on "|", and one 80dp square
 * ImageView is created for each entry. Tapping a thumbnail opens the full-screen viewer at that
 * index with the whole array. The thumbnails are rebuilt on every bind.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.DisplayPictrueActivity;
import com.bm.kdjc.bean.CommentBean;
import com.bm.kdjc.util.DensityUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品评论查看里面的评论适配器
 *
 */
public class CommentAdapter extends BaseAdapter {
	Context context;
	String[] listPictrue;
	CommentBean bean;
	PictrueAdapter pictrueAdapter;
	ArrayList<CommentBean> list;
	HashMap<Integer, String[]> map;
	public CommentAdapter(Context context,ArrayList<CommentBean> list) {
		super();
		this.context = context;
		map = new HashMap<Integer, String[]>();
		this.list = list;
	}

	

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// No row object is returned, so callers cannot fetch a comment through the adapter.
		return null;
	}

	public void setList(ArrayList<CommentBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.item_product_comment,null);
			holder = new ViewHolder();
			holder.iv_touxiang = (RoundImageView) convertView.findViewById(R.id.iv_touxiang);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.line_fenge = convertView.findViewById(R.id.line_fenge);
			holder.ll_saitu = (LinearLayout) convertView.findViewById(R.id.ll_saitu);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows still hold the previous comment's thumbnails, so clearing first stops them
		// from piling up.
		holder.ll_saitu.removeAllViews();
		bean = list.get(position);
		
		ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.iv_touxiang,MyApplication.getInstance().getOptiondisplay_circle());
		
		holder.tv_name.setText(bean.getNickname());
		holder.tv_content.setText(bean.getBody());
		if(!Tools.isNull(bean.getImages())){
			// The pipe is escaped because split takes a regex. For example, "a.jpg|b.jpg|c.jpg"
			// gives three entries.
			listPictrue = bean.getImages().split("\\|");
			if(listPictrue.length>0){
				for (int i = 0; i < listPictrue.length; i++) {
					ImageView iv =  new ImageView(context);
					LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 80),DensityUtil.dip2px(context, 80));
					// Only the second thumbnail gets 20dp side margins. With the example above,
					// b.jpg sits between two gaps, which spaces three images evenly.
					if(i==1){
						l.leftMargin = DensityUtil.dip2px(context, 20);
						l.rightMargin = DensityUtil.dip2px(context, 20);
					}
					iv.setLayoutParams(l);
					// The tag keeps this thumbnail's index for the click handler.
					iv.setTag(i);
					iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int mpositon= (Integer) v.getTag();
							// Later binds overwrite the fields bean and listPictrue. The click
							// therefore re-reads its own row through the captured position and
							// splits again instead of relying on those fields.
							bean = list.get(position);
							listPictrue=bean.getImages().split("\\|");
							Intent intent = new Intent(context, DisplayPictrueActivity.class);
							intent.putExtra("imgs", listPictrue);
							intent.putExtra("position", mpositon);
							context.startActivity(intent);
						}
					});
					ImageLoader.getInstance().displayImage(listPictrue[i], iv,MyApplication.getInstance().getOptiondisplay());
					holder.ll_saitu.addView(iv);
				}
			}
		}
		
		
		return convertView;
	}
	class ViewHolder{
		RoundImageView iv_touxiang;
		TextView tv_name;
		TextView tv_content;
		View line_fenge;
		LinearLayout ll_saitu;
	}

}
