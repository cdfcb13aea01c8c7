/*
 * Fills the comment list rows from a list of CommentBean: avatar, nickname, an optional reply
 * target, text and time. Rows are recycled through ViewHolder, so every part a row can show is set
 * or hidden on each bind. setList swaps the list and redraws, and getCount treats a null list as
 * empty.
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
import com.bm.kdjc.bean.CommentBean;
import com.bm.kdjc.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 文章评论列表适配器
 *
 */
public class ArticleCommentListAdapter extends BaseAdapter {
	Context context;
	ArrayList<CommentBean> list;
	/**
	 * Holds the bean of the row bound last; each getView overwrites it.
	 */
	CommentBean bean;

	public ArticleCommentListAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The activity keeps appending to the same list and never refreshes the view itself, so every
	 * call redraws.
	 */
	public void setList(ArrayList<CommentBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null; the activity reads its own list, shifted by the pull-to-refresh header.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_article_comment_list, null);
			holder = new ViewHolder();
			holder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.get_parent_name = (TextView) convertView.findViewById(R.id.get_parent_name);
			holder.tv_cotent = (TextView) convertView.findViewById(R.id.tv_cotent);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.line_fenge = convertView.findViewById(R.id.line_fenge);
			// The holder is stored in the tag so later binds skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bean = list.get(position);

		// The image loader uses the app's circle display options, so avatars are drawn round.
		ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.iv_touxiang, MyApplication.getInstance().getOptiondisplay_circle());

		holder.tv_name.setText(bean.getNickname());
		// A reply names the commenter it answers. A plain comment has no parent name, and the
		// label is hidden so a recycled row does not keep the previous one.
		if (Tools.isNull(bean.getParent_name())) {
			holder.get_parent_name.setVisibility(View.GONE);
		} else {
			holder.get_parent_name.setVisibility(View.VISIBLE);
			holder.get_parent_name.setText("回复 " + bean.getParent_name());
		}
		holder.tv_cotent.setText(bean.getBody());
		holder.tv_time.setText(bean.getCtime());
		// No divider under the last row.
		if (position == getCount() - 1) {
			holder.line_fenge.setVisibility(View.INVISIBLE);
		} else {
			// Shown again when a recycled view was last used for the final row.
			holder.line_fenge.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_touxiang;// 头像
		TextView tv_name;// 昵称
		TextView get_parent_name;// 回复的人
		TextView tv_cotent;// 评论内容
		TextView tv_time;
		View line_fenge;
	}

}
