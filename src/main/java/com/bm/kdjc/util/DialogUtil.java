/*
 * Builds a picture-source dialog anchored to the bottom of the screen, with three buttons that
 * share one click listener. Gallery and camera clicks forward to the GetImg callback, and every
 * click, cancel included, then dismisses the dialog. The dialog is already showing when it is
 * returned.
 */
package com.bm.kdjc.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bm.kdjc.R;

public final class DialogUtil {

	/**
	 * 选择上传图片对话框
	 * 
	 * @param listen
	 *            提供上下文对象及按钮点击事件的回调
	 * @return 显示的对话框，listen为null时返回null
	 */
	public static Dialog showChoosePictureDialog(final GetImg listen) {
		Dialog dialog = null;
		if (listen != null) {
			dialog = new Dialog(listen.getActivity(), R.style.dialog_trans_black);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);// 设置出现的位置
			window.setWindowAnimations(R.style.mystyle);// 动画
			View layout = listen.getActivity().getLayoutInflater()
					.inflate(R.layout.dialog_choose_picture, null);
			// shownDialog is a final copy because dialog is reassigned after its null start, and
			// the anonymous listener can only capture a final or effectively final local.
			final Dialog shownDialog = dialog;
			// 使用一个监听对象给多个控件添加事件监听
			View.OnClickListener btnon = new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listen != null) {
						switch (view.getId()) {
						case R.id.btn_graphic:
							listen.goToGallery();
							break;
						case R.id.btn_camera:
							listen.goToCamera();
							break;
						default:
							break;
						}
					}
					// Dismiss runs after the switch for every button, which is why cancel needs no
					// case of its own.
					shownDialog.dismiss();
				}
			};
			layout.findViewById(R.id.btn_graphic).setOnClickListener(btnon);
			layout.findViewById(R.id.btn_camera).setOnClickListener(btnon);
			layout.findViewById(R.id.btn_cancel).setOnClickListener(btnon);
			// LayoutParams takes width first, so the width comes from element 0 of
			// Tools.getScreenSize and the height wraps the content.
			dialog.setContentView(layout, new ViewGroup.LayoutParams(Tools
					.getScreenSize(listen.getActivity())[0],
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
		}
		return dialog;
	}
}
