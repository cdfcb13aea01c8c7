/*
 * Shows one thumbnail per image address in listPictrue. Each is loaded through the shared
 * ImageLoader with the application's display options, inside an item_pictrue row whose ImageView
 * is cached in a ViewHolder tag.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 评论晒图适配器: one thumbnail per image url of a comment.
 *
 */
public class PictrueAdapter extends BaseAdapter {
	Context context;
	String[] listPictrue;

	@Override
	public int getCount() {
		// A null array counts as zero thumbnails.
		return listPictrue != null ? listPictrue.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return listPictrue[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_pictrue, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs on every bind, recycled rows included, so a reused ImageView is always pointed
		// at the current position's address.
		ImageLoader.getInstance().displayImage(listPictrue[position], holder.iv, MyApplication.getInstance().getOptiondisplay());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
	}
}
