/*
 * Stand-in for the ShareSDK sharing service (cn.sharesdk.framework): a share platform; share()
 * sends nothing and reports onComplete (with an empty map) to the listener on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Platform {

	/** the action code reported for a share */
	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", "share to " + name + " (not sent): " + params);
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// Real ShareSDK also calls onError or onCancel, but this stub only ever calls
				// onComplete.
				l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}

	/** What is shared. */
	public static class ShareParams {
		private String text, title, imageUrl, url;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			return "title=" + title + ", text=" + text + ", url=" + url + ", imageUrl=" + imageUrl;
		}
	}
}
