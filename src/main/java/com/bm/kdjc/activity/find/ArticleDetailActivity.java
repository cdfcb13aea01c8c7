/*
 * Shows one article and lets the reader comment on, like, share and favourite it. init reads
 * content_id from the intent and requests the detail. Every request goes through handler_request,
 * and requestSuccess routes each reply by its sign: the detail reply fills the screen, and the
 * action replies change local state. essayDetailBean stays null until the detail arrives, so the
 * like, share and favourite taps do nothing before then. isZan, isShoucan and the two counters are
 * the state that the taps read and the replies update.
 */
package com.bm.kdjc.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.bean.EssayDetailBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.PopShare;

/**
 * 文章详情
 */
@InjectLayer(R.layout.ac_find_article_detail)
public class ArticleDetailActivity extends BaseAc {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	LinearLayout ll_go_pinglun, ll_go_xihuan, ll_go_zhuangfa, ll_go_shoucan;

	@InjectView
	TextView tv_title, tv_body, tv_comment, tv_like, tv_forward;

	@InjectView
	ImageView iv_like, iv_shoucan;

	@InjectView
	ScrollView sv_body;

	/**
	 * Id of the article; it goes into every request and is passed on to the comment screen.
	 */
	private String content_id;

	private EssayDetailBean essayDetailBean;

	/**
	 * Built once in init and reused for every share tap.
	 */
	private PopShare popShare;

	/** 是否点过赞 */
	private boolean isZan;

	/** 是否收藏 */
	private boolean isShoucan;

	/**
	 * Like count as shown; it is set from the detail and then moved by one on each like reply.
	 */
	private int zan_count;

	/**
	 * Forward count as shown; it is set from the detail and raised by one on each "Transmit"
	 * reply.
	 */
	private int transmit_count;

	@InjectInit
	private void init() {
		popShare = new PopShare(this);
		content_id = getIntent().getStringExtra("content_id");
		getEssayDetail();
	}

	private void getEssayDetail() {
		showPD();
		// The reply is handled in requestSuccess under GET_ARTICLE_DETAIL, which stores the bean
		// and calls setData.
		DataService.getInstance().getEssayDetail(handler_request, content_id, PreferenceUtil.getLoginInfo(this).getUserid());
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.ll_go_pinglun:// 评论
			startAc(new Intent(this, ArticleCommentActivity.class).putExtra("content_id", content_id));
			break;
		case R.id.ll_go_xihuan:// 点赞
			if (isLogin()) {
				// Taps before the detail has loaded send nothing, since the like state is unknown.
				if (null != essayDetailBean) {
					showPD();
					// The action sent is the opposite of the current state: liked sends "disagree"
					// and not liked sends "agree". requestSuccess handles the reply under
					// ADD_AGREE and flips isZan.
					DataService.getInstance().zan(handler_request, PreferenceUtil.getLoginInfo(this).getUserid(), isZan ? "disagree" : "agree",
							content_id, "article");
				}
			} else {
				// Request code 3; the login screen opens instead of the like being sent.
				startAcForRes(new Intent(this, LoginAc.class), 3);
			}
			break;
		case R.id.ll_go_zhuangfa:// 转发
			if (null != essayDetailBean) {
				// The popup gets the title and image. The transmit request goes out as soon as the
				// popup is shown, with no progress dialog and no login check.
				popShare.showAtLocations(sv_body, essayDetailBean.getTitle(), essayDetailBean.getImage());
				DataService.getInstance().transmit(handler_request, content_id, "article");
			}
			break;
		case R.id.ll_go_shoucan:// 收藏
			if (isLogin()) {
				if (null != essayDetailBean) {
					showPD();
					String userid = PreferenceUtil.getLoginInfo(this).getUserid();
					// isShoucan chooses between removing and adding, and the matching reply sets
					// the new state.
					if (isShoucan) {
						DataService.getInstance().deleteUserFavorite(handler_request, userid, "article", content_id);
					} else {
						DataService.getInstance().addUserFavorite(handler_request, userid, "article", content_id);
					}
				}
			} else {
				startAcForRes(new Intent(this, LoginAc.class), 3);
			}
			break;
		default:
			break;
		}
	}

	private void setData() {
		// Runs only after the detail reply has set essayDetailBean.
		tv_title.setText(essayDetailBean.getTitle());
		if (!Tools.isNull(essayDetailBean.getBody())) {
			// The article text is HTML, as the store recruit text is.
			tv_body.setText(Html.fromHtml(essayDetailBean.getBody()));
		}
		// The comment count is shown as the server sent it, not parsed like the other two counts.
		tv_comment.setText(essayDetailBean.getCount_comment());
		zan_count = toInt(essayDetailBean.getCount_agree());
		tv_like.setText(zan_count + "");
		transmit_count = toInt(essayDetailBean.getCount_transmit());
		tv_forward.setText(transmit_count + "");
		// Only NOTZAN counts as not liked, as in the article list.
		setZan(!Constant.NOTZAN.equals(essayDetailBean.getIs_agree()));
		// The article counts as a favourite only when the server sends "1"; anything else, null
		// included, shows as not favourited.
		setShoucan("1".equals(essayDetailBean.getIs_favorite()));
	}

	/** A missing count shows as 0. */
	private int toInt(String count) {
		// Example: "12" gives 12.
		return Tools.isNull(count) ? 0 : Integer.valueOf(count);
	}

	private void setZan(boolean zan) {
		isZan = zan;
		iv_like.setImageResource(zan ? R.drawable.like_yes : R.drawable.like_no);
	}

	private void setShoucan(boolean shoucan) {
		isShoucan = shoucan;
		iv_shoucan.setImageResource(shoucan ? R.drawable.shoucang_yes : R.drawable.shoucang_no);
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		// Replies are routed by the class of the request that produced them.
		if (StaticField.GET_ARTICLE_DETAIL.equals(sign)) {
			// The detail arrives as a serialized EssayDetailBean under "data".
			essayDetailBean = (EssayDetailBean) bundle.getSerializable("data");
			setData();
		} else if (StaticField.ADD_AGREE.equals(sign)) {
			// The like reply carries no count, so the shown count changes by one locally.
			zan_count += isZan ? -1 : 1;
			tv_like.setText(zan_count + "");
			setZan(!isZan);
		} else if (StaticField.ADD_USER_FAVOURITE.equals(sign)) {
			setShoucan(true);
		} else if (StaticField.DELETE_USER_FAVOURITE.equals(sign)) {
			setShoucan(false);
		} else if ("Transmit".equals(sign)) {
			transmit_count++;
			tv_forward.setText(transmit_count + "");
		}
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
	}
}
