/*
 * Lists the comments on one article, identified by the content_id intent extra, and lets a
 * logged-in user post a comment or reply to one. Pull-down resets pageNum and sets isCleanData so
 * the next list reply replaces the rows, while reaching the bottom requests the next page to
 * append. requestSuccess tells replies apart by their sign: a list reply updates the adapter, and
 * a posted comment or reply reloads the first page. Replies are written in CommentDialog, which
 * calls action with the text and a type. itemid holds the comment being answered between the row
 * tap and that callback.
 */
package com.bm.kdjc.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.adapter.ArticleCommentListAdapter;
import com.bm.kdjc.bean.CommentBean;
import com.bm.kdjc.bean.CommentListBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.interfaces.ActionInterface;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.CommentDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 文章评论列表界面
 */
@InjectLayer(R.layout.ac_find_article_comment)
public class ArticleCommentActivity extends BaseAc implements
		AdapterView.OnItemClickListener, ActionInterface {
	/**
	 * Each Views field is bound to a view in the layout, and clicks on those views are routed to
	 * click.
	 */
	@InjectAll(@InjectBinder(method = "click", listeners = { OnClick.class }))
	Views v;

	ListView lv;
	ArticleCommentListAdapter adapter;

	CommentListBean commentListBean;
	String content_id;
	ArrayList<CommentBean> list = new ArrayList<CommentBean>();
	CommentBean bean = new CommentBean();

	CommentDialog dialog;
	String itemid;

	@InjectInit
	private void init() {
		// getview runs before the first request, so the adapter and refresh view exist when the
		// reply arrives.
		getview();// 获得控件
		content_id = getIntent().getStringExtra("content_id");
		showPD();	// 展示进度条
		getCommentList();	// 获取评论列表的数据
	}

	private int pageNum = Constant.PAGE_NUM;
	private int pageSize = Constant.PAGE_SIZE;
	private boolean isCleanData;

	/** 获得控件 */
	private void getview() {
		// 评论列表刷新
		v.mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						// Do work to refresh the list here.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						pageNum = Constant.PAGE_NUM;
						isCleanData = true;
						getCommentList();
					}
				});

		v.mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						pageNum++;
						isCleanData = false;
						getCommentList();
					}
				});
		lv = v.mPullRefreshListView.getRefreshableView();

		dialog = new CommentDialog(this, R.style.dialog, this);

		adapter = new ArticleCommentListAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_send:
			// Posting from the input box needs a saved login, otherwise LoginAc opens with request
			// code 3. Blank or whitespace-only text sends nothing.
			if (PreferenceUtil.getLoginStatus(this)) {
				if (!Tools.isNull(this.v.et_input.getText().toString().trim())) {
					addComment(this.v.et_input.getText().toString().trim());
				}
			} else {
				startAcForRes(new Intent(this, LoginAc.class), 3);
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		if ("GetCommentList".equals(sign)) {
			v.mPullRefreshListView.onRefreshComplete();	// 刷新完成
			commentListBean = (CommentListBean) bundle.get("data");
			if (isCleanData) {
				list.clear();
				isCleanData = false;
			}
			// totalnum arrives as a string and must parse as an integer. A page is appended only
			// while the list is shorter than the total. For example, totalnum "25" with 20 rows
			// loaded adds the page, but with 25 rows loaded the page is dropped, so repeated
			// last-row events stop adding duplicates.
			if (Integer.valueOf(commentListBean.getTotalnum()) > list.size()) {
				if (commentListBean.getComment().size() > 0) {
					list.addAll(commentListBean.getComment());
				}
			}
			// setList is called even when nothing was added, so a list cleared by a refresh is
			// shown empty.
			adapter.setList(list);
		}
		// A plain comment reloads from page one and clears the input and the keyboard. A reply
		// below shows a toast instead and leaves the input text as it is.
		if ("AddComment".equals(sign)) {	// 如果是添加评论
			pageNum = Constant.PAGE_NUM;
			isCleanData = true;
			getCommentList();
			v.et_input.setText("");
			hideSoftInputMethod(v.et_input);
		}
		if ("AddCommentWithUser".equals(sign)) {
			showToast("添加评论成功");
			pageNum = Constant.PAGE_NUM;
			isCleanData = true;
			getCommentList();
		}
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
		// Only list requests end the refresh animation; a failed post leaves the list unchanged.
		if ("GetCommentList".equals(sign)) {
			v.mPullRefreshListView.onRefreshComplete();

		}

	}

	/**
	 * 获得评论列表
	 */
	private void getCommentList() {
		DataService.getInstance().getCommentList(handler_request, "",
				content_id, pageNum + "", pageSize + "");
	}

	/**
	 * 添加评论
	 */
	private void addComment(String comment) {
		DataService.getInstance().addComment(handler_request,
				PreferenceUtil.getUserId(this), content_id, comment);
	}

	/**
	 * 添加评论 回复
	 */
	private void addCommentWithUser(String comment_id, String comment) {
		DataService.getInstance().addCommentWithUser(handler_request,
				content_id, comment_id, PreferenceUtil.getUserId(this), comment);
	}

	class Views {
		Button btn_check;
		ImageButton btn_send;
		EditText et_input;
		ImageButton ibtn_back;
		PullToRefreshListView mPullRefreshListView;
	}

	/**
	 * Tapping a row needs a stored user id, otherwise LoginAc opens with code 22. Position is one
	 * ahead of the list index, so position 1 reads list.get(0). itemid is set as the dialog opens,
	 * before the user can submit, so action replies to that row's id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!Tools.isNull(PreferenceUtil.getUserId(this))) {
			dialog.show(list.get(position - 1).getNickname(), "1");
			itemid = list.get(position - 1).getId();
		} else {
			startAcForRes(new Intent(this,LoginAc.class), 22);
		}
	}

	@Override
	public void action(String comment, String type) {
		showPD();
		// Type "0" posts a new comment on the article and "1" replies to the comment in itemid;
		// any other type sends nothing.
		if (type.equals("0")) {
			addComment(comment);
		} else if (type.equals("1")) {
			addCommentWithUser(itemid, comment);
		}

	}

}
