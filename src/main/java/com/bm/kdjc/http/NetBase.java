/*
 * Wraps a server reply in a Message for a Handler: obj holds the request name, what is 1 on
 * success and 0 otherwise, and the Bundle holds the payload under StaticField keys.
 */
package com.bm.kdjc.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bm.kdjc.bean.BaseBean;

import java.io.Serializable;

public class NetBase {

	protected void setHandler(Handler handler, BaseBean<?> object, String name) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = name;
		Bundle bundle = new Bundle();
		if (object != null) {
			// Status "0" alone counts as success; any other status sends only MSG, and a null
			// reply sends an empty Bundle.
			if (object.getStatus().equals("0")) {
				msg.what = 1;
				bundle.putSerializable(StaticField.DATA,
						(Serializable) object.getData());
			}
			bundle.putSerializable(StaticField.MSG, object.getMsg());
		}
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	protected void setHandler(Handler handler, String object, String name,int i) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = name;
		Bundle bundle = new Bundle();
			bundle.putSerializable("data", object);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
