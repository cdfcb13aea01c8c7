/*
 * Lets the user write a review of an ordered item with a star rating and up to three photos, then
 * uploads it. Photos come from the gallery (777) or the camera (888); both go to GetImg for
 * cropping. Each crop result (999) is copied to a numbered file, its path is added to mlocalPics,
 * and it is previewed in the next free image slot. A submit with non-blank text sends the text,
 * the rating, the picture paths, and the goods and item ids from the OrderDetail extra. Any
 * successful reply closes the screen.
 */
package com.bm.kdjc.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.OrderDetail;
import com.bm.kdjc.http.NetFile;
import com.bm.kdjc.util.DialogUtil;
import com.bm.kdjc.util.GetImg;
import com.bm.kdjc.util.ImgUtil;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;

import java.util.ArrayList;

/**
 * 
 * 类说明  订单评价
 */
@InjectLayer(R.layout.ac_order_comment)
public class OrderComment extends BaseAc {
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") }) ImageButton ibtn_back;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") }) ImageView iv_add_pic;
	@InjectView EditText et_comment_content;
	@InjectView RatingBar rb_level;
	@InjectView ImageView iv_add_pic1;
	@InjectView ImageView iv_add_pic2;
	@InjectView ImageView iv_add_pic3;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") }) Button btn_submit;
	/**
	 * Set when a gallery or camera pick leads to a crop, so a crop result counts only after a
	 * pick; cleared after every crop result.
	 */
	private Boolean isChoose = false;
	private GetImg getImg;
	/**
	 * Number of accepted photos, capped at 3; it also gives the suffix of each copied file name.
	 */
	private int number = 0;
	/**
	 * The preview slots not yet filled, used from the front.
	 */
	private ArrayList<ImageView> imgs = null;
	private ArrayList<String> mlocalPics = new ArrayList<String>();
	private OrderDetail orderdetail;

	@InjectInit
	private void init(){
		getImg = new GetImg(OrderComment.this);
		imgs = new ArrayList<ImageView>();
		imgs.add(iv_add_pic1);
		imgs.add(iv_add_pic2);
		imgs.add(iv_add_pic3);
		orderdetail = (OrderDetail) getIntent().getExtras().getSerializable("orderdetail");
	}
	
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
			
		case R.id.btn_submit:
			if(!Tools.isNull(et_comment_content.getText().toString().trim())){
				// The rating is cut down to an int, so 3.5 stars is sent as 3.
				addGoods(et_comment_content.getText().toString().trim(), (int) rb_level.getRating(), mlocalPics);
			}else{
				showToast("请输入评价内容");
			}
			break;
		case R.id.iv_add_pic:
			// The same limit is checked again when a crop result arrives.
			if (number >= 3) {
				showToast("最多只能3张图片~");
				return;
			}
			DialogUtil.showChoosePictureDialog(getImg);
			break;
		}
	}

	@Override
	protected void requestSuccess(String sign, Bundle bundle) {
		finishCurrentAc();
	}

	@Override
	protected void requestFail(String sign, Bundle bundle) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results skip straight to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 相册
			case 777:
				Uri uri = data.getData();
				if (uri != null) {
					isChoose = true;
					getImg.gotoCutImage(uri);
				}
				break;

			// 拍照
			case 888:
				Uri cameraUri = Uri.fromFile(getImg.file_camera);
				if (cameraUri != null) {
					isChoose = true;
					getImg.gotoCutImage(cameraUri);
				}
				break;
			// 裁剪完成
			case 999:
				if (data != null && isChoose && number < 3) {
					number++;
					final String oldPath = GetImg.file_cut.getAbsolutePath();
					if (!oldPath.contains(".")) {
						showToast("获取图片失败,请重试!");
						return;
					}
					final String[] path = oldPath.split("[.]");
					// For example, /x/cut.jpg with number 2 becomes /x/cut_2.jpg.
					final String newPath = path[0] + "_" + number + "." + path[1];
					// The copy is posted to the main thread's queue and runs after this method
					// returns, so newPath is added to mlocalPics before the file exists.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							ImgUtil.copyFile(oldPath, newPath);
						}
					});
					// The preview is decoded from the crop file itself, because the copy may not
					// be written yet.
					Bitmap photo = BitmapFactory.decodeFile(GetImg.file_cut.getAbsolutePath());
					mlocalPics.add(newPath);
					if (!imgs.isEmpty()) {
						imgs.get(0).setImageBitmap(photo);
						// Removing the slot just filled leaves the next empty one at index 0.
						imgs.remove(0);
					}
				} else {
					showToast("获取图片失败,请重试!");
				}
				isChoose = false;
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void addGoods(String body,int rank_base,ArrayList<String> images){
		showPD();
		// User id and nickname come from the stored login info; the rating is sent as a string.
		NetFile.getInstance().addGoods(handler_request,PreferenceUtil.getLoginInfo(this).getUserid(),PreferenceUtil.getLoginInfo(this).getNickname(),orderdetail.getGoods_id(),orderdetail.getItem_id(), body, rank_base+"", images);
	}
}
