/*
 * Loads the logged-in user's profile into an editable form, saves edits, and uploads a new avatar.
 * init hides the form, shows progress and requests user info; the GET_USER_INFO reply fills every
 * field and reveals the form. Save checks the phone number, turns the gender label into a code and
 * sends updateInfo, and the UPDATE_INFO reply closes the screen. GetImg starts the gallery, camera
 * and crop steps, whose results return through onActivityResult; the cropped file is uploaded and
 * shown. The gender dialog reports its choice through action(), which sets the label that save
 * reads back.
 */
package com.bm.kdjc.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.UserInfoBean;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.http.NetFile;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.interfaces.ActionInterface;
import com.bm.kdjc.util.DialogUtil;
import com.bm.kdjc.util.GetImg;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.DialogChangeSex;
import com.bm.kdjc.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/*
 * 修改个人信息
 */

@InjectLayer(R.layout.ac_personal_edit_personal_info)
public class EditPersonalInfoActivity extends BaseAc implements ActionInterface {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	ImageButton ibtn_back;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button btn_save;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	RoundImageView iv_picture;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	TextView tv_edit_password;
	
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	RelativeLayout rl_sex;
	
	@InjectView
	TextView tv_gender;
	
	@InjectView
	TextView tv_nickname;
	
	/**
	 * Gender codes sent to the server; requestSuccess matches the same numbers: 0 shows an empty
	 * label, 1 shows 男, 2 shows 女.
	 */
	private static final String UNKNOW = "0";
	private static final String MAN = "1";
	private static final String WOMAN = "2";

	@InjectView
	EditText et_nickname;
	@InjectView
	EditText et_xingzuo;
	@InjectView
	EditText et_blood;
	@InjectView
	EditText et_region;
	@InjectView
	EditText et_company;
	@InjectView
	EditText et_phone;
	@InjectView
	LinearLayout ll_content;
	
	/**
	 * Created on the first tap of rl_sex and reused for later taps.
	 */
	DialogChangeSex dialogChangeSex;
	
	/**
	 * Set only by JudgeData just before updateInfo is sent, so it reflects the label at save time.
	 */
	private String gender;
	
	/** 相关类与对象 */
	private GetImg getImg;

	@InjectInit
	private void init() {
		
		// Kept hidden until the GET_USER_INFO reply has filled the fields.
		ll_content.setVisibility(View.GONE);
		
		getImg = new GetImg(this);
		
		showPD();
		initData();
	}

	private void initData() {
		DataService.getInstance().getUserinfo(handler_request,
				PreferenceUtil.getUserId(this));
	}

	private void click(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		case R.id.btn_save:
			if (JudgeData()) {
				showPD();
				// Values go in updateInfo's parameter order, with null in the seventh slot; only
				// the nickname is trimmed.
				DataService.getInstance().updateInfo(handler_request, PreferenceUtil.getLoginInfo(this).getUserid(),
						et_nickname.getText().toString().trim(), gender, et_blood.getText().toString(),
						et_phone.getText().toString(), et_region.getText().toString(), null,
						et_company.getText().toString(), et_xingzuo.getText().toString());
			}
			break;
		case R.id.tv_edit_password:
			startAc(new Intent(this, ResetPSWActivity.class));
			break;
		case R.id.iv_picture:
			DialogUtil.showChoosePictureDialog(getImg);
			break;
		case R.id.rl_sex:
			if (dialogChangeSex == null) {
				dialogChangeSex = new DialogChangeSex(this, R.style.dialog_base, this);
			}
			dialogChangeSex.show();
			break;
		}
	}

	/**
	 * 处理相机、相册与剪裁回传的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for all three steps.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 777:// 系统相册返回数据
				Uri uri_img = data.getData(); // 得到图片的全路径
				if (uri_img != null) {
					getImg.gotoCutImage(uri_img);
				}
				break;
			case 888:// 拍照返回数据
				// The camera step writes to getImg.file_camera, so its URI is built from that file
				// rather than taken from data.
				Uri uri = Uri.fromFile(getImg.file_camera);
				if (uri != null) {
					getImg.gotoCutImage(uri);
				}
				break;
			case 999:// 剪裁返回数据
				// file_cut is a static field of GetImg, unlike the instance field file_camera.
				String path = GetImg.file_cut.getAbsolutePath();
				
				// The upload gets the plain path; only the display below needs the file scheme.
				upLoadImage(path);
				
				path = ImageDownloader.Scheme.FILE.wrap(path);
				// The crop always lands in GetImg.file_cut. Clearing the disk and memory caches
				// stops ImageLoader from showing the old image cached for the same URI.
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().displayImage(path, iv_picture, MyApplication.getInstance().getOptiondisplay_circle());
				break;
			}
		}
	}

	private void upLoadImage(String realPath) {
		NetFile.getInstance().updateAvatar(handler_request,
				PreferenceUtil.getLoginInfo(this).getUserid(), realPath);
	}

	/**
	 * Returns false with a toast when Tools.isPhone rejects the phone text; otherwise sets gender
	 * from the label, "男" to "1", "女" to "2", anything else including empty to "0", and returns
	 * true.
	 */
	private Boolean JudgeData() {
		if (!Tools.isPhone(et_phone.getText().toString())) {

			Toast.makeText(EditPersonalInfoActivity.this, "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			if (tv_gender.getText().toString().equals("男")) {
				gender = MAN;
			} else if (tv_gender.getText().toString().equals("女")) {
				gender = WOMAN;
			} else {
				gender = UNKNOW;
			}
			return true;
		}

	}

	@Override
	protected void requestSuccess(String sign, Bundle result) {
		if (StaticField.GET_USER_INFO.equals(sign)) {
			ll_content.setVisibility(View.VISIBLE);
			// The profile arrives as a UserInfoBean under the key "data".
			UserInfoBean intentBeanData = (UserInfoBean) result.get("data");
			et_nickname.setText(intentBeanData.getNickname());
			tv_nickname.setText(intentBeanData.getNickname());
			ImageLoader.getInstance().displayImage(intentBeanData.getAvatar(),
					iv_picture, MyApplication.getInstance().getOptiondisplay_circle());
			et_region.setText(intentBeanData.getRegion_name());
			String gender = intentBeanData.getGender();

			// A non-numeric gender makes parseInt throw; numbers other than 0 to 2 leave the label
			// as it was.
			switch (Integer.parseInt(gender)) {
			case 0:
				// Code 0 shows an empty label, which JudgeData maps back to "0" on save.
				tv_gender.setText("");
				break;
			case 1:
				tv_gender.setText("男");
				break;
			case 2:
				tv_gender.setText("女");
				break;
			}

			et_phone.setText(intentBeanData.getPhone());
			et_company.setText(intentBeanData.getCompany_name());
			et_xingzuo.setText(intentBeanData.getConstellation());
			et_blood.setText(intentBeanData.getBlood_type());

		}
		if (StaticField.UPDATE_INFO.equals(sign)) {
			System.out.println("修改用户信息成功");
			// A successful save closes the screen; the avatar was already uploaded on its own
			// after cropping.
			finishCurrentAc();
		}
	}

	@Override
	protected void requestFail(String sign, Bundle result) {

	}

	@Override
	public void action(String sex, String status) {
		// The chosen sex text becomes the label that JudgeData later turns into a code.
		tv_gender.setText(sex);
	}

}
