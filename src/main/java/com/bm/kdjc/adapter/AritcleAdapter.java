/*
 * Shows a list of articles, each with a cover image, title, comment count and a like toggle, and
 * turns taps into either opening the comment screen or sending a like request. A like tap stores
 * the row in the fields mposition, bean and isZan, then agree sends the request through
 * DataService with mhandler as the callback. The handler later reads those same fields to update
 * the row, so its result applies to the most recent like tap, and the fields must be set before
 * agree is called. A user who is not logged in is sent to the login screen instead.
 */
package com.bm.kdjc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.kdjc.BaseAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.find.ArticleCommentActivity;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.bean.FindResultBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AritcleAdapter extends BaseAdapter implements View.OnClickListener{
	/**点赞**/
	private boolean isZan=false;
	private int mposition;
	FindResultBean.FindInfoBean bean;
	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj.toString().equals("AddAgree")) {
					// isZan holds the state read at click time. A liked row drops by one and
					// becomes NOTZAN, e.g. 5 → 4; otherwise it rises by one and becomes ZAN.
					if (isZan) {
						isZan=false;
						list.get(mposition).setCount_agree(bean.getCount_agree()-1);
						list.get(mposition).setIs_agree(Constant.NOTZAN);
					}else {
						isZan=true;
						list.get(mposition).setCount_agree(bean.getCount_agree()+1);
						list.get(mposition).setIs_agree(Constant.ZAN);
					}
					// Redraws so the row shows the new count and heart icon.
					notifyDataSetChanged();
				}
				break;
			case 0:
				Toast.makeText(context, msg.getData().getString("msg"),
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	BaseAc ac;
	Context context;
	List<FindResultBean.FindInfoBean> list;
	public AritcleAdapter(BaseAc context,List<FindResultBean.FindInfoBean> list) {
		super();
		this.context = context;
		ac = context;
		this.list = list;
	}
	public void setData(List<FindResultBean.FindInfoBean>dishesList){
		this.list = dishesList;
		notifyDataSetChanged();
	}
	public void clearList(){
		list.clear();
	}
	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		return list!=null&&list.size()>0?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A local: the shared bean and isZan belong to the pending like, which a bind must not change.
		FindResultBean.FindInfoBean bean = (FindResultBean.FindInfoBean) getItem(position);
		if (convertView == null) {
			convertView=View.inflate(context, R.layout.item_find_jin_city, null);
			holder=new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_find_bacground);
			holder.tv_article_title = (TextView) convertView.findViewById(R.id.tv_article_title);
			holder.tv_pinglunCount = (TextView) convertView.findViewById(R.id.tv_pinglunCount);
			holder.tv_dianzanCount = (TextView) convertView.findViewById(R.id.tv_dianzanCount);
			holder.ll_pinglun = (LinearLayout) convertView.findViewById(R.id.ll_ly);
			holder.ll_dianzan = (LinearLayout) convertView.findViewById(R.id.ll_dianzan);
			holder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			// Both listeners are registered once per inflated view, with the adapter as the
			// listener for each. onClick tells them apart by view id and finds the row through the
			// tags that are reset on every bind.
			holder.ll_dianzan.setOnClickListener(this);
			holder.ll_pinglun.setOnClickListener(this);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The like button carries its row index and the comment button carries the bean itself, so
		// a recycled view always points at the row it currently shows.
		holder.ll_dianzan.setTag(position);
		holder.tv_article_title.setText(bean.getTitle());
		holder.tv_pinglunCount.setText(bean.getCount_comment());
		holder.tv_dianzanCount.setText(bean.getCount_agree()+"");
		holder.ll_pinglun.setTag(list.get(position));
		 /** 判断是否点过赞**/
		if (list.get(position).getIs_agree().equals(Constant.NOTZAN)) {
			holder.imageView2.setImageResource(R.drawable.like_no);
		}else {
			holder.imageView2.setImageResource(R.drawable.like_yes);
		}
		ImageLoader.getInstance().displayImage(bean.getImage(), holder.iv,MyApplication.getInstance().getOptiondisplay());
		return convertView;
	}
	class ViewHolder{
		ImageView iv;
		TextView tv_article_title;
		TextView tv_pinglunCount;
		TextView tv_dianzanCount;
		LinearLayout ll_pinglun;
		LinearLayout ll_dianzan;
		ImageView imageView2;
		RelativeLayout rl;
	}
	/**
	 * Maps the state at tap time to the request: a row that is not liked sends "agree" and a liked
	 * row sends "disagree". Both use content type "article" and the logged-in user id.
	 */
	private void agree(String content_id) {
		String type;
		if(!isZan){
			type="agree";
		}else{
			type="disagree";
		}
		DataService.getInstance().zan(mhandler,PreferenceUtil.getLoginInfo(context).getUserid(), type,content_id,"article");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_ly:
			FindResultBean.FindInfoBean bean = (FindResultBean.FindInfoBean) v.getTag();
			Intent intent=new Intent(context,ArticleCommentActivity.class)
					.putExtra("content_id",bean.getContent_id());
					context.startActivity(intent);
			break;
		case R.id.ll_dianzan:
			mposition = (Integer) v.getTag();
			this.bean = list.get(mposition);
			if(PreferenceUtil.getLoginStatus(context)){
				// Only NOTZAN counts as not liked. Any other value, including null, counts as liked.
				if(Constant.NOTZAN.equals(this.bean.getIs_agree())){
					isZan=false;
				}else{
					isZan=true;
				}
				agree(list.get(mposition).getContent_id());
			}else{//否则去登录
				 // No like request is sent in this case. Request code 3 lets the activity react to
				 // the login result.
				 ac.startAcForRes(new Intent(context, LoginAc.class), 3);
			}
			break;
		default:
			break;
		}
	}

}
