/*
 * Lists the user's favourites in one of two layouts, chosen for all rows by the global
 * StaticField.FAVOURITRE_TYPE. The value "goods" shows a product's image, name, price, original
 * price and buy count. Any other value, including null, shows an article's image, title, comment
 * count and like count. deletemFavourite sends a delete request with the logged-in user's id and
 * hands mhandler as the reply target. A success reply (what 1) removes the entry at index
 * mposition and redraws; a failure reply (what 0) shows the returned text in a toast.
 */
package com.bm.kdjc.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.GetUserFavouriteBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.view.DrawerHorizontalScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的收藏适配器
 */
public class MyCollectsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Stored without copying, so removals made by mhandler also change the caller's list. Null
	 * gives an empty list.
	 */
	private ArrayList<GetUserFavouriteBean> mFavouriteList;
	/**
	 * Index that the success branch of mhandler removes from the list.
	 */
	private int mposition;

	DrawerHorizontalScrollView view_orginal;

	public MyCollectsAdapter(Context context,
			ArrayList<GetUserFavouriteBean> favouriteList) {
		mContext = context;
		mFavouriteList = favouriteList;

	}
	@Override
	public int getCount() {
		return mFavouriteList == null ? 0 : mFavouriteList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the favourite bean.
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
					R.layout.item_personal_mycollects, parent, false);
			holder = new ViewHolder();
			holder.action = convertView.findViewById(R.id.ll_action);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.discount_price = (TextView) convertView
					.findViewById(R.id.discount_price);
			holder.tv_buycount = (TextView) convertView
					.findViewById(R.id.tv_buycount);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Checks for null before equals, so a null type falls through to the article layout
		// instead of throwing.
		if (StaticField.FAVOURITRE_TYPE != null
				&& StaticField.FAVOURITRE_TYPE.equals("goods")) {
			ImageLoader.getInstance().displayImage(
					mFavouriteList.get(position).getInfo().getImage_default(),
					holder.iv, MyApplication.getInstance().getOptiondisplay());
			holder.name.setText(mFavouriteList.get(position).getInfo()
					.getName());
			holder.discount_price.setText(mFavouriteList.get(position).getInfo().getPrice() + "元");
			// Made visible again because the article branch hides this view, and a recycled row
			// may come from that branch.
			holder.price.setVisibility(View.VISIBLE);
			
			holder.price.setText("原价" + mFavouriteList.get(position).getInfo().getOriginal_price()+ "元");
			holder.tv_buycount.setText("人气" + mFavouriteList.get(position).getInfo().getBuy_count());
		} else {
			ImageLoader.getInstance().displayImage(
					mFavouriteList.get(position).getInfo().getImage(),
					holder.iv, MyApplication.getInstance().getOptiondisplay());
			holder.name.setText(mFavouriteList.get(position).getInfo()
					.getTitle());
			holder.discount_price.setText("评论数"
					+ mFavouriteList.get(position).getInfo().getCount_comment());
			// The original-price view has no meaning for articles; the goods branch turns it back
			// on.
			holder.price.setVisibility(View.GONE);

			holder.tv_buycount.setText("喜欢"
					+ mFavouriteList.get(position).getInfo().getCount_like());

		}

		return convertView;
	}

	class ViewHolder {
		public View action;
		public ImageView iv;
		public TextView discount_price;
		public TextView price;
		public TextView tv_buycount;
		public TextView name;
	}

	/**
	 * The Handler is created with the adapter, on the thread that builds it, and handles replies
	 * on that thread's looper.
	 */
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {

			case 0:
				// A failure message carries its text under the key "msg" in the message data;
				// msg.obj is also printed, so it is read here as well.
				Toast.makeText(mContext, msg.getData().getString("msg"),
						Toast.LENGTH_LONG).show();
				System.out.println("=======失败" + msg.obj.toString());
				break;
			case 1:
				// Removes from the shared list, then redraws so the row disappears.
				mFavouriteList.remove(mposition);
				notifyDataSetChanged();
				break;
			}
		}

	};

	/**
	 * Reads the user id from the stored login info; the outcome arrives later, through mhandler.
	 */
	private void deletemFavourite(String type, String content_id) {
		String userid = PreferenceUtil.getLoginInfo(mContext).getUserid();
		DataService.getInstance().deleteUserFavorite(mhandler, userid, type,
				content_id);
	}

}
