/*
 * Lists the signed-in user's own comments in a swipeable list, with two tabs that pick the comment
 * category, pull-to-refresh paging and swipe-to-delete. Every load goes through getCommentForMe,
 * which sends the user id, category, pageNum and pageSize as strings; the reply comes back through
 * requestSuccess under the sign "GetCommentForMe". The flags isCleanData and isDelete are set
 * before a request and read when its reply arrives, to decide whether the page replaces the list
 * or is appended to it. A delete is answered as "DeleteComment", which reloads page 1 of the
 * current tab.
 */
package com.bm.kdjc.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.adapter.MyCommenAdapter;
import com.bm.kdjc.bean.CommentBean;
import com.bm.kdjc.bean.MyComment;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.interfaces.ActionInterface;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.view.swipemenulistview.SwipeMenu;
import com.bm.view.swipemenulistview.SwipeMenuCreator;
import com.bm.view.swipemenulistview.SwipeMenuItem;
import com.bm.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

@InjectLayer(R.layout.ac_personal_mycomment)
public class MyCommentActivity extends BaseAc implements ActionInterface
{
	@InjectView(binders=@InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;
	@InjectView
	RadioGroup rg;
	//列表
	@InjectView(down=true,pull=true)
	SwipeMenuListView lv;
	
	private MyCommenAdapter adapter;
	private ArrayList<CommentBean> list;
	/**
	 * When true, the next page reply clears the list before adding rows; it is set by a tab change
	 * and a pull down, and cleared again once used.
	 */
	private boolean isCleanData;
	private int category_type=Constant.COMMENT_PRODUCT;//评论状态
	private int pageNum=Constant.PAGE_NUM;//页码
	private int pageSize=Constant.PAGE_SIZE;//每页显示数量
	/**
	 * Set by a successful delete so that the reload of page 1 replaces the list rather than
	 * appending a copy of it.
	 */
	private boolean isDelete;//是否删除了一条记录
	/**
	 * Holds the most recent page reply.
	 */
	private MyComment comments;
	private String delete_id;
	
	@InjectInit
	private void init()
	{
		getview();
		// COMMENT_STATUS is a shared static, so it is set to COMMENT_PRODUCT here to match
		// category_type and the rb_baby tab before the first load.
		Constant.COMMENT_STATUS = Constant.COMMENT_PRODUCT;
		getCommentForMe(Constant.COMMENT_STATUS);
	}

	private void getview() {
		// 给listview加滑动删除的库
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());

				// The width is 90 dp converted to pixels, so the delete button has the same
				// physical size on every screen density.
				deleteItem.setBackground(R.color.btn_orange);

				// set item width
				deleteItem.setWidth(Tools.dip2px(MyCommentActivity.this, 90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		lv.setMenuCreator(creator);
		/**
		 * listview的按下事件
		 */
		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// 删除点击
				switch (index) {
				case 0:
					// The position indexes the same list the adapter was built on, so the swiped
					// row maps to its CommentBean; the delete request shows no progress dialog.
					deleteComment(list.get(position).getId());
					break;
				}
			}
		});
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// rb_baby loads COMMENT_PRODUCT and any other button loads COMMENT_ARTICLE. Both
				// restart at page 1 and set isCleanData so the response replaces the list instead of
				// appending to it.
				if (checkedId == R.id.rb_baby) {
					Constant.COMMENT_STATUS = Constant.COMMENT_PRODUCT;
					category_type=Constant.COMMENT_STATUS;
					pageNum=Constant.PAGE_NUM;
					isCleanData = true;
					getCommentForMe(category_type);
				} else {
					Constant.COMMENT_STATUS = Constant.COMMENT_ARTICLE;
					category_type=Constant.COMMENT_STATUS;
					pageNum=Constant.PAGE_NUM;
					isCleanData = true;
					getCommentForMe(category_type);
				}
			}
		});
		list=new ArrayList<CommentBean>();
		adapter = new MyCommenAdapter(this, list);
		lv.setAdapter(adapter);
	}


	@InjectPullRefresh
	void refreshList(int type) {
		// A pull up appends the next page to the list; a pull down reloads page 1 and replaces
		// the list.
		switch (type) {
		// pageNum is moved before the request because getCommentForMe reads it when the call is
		// made, e.g. page 1 becomes a request for page 2.
		case InjectView.PULL:
			pageNum++;
			isCleanData = false;
			getCommentForMe(category_type);
			break;
		case InjectView.DOWN:
			pageNum = Constant.PAGE_NUM;
			isCleanData = true;
			getCommentForMe(category_type);
			break;
		}
	}
	private void click(View v){
		switch (v.getId()) {
		//返回
		case R.id.ibtn_back:
			finishCurrentAc();
			break;

		default:
			break;
		}
	}
	
	//我的评论
	private void getCommentForMe(int category_types){
		showPD();
		// The ints are turned into strings by concatenation, e.g. pageNum 2 is sent as "2".
		DataService.getInstance().getCommentForMe(handler_request,PreferenceUtil.getUserId(this), category_types+"",pageNum+"",pageSize+"");
	}
	//删除
	private void deleteComment(String id){
		DataService.getInstance().deleteComment(handler_request, id);
	}
	@Override
	protected void requestSuccess(String sign, Bundle params) {
		if ("GetCommentForMe".equals(sign)) {
			// Both the footer and the header are closed whichever gesture started the load, so
			// neither spinner is left running.
			PullToRefreshManager.getInstance().onFooterRefreshComplete();
			PullToRefreshManager.getInstance().onHeaderRefreshComplete();
			comments =(MyComment) params.get("data");
			// After a delete the reload holds page 1 afresh, so the old rows are dropped first;
			// isCleanData is also reset, so the block below does not clear the list a second time.
			if(isDelete){
				list.clear();
				adapter.notifyDataSetChanged();
				isDelete = false;
				isCleanData = false;
			}
			if (isCleanData) {
				list.clear();
				adapter.notifyDataSetChanged();
				isCleanData = false;
			}
			// A null or empty page adds nothing, so the rows already shown stay as they are.
			if (comments.getComment()!=null&&comments.getComment().size()>0) {
				 list.addAll(comments.getComment());
				 adapter.notifyDataSetChanged();
			}
		}else if("DeleteComment".equals(sign)){
			showToast("删除成功");
			isDelete = true;
			pageNum = Constant.PAGE_NUM;
			// COMMENT_STATUS is kept equal to category_type by init and the tab listener, so this
			// reloads the tab currently shown.
			getCommentForMe(Constant.COMMENT_STATUS);
		}
	}
	@Override
	protected void requestFail(String sign, Bundle params) {
		if ("GetCommentForMe".equals(sign)) {
			PullToRefreshManager.getInstance().onFooterRefreshComplete();
			PullToRefreshManager.getInstance().onHeaderRefreshComplete();
		}
	}

	@Override
	public void action(String action, String id) {
		delete_id = id;
		deleteComment(delete_id);
	}
}
