/*
 * Shares a text, a fixed title, an image URL and a fixed link to one ShareSDK platform. Each
 * public method only chooses the platform name, and the private share method builds and sends the
 * parameters.
 */
package com.bm.kdjc.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享（ShareSDK）
 * <p>
 * 没有图片网址时用Constant.pictureUrl；若context实现了PlatformActionListener，分享结果回调给它。
 */
public class ShareUtil {

	private Context context;

	public ShareUtil(Context context) {
		this.context = context;
	}

	/** 腾讯微博 */
	public void shareToTencentWeibo(String text, String imgUrl) {
		share("TencentWeibo", text, imgUrl);
	}

	/** 新浪微博 */
	public void shareToSinaWeibo(String text, String imgUrl) {
		share("SinaWeibo", text, imgUrl);
	}

	/** 微信朋友圈 */
	public void shareToWechatMoments(String text, String imgUrl) {
		share("WechatMoments", text, imgUrl);
	}

	/** QQ好友 */
	public void shareToQQFriend(String text, String imgUrl) {
		share("QQ", text, imgUrl);
	}

	private void share(String platformName, String text, String imgUrl) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(Constant.SHARE_TITLE);
		sp.setText(text);
		// isNull counts both null and "" as missing, so either one falls back to the default
		// picture.
		sp.setImageUrl(Tools.isNull(imgUrl) ? Constant.pictureUrl : imgUrl);
		sp.setUrl("http://" + Constant.SHARE_URL);
		Platform platform = ShareSDK.getPlatform(context, platformName);
		// For any other context no listener is set here, so this class never learns the outcome of
		// the share.
		if (context instanceof PlatformActionListener) {
			platform.setPlatformActionListener((PlatformActionListener) context);
		}
		platform.share(sp);
	}
}
