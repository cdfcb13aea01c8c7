package com.bm.kdjc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.ImageBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DemoFragment extends Fragment {
	
	ImageBean iBean1;
	ImageBean iBean2;
	Activity activity;
	int position;
	
	/**
	 * Hands both images and the position to the new fragment, in its arguments too, so that a
	 * fragment the system makes again has them; both ImageBeans must be non-null, because
	 * onCreateView reads their picture addresses.
	 */
	public static DemoFragment getinstance(Activity activity,ImageBean iBean1,ImageBean iBean2,int position){
		DemoFragment fr=new DemoFragment();
		fr.activity=activity;
		fr.iBean1=iBean1;
		fr.iBean2=iBean2;
		fr.position=position;
		Bundle args=new Bundle();
		args.putSerializable("iBean1", iBean1);
		args.putSerializable("iBean2", iBean2);
		args.putInt("position", position);
		fr.setArguments(args);
		return fr;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root layout parameters from item_demo are not
		// applied.
		View view=inflater.inflate(R.layout.item_demo, null);
		iBean1=(ImageBean) getArguments().getSerializable("iBean1");
		iBean2=(ImageBean) getArguments().getSerializable("iBean2");
		position=getArguments().getInt("position");
		ImageView iv_demo1=(ImageView) view.findViewById(R.id.iv_demo1);
		ImageView iv_demo2=(ImageView) view.findViewById(R.id.iv_demo2);
		ImageLoader.getInstance().displayImage(iBean1.getPicurl(),iv_demo1,MyApplication.getInstance().getOptiondisplay());
		ImageLoader.getInstance().displayImage(iBean2.getPicurl(),iv_demo2,MyApplication.getInstance().getOptiondisplay());
		
		return view;
	}

}
