/*
 * Shows the user centre tab: the favourites, points and comments counts, the nickname and the
 * avatar, plus links to orders, profile, settings, addresses and messages. Each onResume calls
 * initData. When logged in it starts two requests, and requestSuccess tells their replies apart by
 * sign. When logged out it opens the login screen for a result, and onActivityResult closes this
 * screen if the user is still logged out. click maps each tapped view to the screen it opens; each
 * order row passes an order status.
 */
package com.bm.kdjc.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseViewAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.address.DeliverAddressActivity;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.news.NewsActivity;
import com.bm.kdjc.activity.order.OrderManageAc;
import com.bm.kdjc.bean.UserCenterCountBean;
import com.bm.kdjc.bean.UserInfoBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.util.Constant;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

@InjectLayer(value = R.layout.ac_personal, parent = R.id.fl_common)
public class PersonalCenterAc extends BaseViewAc {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	LinearLayout ll_person_info, ll_shoucang, ll_jifen, ll_pingjia;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	RelativeLayout rl_1, rl_2, rl_3, rl_4, rl_5, rl_6;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	Button btn_setting;
	@InjectView
	TextView tv_integral_count, tv_favourite_count,
			tv_comment_count;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	RoundImageView picture;
	@InjectView
	TextView tv_nickname;

	private void initData() {
		if (PreferenceUtil.getLoginStatus(this)) {
			showPD();
			// Both requests run under one progress dialog and may answer in either order, since
			// each reply fills only its own views.
			DataService.getInstance().getUserCenter(handler_request, PreferenceUtil.getLoginInfo(this).getUserid());
			DataService.getInstance().getUserinfo(handler_request, PreferenceUtil.getLoginInfo(this).getUserid());
		} else {

			// When logged out, no data is requested and the login screen opens instead. Leaving it
			// without logging in leaves this screen too (onActivityResult).
			startActivityForResult(new Intent(this, LoginAc.class), 2);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so coming back from the login opened by rl_6 (code 1)
		// while still logged out also closes this screen.
		if (!PreferenceUtil.getLoginStatus(this))
			finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the counts after a sub-screen changes them, and
		// re-runs the login check after returning from LoginAc.
		initData();
	}
	private void click(View v) {
		switch (v.getId()) {
		//设置
		case R.id.btn_setting:
			startAc(new Intent(this, SettingActivity.class));
			break;
		case R.id.rl_1:
			// Each order row opens OrderManageAc with its own "type" extra: rl_1 sends
			// ORDER_STATUS_PJ, rl_2 ORDER_STATUS_SH, rl_3 ORDER_STATUS_FH and rl_4 ORDER_STATUS_FK.
			startAc(new Intent(this, OrderManageAc.class).putExtra("type", Constant.ORDER_STATUS_PJ));
			break;
		case R.id.rl_2:
			startAc(new Intent(this, OrderManageAc.class).putExtra("type", Constant.ORDER_STATUS_SH));
			break;
		case R.id.ll_person_info:
			startAc(new Intent(this, EditPersonalInfoActivity.class));
			break;
		case R.id.picture:
			startAc(new Intent(this, EditPersonalInfoActivity.class));
			break;
		case R.id.ll_shoucang:
			startAc(new Intent(this,MyCollectActivity.class));
			break;
		case R.id.ll_jifen:
			startAc(new Intent(this,MyScoreActivity.class));
			break;
		case R.id.ll_pingjia:
			startAc(new Intent(this,MyCommentActivity.class));
			break;
		case R.id.rl_4:
			startAc(new Intent(this,OrderManageAc.class).putExtra("type", Constant.ORDER_STATUS_FK));
			break;
		case R.id.rl_3:
			startAc(new Intent(this,OrderManageAc.class).putExtra("type", Constant.ORDER_STATUS_FH));
			break;
		case R.id.rl_5:
			startAc(new Intent(this,DeliverAddressActivity.class));
			break;
		case R.id.rl_6:
			if(!PreferenceUtil.getLoginStatus(this)){
				// Logged-out users are sent to login with request code 1 before the message screen
				// can open.
				startAcForRes(new Intent(this,LoginAc.class),1);
			}else{
				startAc(new Intent(this,NewsActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getAcIndex() {
		// The index 4 is what this screen reports to BaseViewAc through getAcIndex.
		return 4;
	}
	
	@Override
	protected void requestSuccess(String sign, Bundle result) {
		if(StaticField.GET_USER_CENTER.equals(sign)){
			UserCenterCountBean userCenterCountBean = (UserCenterCountBean) result.getSerializable("data");
			tv_favourite_count.setText(userCenterCountBean.getFavoritesnum());
			tv_integral_count.setText(userCenterCountBean.getIntegral());
			tv_comment_count.setText(userCenterCountBean.getCommentsnum());
		}
		if(StaticField.GET_USER_INFO.equals(sign)){
			UserInfoBean userInfoBean = (UserInfoBean) result.getSerializable("data");
			tv_nickname.setText(userInfoBean.getNickname());
			// The avatar URL is loaded into the round image view with the display options held by
			// MyApplication.
			ImageLoader.getInstance().displayImage(userInfoBean.getAvatar(), picture, MyApplication.getInstance().getOptiondisplay_circle());
		}
	}

	@Override
	protected void requestFail(String sign, Bundle result) {
		
	}
}
