/*
 * Shows the user's article comments as rows that slide sideways to reveal delete buttons. Each row
 * is a DrawerHorizontalScrollView whose content block is stretched to the screen width, which
 * pushes ll_action past the right edge. On release, a row snaps either closed or fully open,
 * depending on how far it was dragged. The shared field view_orginal remembers the row touched
 * last, so touching a different row closes the previous one. Both delete buttons pass the comment
 * id to ActionInterface with code "1". The adapter itself removes nothing; it only refreshes.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.CommentBean;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.interfaces.ActionInterface;
import com.bm.kdjc.view.DrawerHorizontalScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyArticleCommentAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context mContext;
	private List<CommentBean> list;

	/**
	 * Screen width read once from StaticField at construction; every row created later is sized
	 * with this value.
	 */
	private int mScreentWidth;
	ActionInterface action;
	/**
	 * Row whose drawer was touched last. It is shared by all rows so that only one drawer stays
	 * open at a time.
	 */
	DrawerHorizontalScrollView view_orginal;
	boolean isActiion;

	public MyArticleCommentAdapter(Context context,ArrayList<CommentBean> list,ActionInterface action) {
		mContext = context;
		this.action = action;

		this.list = list;

		mScreentWidth = StaticField.SCREEN_WIDHT;
	}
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
		// Returns the position rather than the bean; callers needing the data must read the list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_personal_comment_myarticle, parent, false);

			holder = new ViewHolder();
			holder.hSView = (DrawerHorizontalScrollView) convertView
					.findViewById(R.id.hsv);
			holder.action = convertView.findViewById(R.id.ll_action);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.ibtn_delete = (ImageButton) convertView
					.findViewById(R.id.ibtn_delete);
			holder.btn_delete = (Button) convertView
					.findViewById(R.id.btn_delete);

			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_renqi = (TextView) convertView.findViewById(R.id.tv_renqi);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.content = convertView.findViewById(R.id.ll_content);
			// Setting the content width to the screen width is what hides the action area off
			// screen until the row is scrolled. The params object is changed before the row is
			// first laid out, so the new width applies at that layout.
			ViewGroup.LayoutParams lp = holder.content.getLayoutParams();

			lp.width = mScreentWidth;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags are refreshed on every bind, not only at inflation, because a recycled row now
		// stands for a different position; onClick reads the position back from these tags.
		holder.btn_delete.setTag(position);
		holder.ibtn_delete.setTag(position);

		// Final copy so the anonymous touch listener can reach this row's views.
		final ViewHolder holder1 = holder;
		holder.hSView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Example on release with a 160px action area: a scroll of 50 is under half of it
				// (80), so the row closes to 0. A scroll of 100 opens it fully to 160. A scroll of
				// 0 means the row was not dragged and is left alone. Returning true consumes the
				// up event.
				case MotionEvent.ACTION_UP:
					// 获取HorizontalScrollView滚动的X距离和操作按钮宽度
					int scrollX = holder1.hSView.getScrollX();
					int actionW = holder1.action.getWidth();
					if (scrollX != 0) {
						if (scrollX < (actionW / 2))
							holder1.hSView.smoothScrollTo(0, 0);
						else
							holder1.hSView.smoothScrollTo(actionW, 0);
					}
					return true;
				}
				// Every event other than release returns false, so the scroll view still handles
				// the drag itself.
				return false;
			}
		});

		holder.hSView.setInterceptTouchCallback(new DrawerHorizontalScrollView.onInterceptTouchCallback() {

			@Override
			public boolean onDown(DrawerHorizontalScrollView view) {
				// The first row touched is only recorded. Touching a different row closes the
				// recorded one, records the new one and reports true; touching the same row
				// reports false.
				if (view_orginal == null) {
					view_orginal = view;
				} else {
					if (!view_orginal.equals(view)) {
						view_orginal.smoothScrollTo(0, 0);
						view_orginal = view;
						return true;
					}
				}
				return false;
			}
		});

		// A recycled row may still be scrolled open from its previous item, so it is reset at once
		// to start closed.
		if (holder.hSView.getScrollX() != 0) {
			holder.hSView.scrollTo(0, 0);
		}
		final CommentBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getImage(), holder.iv, MyApplication.getInstance().getOptiondisplay());
		holder.tv_content.setText(bean.getBody());
		holder.tv_title.setText(bean.getTitle());
		holder.tv_renqi.setText("人气："+bean.getCount_agree());
		// The adapter itself listens to both delete buttons; the tag set above tells onClick which
		// row was hit.
		holder.ibtn_delete.setOnClickListener(this);
		holder.btn_delete.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		switch (v.getId()) {

		case R.id.btn_delete:
			// Both buttons send the same code "1" with the id of the comment at the tagged
			// position.
			action.action("1",list.get(position).getId());
			break;
		case R.id.ibtn_delete:
			action.action("1",list.get(position).getId());
			break;

		}
		// Runs after every click; the list itself is not changed here.
		notifyDataSetChanged();
	}

	class ViewHolder {
		DrawerHorizontalScrollView hSView;
		View action;
		View content;
		ImageView iv;
		ImageButton ibtn_delete;
		Button btn_delete;
		TextView tv_title;
		TextView tv_content;
		TextView price;
		TextView tv_renqi;
	}
}
