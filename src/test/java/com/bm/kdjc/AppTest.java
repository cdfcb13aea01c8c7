package com.bm.kdjc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.util.PreferenceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.ApiServer;

/**
 * Base of the app's job tests: the server replacement of stubs/server runs in-process on a free port (or the one that
 * -Dkdjc.site names), StaticField.SITE points at it, and each test starts with the data file's store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static ApiServer server;

	protected static synchronized ApiServer server() {
		if (server == null && System.getProperty("kdjc.site") == null) {
			server = ApiServer.start(0);
			System.setProperty("kdjc.site", server.site());
		}
		return server;
	}

	@Before
	public void freshStore() {
		if (server() != null)
			server().reset();
	}

	/** Runs the main looper until the condition holds (replies come from the network on other threads). */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out waiting");
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Logs the data file's ready user in through LoginAc, as a user does; returns the stored user id. */
	protected static String signIn() {
		final LoginAc login = start(LoginAc.class, null);
		type(login, R.id.et_phone, "13800000000");
		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return PreferenceUtil.getUserId(login);
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The activity that the given one started last, or null. */
	protected static Intent next(Activity a) {
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}
}
