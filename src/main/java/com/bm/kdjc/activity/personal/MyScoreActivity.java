/*
 * Loads the user's points total and points history, then shows them in a text line and a list. The
 * one request sent in init replies through requestSuccess, which stores the total in integral and
 * appends the records to integralList. The list is the one the adapter was built on. The REFRESH
 * message to mHandler then writes the text and tells the adapter to redraw.
 */
package com.bm.kdjc.activity.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.adapter.MyScoreAdapter;
import com.bm.kdjc.bean.IntegralBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;

import java.util.ArrayList;

@InjectLayer(R.layout.ac_personal_myscore)
public class MyScoreActivity extends BaseAc
{
	@InjectView(binders=@InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;
	@InjectView
	ListView lv_personal_myscore;
	@InjectView
	TextView tv_integral;
	
	
	/**
	 * The adapter is given this same instance, so rows added here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<IntegralBean.IntegralListBean> integralList=new ArrayList<IntegralBean.IntegralListBean>();
	private MyScoreAdapter adapter;
	private String integral;
	
	//刷新UI
	private static final int REFRESH = 0;
	//初始化时更新UI
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				// The text line keeps its layout value when the total is null or empty, as
				// Tools.isNull judges it.
				if(!Tools.isNull(integral)){
					tv_integral.setText("您的当前积分是："+integral+"分");
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	
	
	@InjectInit
	private void init()
	{
		adapter=new MyScoreAdapter(this, integralList);
		lv_personal_myscore.setAdapter(adapter);
		showPD();
		//获取积分及积分记录
		DataService.getInstance().integral(handler_request, PreferenceUtil.getLoginInfo(this).getUserid());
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

	@Override
	protected void requestSuccess(String sign, Bundle params) {
		// The sign is not checked, so any success reply is read as an IntegralBean; a null bean
		// leaves the list as it is and sets integral to null.
		IntegralBean integralBean= (IntegralBean) params.getSerializable("data");
		integral=integralBean!=null?integralBean.getIntegral():null;
		if(integralBean!=null&&integralBean.getList()!=null){
			// Records are appended, not swapped in, so a second reply would add its rows after the
			// first.
			integralList.addAll(integralBean.getList());
		}
		//更新UI
		mHandler.sendEmptyMessage(REFRESH);
	}

	@Override
	protected void requestFail(String sign, Bundle params) {	}
}
