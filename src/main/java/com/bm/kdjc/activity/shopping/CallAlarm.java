/*
 * Turns any broadcast it receives into a launch of ClockNotificationActivity with an empty
 * STR_CALLER extra. NEW_TASK is added because a receiver's context is not an activity.
 */
package com.bm.kdjc.activity.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CallAlarm extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Intent in = new Intent(context, ClockNotificationActivity.class);
		Bundle bundleRet = new Bundle();
		bundleRet.putString("STR_CALLER", "");
		in.putExtras(bundleRet);
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(in);
	}
}
