/*
 * Gives the app's Robolectric tests a local server, a store that is reset before each test, and
 * helpers that drive screens as a user does and wait for replies. server() starts the server at
 * most once per JVM and puts its address in the kdjc.site property. If that property is already
 * set before the first call, no server is started, server() returns null and freshStore skips the
 * reset. Every helper that waits goes through waitFor, which runs the main looper between checks
 * until a condition holds or ten seconds pass. Data a test needs up front is sent straight to the
 * server with post.
 */
package com.bm.kdjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.util.GetImg;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.util.Tools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/**
 * Base of the app's job tests: the server replacement of stubs/server runs in-process on a free port (or the one that
 * -Dkdjc.site names), StaticField.SITE points at it, and each test starts with the data file's store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Stays null until server() starts a server, and stays null for good when kdjc.site was set
	 * from outside.
	 */
	private static ApiServer server;

	protected static synchronized ApiServer server() {
		if (server == null && System.getProperty("kdjc.site") == null) {
			// Port 0 lets the server pick a free port, and site() then gives the address that
			// includes it.
			server = ApiServer.start(0);
			System.setProperty("kdjc.site", server.site());
		}
		return server;
	}

	/** The network is down while the step runs (the server stops); then the server comes back on its port. */
	protected static synchronized void offline(Runnable step) {
		// The restart below reuses this port, so the address already stored in kdjc.site still
		// reaches the server.
		int port = server().port();
		server.stop();
		try {
			step.run();
		} finally {
			// The finally block restarts the server even when the step fails an assertion, so
			// later tests still find it running.
			server = ApiServer.start(port);
		}
	}

	@Before
	public void freshStore() {
		if (server() != null)
			server().reset();
	}

	/** A test that lets the payment stand-in pay sets it back. */
	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	/** Runs the main looper until the condition holds (replies come from the network on other threads). */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				// Running the looper first carries out queued main-thread work, such as reply
				// callbacks, before the condition is checked.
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

	/** Lets a reply that changes nothing on screen come in. */
	protected static void settle() {
		// The condition only turns true after 1.5 s, so the looper keeps running for that long,
		// well inside waitFor's ten-second limit.
		final long end = System.currentTimeMillis() + 1500;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/** Logs the data file's ready user in through LoginAc, as a user does; returns the stored user id. */
	protected static String signIn() {
		return PreferenceUtil.getUserId(logIn("13800000000", "123456"));
	}

	/** Logs in through LoginAc and waits for it to close. */
	protected static LoginAc logIn(String phone, String password) {
		LoginAc login = start(LoginAc.class, null);
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		waitFor(finished(login));
		return login;
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views exist when this returns.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Starts a detail screen with the extra key = value, as its callers do, and waits until its content shows. */
	protected static <T extends Activity> T detail(Class<T> c, String key, String value) {
		final T a = start(c, new Intent().putExtra(key, value));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE;
			}
		});
		return a;
	}

	/** The activity that the given one started last, or null. */
	protected static Intent next(Activity a) {
		// Robolectric takes the returned intent off its queue, so each call gives the next started
		// activity, and a second call for the same start gives null.
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	/** Waits until the activity starts another one; its intent. */
	protected static Intent started(final Activity a) {
		final Intent[] i = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The intent is kept in the array because next removes it from the queue. The
				// array lets the anonymous class pass it back out.
				return (i[0] = next(a)) != null;
			}
		});
		return i[0];
	}

	/** The activity started last is c, with the extra key = value (key null: not checked); its intent. */
	protected static Intent opened(Activity a, Class<?> c, String key, String value) {
		Intent i = next(a);
		// Class names are compared, so the started component must be exactly c, not a subclass of
		// it.
		assertEquals(c.getName(), i.getComponent().getClassName());
		if (key != null)
			assertEquals(value, i.getStringExtra(key));
		return i;
	}

	protected static Intent opened(Activity a, Class<?> c) {
		return opened(a, c, null, null);
	}

	protected static Callable<Boolean> finished(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitToast(final String s) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return s.equals(toast());
			}
		});
	}

	/** The message of the progress dialog shown, or null. */
	protected static String progress() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a ProgressDialog that is still showing counts; one that has been dismissed gives
		// null.
		return d instanceof ProgressDialog && d.isShowing() ? String.valueOf(Shadows.shadowOf((ProgressDialog) d).getMessage()) : null;
	}

	protected static PopupWindow popup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	protected static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	protected static void click(View v) {
		// performClick runs the listener straight away, and running the looper then carries out
		// whatever the listener posted.
		v.performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The BACK key pressed. */
	protected static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static void waitText(final Activity a, final int id, final String s) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return s.equals(text(a, id));
			}
		});
	}

	/** The rows of the list's own adapter, without a list's headers and footers; -1 while it has none. */
	protected static int rows(AdapterView<?> lv) {
		if (lv.getAdapter() == null)
			return -1;
		int n = lv.getAdapter().getCount();
		// For example, an adapter count of 12 on a ListView with one header and one footer gives
		// 10 rows.
		return lv instanceof ListView ? n - ((ListView) lv).getHeaderViewsCount() - ((ListView) lv).getFooterViewsCount() : n;
	}

	protected static void waitRows(final AdapterView<?> lv, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(lv) == n;
			}
		});
	}

	/** Row i of the list's own adapter (below a list's headers), as the list binds it. */
	protected static View row(AdapterView<?> lv, int i) {
		// The header count is added so i counts from the first data row. The adapter is asked for
		// a new view (convertView null) instead of a visible child, so rows that are off screen
		// can be checked too.
		return lv.getAdapter().getView(lv instanceof ListView ? i + ((ListView) lv).getHeaderViewsCount() : i, null, lv);
	}

	/** The first view of class c in the tree, or null. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(View root, Class<T> c) {
		// Searches depth first, each parent before its children and children in order, and returns
		// the first match in that order.
		if (c.isInstance(root))
			return (T) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), c);
				if (v != null)
					return v;
			}
		return null;
	}

	/** The user pulls the widget down and lets go: it refreshes and calls its listener; waits for the refresh to end. */
	protected static void pullDown(PullToRefreshBase<?> ptr) {
		refresh(ptr, false);
	}

	/** The user pulls up: a list scrolled to its last row stops there, or the widget is pulled up at its end. */
	@SuppressWarnings("rawtypes")
	protected static void pullUp(PullToRefreshBase<?> ptr) {
		if (ptr instanceof PullToRefreshAdapterViewBase) {
			PullToRefreshAdapterViewBase list = (PullToRefreshAdapterViewBase) ptr;
			AbsListView lv = (AbsListView) list.getRefreshableView();
			int n = lv.getAdapter().getCount();
			// Reports all n rows as visible (first 0, n visible, n in total), so the last row
			// counts as shown. The idle scroll state that follows is when the widget acts on
			// reaching the end.
			list.onScroll(lv, 0, n, n);
			list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		} else
			refresh(ptr, true);
	}

	/** The listeners are the widget's own (private): what its touch handling calls on release. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void refresh(final PullToRefreshBase ptr, boolean up) {
		// The widget is put into its refreshing state first, and the wait at the end lasts until
		// the listener's work takes it out of that state.
		ptr.setRefreshing(false);
		PullToRefreshBase.OnRefreshListener l = field(ptr, "mOnRefreshListener");
		PullToRefreshBase.OnRefreshListener2 l2 = field(ptr, "mOnRefreshListener2");
		// OnRefreshListener is used when it is set. Otherwise OnRefreshListener2 must be set, and
		// up picks which of its two calls runs.
		if (l != null)
			l.onRefresh(ptr);
		else if (up)
			l2.onPullUpToRefresh(ptr);
		else
			l2.onPullDownToRefresh(ptr);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ptr.isRefreshing();
			}
		});
	}

	/** A finger dragged on the view from y0 to y1 in small steps, then let go. */
	protected static void drag(View v, int y0, int y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		// Twenty equal steps, with integer division dropping any remainder. 0 to 50 moves in steps
		// of 2 up to 50, and 300 to 100 moves in steps of -10 down to 100. The ACTION_UP is always
		// sent at y1.
		int step = (y1 - y0) / 20;
		for (int y = y0 + step; step > 0 ? y <= y1 : y >= y1; y += step)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, y1, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the timer is cancelled: a cancelled Timer takes no more tasks. */
	protected static boolean cancelled(java.util.Timer t) {
		try {
			// Scheduling on a cancelled Timer throws IllegalStateException. On a live timer the
			// probe task is scheduled and then the whole timer is cancelled, so after this call
			// the timer is cancelled either way.
			t.schedule(new java.util.TimerTask() {
				public void run() {
				}
			}, 60000);
			t.cancel();
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	/** A private field's value, for state that no view shows. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object o, String name) {
		// Walks up from the runtime class, so fields declared in a superclass are found too. The
		// first class that declares the name wins; if no class does, an AssertionError names the
		// field.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		throw new AssertionError(name);
	}

	/**
	 * A successful call of the server protocol as DataService makes it, for data a test sets up first or checks; the
	 * reply's data where it is an object, else the whole reply.
	 */
	protected static JsonObject post(String app, String cls, String... kv) throws Exception {
		// The sign covers only the app and class names. Each value is URL-encoded but keys are
		// sent as given, and kv holds key and value in turn.
		StringBuilder b = new StringBuilder("app=" + app + "&class=" + cls + "&sign=" + Tools.getSign(app + cls));
		for (int i = 0; i < kv.length; i += 2)
			b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		JsonObject reply = JsonParser.parseString(send(StaticField.SITE, b.toString())).getAsJsonObject();
		// Any status other than "0" fails the test, with the whole reply as the message.
		assertTrue(reply.toString(), "0".equals(reply.get("status").getAsString()));
		// A reply whose data is missing, an array or a plain value is returned whole.
		return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
	}

	/** An address of the user, added as the address screen adds one; its id. */
	protected static String address(String uid, String name, String region) throws Exception {
		// The mobile, address and title are fixed, so every address made here differs only in
		// user, name and region.
		return post("Consignee", "Add", "userid", uid, "name", name, "mobile", "13900000000", "region_name", region, "address",
				"凤台街1号", "title", "家").get("consignee_id").getAsString();
	}

	/** Goods put into the user's cart as the detail screens do; the cart line's id. */
	protected static String cart(String uid, String goods, int n) throws Exception {
		return post("Bts", "CartAdd", "userid", uid, "goods_id", goods, "spec", "[]", "quantity", "" + n).get("cart_id").getAsString();
	}

	/**
	 * The user picks a picture in the gallery that the activity opened and crops it: the crop screen leaves GetImg.file_cut
	 * (a picture of the colour) and answers with the data given. Returns that file.
	 */
	protected static File pickAndCrop(Activity a, int color, Intent cropData) throws Exception {
		// The activity's latest started activity must be the pick. The picked file is an 8x8
		// picture in the activity's cache directory.
		Intent pick = next(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.fromFile(picture(new File(a.getCacheDir(), "picked.jpg"), color));
		Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = next(a);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// The cropped file is written before the crop result is delivered, so it exists when the
		// activity handles that result.
		File cut = picture(GetImg.file_cut, color);
		Shadows.shadowOf(a).receiveResult(crop, Activity.RESULT_OK, cropData);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return cut;
	}

	private static File picture(File f, int color) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		OutputStream out = new FileOutputStream(f);
		// JPEG is lossy, so the file's pixels are close to the colour but not always exactly it.
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** Posts the form to the url; the reply. */
	protected static String send(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Writing to the output stream with output turned on sends the request as a POST, with the
		// form as its body.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		Scanner in = new Scanner(c.getInputStream(), "UTF-8");
		// The \A delimiter matches only at the start of the input, so next() returns the whole
		// body at once. An empty body throws NoSuchElementException.
		String s = in.useDelimiter("\\A").next();
		in.close();
		return s;
	}
}
