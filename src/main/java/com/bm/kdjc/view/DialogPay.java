/*
 * A two-button confirmation dialog whose buttons share one click handler, which tells them apart
 * by view id.
 */
package com.bm.kdjc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bm.kdjc.R;
import com.bm.kdjc.interfaces.ActionInterfaceInt;

/**
 * Asks whether to abandon the payment. Confirm calls ActionInterfaceInt.action(0) and leaves the
 * closing to the caller; cancel only closes.
 */
public class DialogPay extends Dialog implements View.OnClickListener {

	private ActionInterfaceInt actionInterface;

	public DialogPay(Context context, int theme, ActionInterfaceInt actionInterface) {
		super(context, theme);
		this.actionInterface = actionInterface;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
		view.findViewById(R.id.confirm).setOnClickListener(this);
		view.findViewById(R.id.dismiss).setOnClickListener(this);
		setContentView(view);
		// A tap outside closes the dialog the same way cancel does, with no callback.
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This branch does not call dismiss, so the dialog stays up unless the owner's action(0)
		// closes it.
		case R.id.confirm:
			actionInterface.action(0);
			break;
		case R.id.dismiss:
			dismiss();
			break;
		default:
			break;
		}
	}
}
