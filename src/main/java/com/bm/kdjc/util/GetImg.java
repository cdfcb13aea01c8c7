/*
 * Starts the system gallery picker, the camera and a crop activity on behalf of the owning
 * Activity, each with its own request code so onActivityResult can tell the three results apart.
 * The camera writes its picture to file_camera, and the crop writes to the static file_cut, which
 * all instances share. Both files sit in the temp image directory, which the constructor creates
 * if it is missing before it builds file_camera.
 */
package com.bm.kdjc.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.bm.kdjc.http.StaticField;

import java.io.File;

/**
 * 从相册或相机取图片，再剪裁
 * <p>
 * 结果回到Activity的onActivityResult：777 相册，888 拍照，999 剪裁
 */
public class GetImg {

	/** 拍照的图片 */
	public File file_camera;
	/** 剪裁后的图片（路径中只有一个"."） */
	public static File file_cut = new File(StaticField.SDCARD_IMG_TEMP, "cut.jpg");

	private Activity activity;

	public GetImg(Activity activity) {
		this.activity = activity;
		File dir = new File(StaticField.SDCARD_IMG_TEMP);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		file_camera = new File(dir, "camera.jpg");
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * 系统相册
	 */
	public void goToGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 777);
	}

	/**
	 * 拍照，图片存到file_camera
	 */
	public void goToCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_camera));
		activity.startActivityForResult(intent, 888);
	}

	/**
	 * 剪裁图片，结果存到file_cut
	 */
	public void gotoCutImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Equal aspect values and a 300 by 300 output ask for a square crop.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		// With return-data false the cropped image is not put in the result Intent as a Bitmap; it
		// is written through EXTRA_OUTPUT to file_cut.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_cut));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, 999);
	}
}
