/*
 * Shows a popup with four share targets and passes the stored text and image URL to the matching
 * ShareUtil method. showAsPullUp and showAtLocations store share_text and imgUrl as they show the
 * popup. show stores neither, so a click after it uses whatever an earlier call left, or null if
 * none did. Each click closes the popup before sharing.
 */
package com.bm.kdjc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bm.kdjc.R;
import com.bm.kdjc.util.ShareUtil;

/**
 * 分享的popwindow 
 *
 */
@SuppressLint("NewApi")
public class PopShare extends PopupWindow implements View.OnClickListener{
	ShareUtil shareUtil;
	/**
	 * Read only when a target is clicked.
	 */
	String share_text;//分享文本
	String imgUrl;//图片网址
	Context context;
	public PopShare( Context context) {
		super();
		this.context = context;
		shareUtil = new ShareUtil(context);
		View view = LayoutInflater.from(context).inflate(R.layout.view_share, null);
		setContentView(view);
		LinearLayout ll_zf_tenxun = (LinearLayout)view.findViewById(R.id.ll_zf_tenxun);
		LinearLayout ll_zf_sina = (LinearLayout)view.findViewById(R.id.ll_zf_sina);
		LinearLayout ll_zf_pyq = (LinearLayout)view.findViewById(R.id.ll_zf_pyq);
		LinearLayout ll_zf_qq = (LinearLayout)view.findViewById(R.id.ll_zf_qq);
		
		ll_zf_tenxun.setOnClickListener(this);
		ll_zf_sina.setOnClickListener(this);
		ll_zf_pyq.setOnClickListener(this);
		ll_zf_qq.setOnClickListener(this);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
	}
	public void showAsPullUp(View parent, String share_text,String imgUrl) {

		int[] location = new int[2];
		int[] anchorCenter = new int[2];
		parent.getLocationOnScreen(location);
		// x is the anchor's horizontal centre and y is one anchor height above its top: an anchor
		// at (100, 400), 200 wide and 50 high, gives (200, 350) for the popup's top-left corner.
		anchorCenter[0] = location[0] + parent.getWidth() / 2;
		anchorCenter[1] = location[1];
		super.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, anchorCenter[0], anchorCenter[1] - parent.getHeight());
		// Stored after showing; this still works because the fields are read only in onClick.
		this.share_text = share_text;
		this.imgUrl = imgUrl;
	}
	
	public void show(View anchor) {
		if (!isShowing()) {
			setWidth(anchor.getWidth());
			showAsDropDown(anchor, 0, 1);
		}
	}
	public void showAtLocations(View parent, String share_text,String imgUrl) {
		// Places the popup at the bottom centre of the window holding parent.
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		this.share_text = share_text;
		this.imgUrl = imgUrl;
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, so the popup is gone whichever target handles the share.
		dismiss();
		switch (v.getId()) {
		case R.id.ll_zf_tenxun:
			shareUtil.shareToTencentWeibo(share_text,imgUrl);
			break;
		case R.id.ll_zf_sina:
			shareUtil.shareToSinaWeibo(share_text,imgUrl);
			break;
		case R.id.ll_zf_pyq:
			shareUtil.shareToWechatMoments(share_text,imgUrl);
			break;
		case R.id.ll_zf_qq:
			shareUtil.shareToQQFriend(share_text,imgUrl);
			break;

		default:
			break;
		}
		
		
	}
}
