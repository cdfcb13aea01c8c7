/*
 * The views are inflated once in the constructor and reused. Each show(nickname, type) call clears
 * the input, sets the reply line and stores the type that is returned on send. The window sits at
 * the bottom at full width, with the keyboard shown and the window resized around it.
 */
package com.bm.kdjc.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.kdjc.R;
import com.bm.kdjc.interfaces.ActionInterface;

/**
 * Bottom input box for writing a comment or a reply. Send reports the trimmed text and the type
 * given to show() through ActionInterface.action(text, type), then closes; cancel only closes.
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

	private ActionInterface actionInterface;
	private TextView tv_hf_name;
	private EditText et_input_content;
	/**
	 * Set by show(String, String) and read on send; it stays null if the dialog was opened only
	 * through the plain show().
	 */
	private String type;

	public CommentDialog(Context context, int theme, ActionInterface actionInterface) {
		super(context, theme);
		this.actionInterface = actionInterface;
		// Built here rather than in onCreate, so show(String, String) can fill the views before the
		// dialog is first shown.
		View view = LayoutInflater.from(context).inflate(R.layout.ac_find_article_coment_input, null);
		tv_hf_name = (TextView) view.findViewById(R.id.tv_hf_name);
		et_input_content = (EditText) view.findViewById(R.id.et_input_content);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_send).setOnClickListener(this);
		setContentView(view);
		// A touch outside closes the dialog as cancel does, without calling the ActionInterface.
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		// The keyboard opens with the dialog, since typing is all it is for.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Opens the dialog with an empty input.
	 * 
	 * @param nickname
	 *            the user replied to, shown as "回复 nickname"; empty hides the line
	 * @param type
	 *            passed back unchanged with the text: "0" a new comment, "1" a reply
	 */
	public void show(String nickname, String type) {
		this.type = type;
		if (TextUtils.isEmpty(nickname)) {
			tv_hf_name.setVisibility(View.GONE);
		} else {
			tv_hf_name.setVisibility(View.VISIBLE);
			tv_hf_name.setText("回复 " + nickname);
		}
		// The previous text is cleared each time, so a draft closed by cancel or an outside touch
		// is lost.
		et_input_content.setText("");
		// Focus is requested before the window opens, so the input is the focused field when the
		// keyboard appears.
		et_input_content.requestFocus();
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// Trimming makes whitespace-only input count as empty.
			String text = et_input_content.getText().toString().trim();
			// An empty text is not sent; the dialog stays open.
			if (TextUtils.isEmpty(text)) {
				return;
			}
			// The dialog is dismissed before the callback, so the callback runs with it already
			// closing and may open it again.
			dismiss();
			actionInterface.action(text, type);
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
