/*
 * Turns the RadioGroup's check changes into the dialog's result. Each change is mapped to a label,
 * the dialog closes, the owner's ActionInterface gets the label, and clearCheck empties the group
 * again. The group therefore holds no selection between openings.
 */
package com.bm.kdjc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioGroup;

import com.bm.kdjc.R;
import com.bm.kdjc.interfaces.ActionInterface;

/**
 * Picks the sex. A tap on one of the three choices reports its label through
 * ActionInterface.action(label, "") and closes: "男" (male), "女" (female), or "" for unknown,
 * which is also what the profile shows for an unknown sex.
 */
public class DialogChangeSex extends Dialog implements RadioGroup.OnCheckedChangeListener {

	private ActionInterface actionInterface;
	private RadioGroup check;

	public DialogChangeSex(Context context, int theme, ActionInterface actionInterface) {
		super(context, theme);
		this.actionInterface = actionInterface;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_changesex, null);
		check = (RadioGroup) view.findViewById(R.id.check);
		check.setOnCheckedChangeListener(this);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		// This is called after setContentView, so the window spans the full screen width and its
		// height follows the radio buttons.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		String sex;
		switch (checkedId) {
		case R.id.rbtn_boy:
			sex = "男";
			break;
		case R.id.rbtn_gril:
			sex = "女";
			break;
		case R.id.rbtn_unknow:
			sex = "";
			break;
		default:
			// clearCheck() below also lands here with -1; nothing was picked.
			return;
		}
		// The dialog is closed before the callback runs, so the owner handles the label with the
		// dialog already gone. The second argument is always empty.
		dismiss();
		actionInterface.action(sex, "");
		// The dialog is reused, so the next opening starts with nothing checked and any choice,
		// even the same one again, is reported.
		group.clearCheck();
	}
}
