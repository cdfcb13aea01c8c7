/*
 * Covers the seckill and discount detail screens with their running countdowns, the seckill
 * reminder alarm and its notification path, and the shopping cart. The helpers read countdown text
 * until it changes, build a leftward swipe from raw touch events, and read private fields such as
 * "timer", "l_time" and "productDetailBean" by reflection. The cart tests seed lines with
 * cart(uid, goods, quantity) after signIn. They build the cart through an ActivityController so
 * that pause().resume() can replay coming back to the screen. The worked totals follow from unit
 * prices the assertions imply: 25.80 for 104, 45.00 for 201, 19.90 for 105 and 129.00 for 107.
 */
package com.bm.kdjc.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.order.ConfirmOrderActivity;
import com.bm.kdjc.bean.ProductDetailBean;
import com.bm.kdjc.util.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The seckill detail with its states and reminder alarm, the discount detail, the cart. */
public class TimedGoodsAndCartTest extends AppTest {

	/** The countdown's text as it first shows, once it has ticked on. */
	static String ticking(final Activity a, final int id) {
		final String first = text(a, id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !first.equals(text(a, id));
			}
		});
		// The text from before the first observed change is returned, so pattern checks read a
		// fixed value rather than one that keeps moving.
		return first;
	}

	static boolean enabled(Activity a, int id) {
		return a.findViewById(id).isEnabled();
	}

	static View cartRow(ListView lv, int i) {
		// getChildAt counts only rows on screen, so the adapter position is shifted by the first
		// visible position. A row scrolled out of view fails with its number instead of a null
		// pointer.
		View v = lv.getChildAt(i - lv.getFirstVisiblePosition());
		assertTrue("row " + i + " not shown", v != null);
		return v;
	}

	/** Swipes row i open to the left, taps its delete item and waits for the row to go. */
	static void swipeDelete(ListView lv, int i) {
		int n = rows(lv);
		View row = cartRow(lv, i);
		// Touching at the row's vertical middle keeps every event of the gesture on that one row.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		// Actions 0, 2, 2 and 1 are DOWN, MOVE, MOVE and UP. x goes 300 → 150 → 10, a leftward
		// swipe of 290 px over 30 ms.
		lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 300, y, 0));
		lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, 2, 150, y, 0));
		lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, 2, 10, y, 0));
		lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, 1, 10, y, 0));
		// The row is looked up again after the swipe. The delete item is taken as the first child
		// of the row's second child.
		click(((android.view.ViewGroup) ((android.view.ViewGroup) cartRow(lv, i)).getChildAt(1)).getChildAt(0));
		// n was counted before the swipe, so this waits for exactly one row fewer.
		waitRows(lv, n - 1);
	}

	static boolean ticked(ListView lv, int i) {
		return ((CheckBox) cartRow(lv, i).findViewById(R.id.ck_selected)).isChecked();
	}

	/** Whether the countdown timer of the goods' detail screen is cancelled when the screen is destroyed. */
	static boolean stopsWithTheScreen(Class<? extends Activity> c, String goods) {
		// A separate screen instance is built for this check, so destroying it leaves the screen
		// under test running.
		final ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, new Intent().putExtra("goods_id", goods)).setup();
		// The timer field can still be null right after setup, so it is awaited before the
		// destroy.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return field(screen.get(), "timer") != null;
			}
		});
		screen.destroy();
		return cancelled((java.util.Timer) field(screen.get(), "timer"));
	}

	static ShadowAlarmManager alarms() {
		// The shadow of the application's alarm manager lets the tests list, peek and fire the
		// alarms the screen scheduled.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void runningSeckillCountsDownAndBuys() {
		signIn();
		ProductDetailSeckillAc d = detail(ProductDetailSeckillAc.class, "goods_id", "301");
		assertEquals("立即购买", text(d, R.id.btn_buy_seckill));
		assertTrue(enabled(d, R.id.btn_buy_seckill));
		assertEquals("￥19.90", text(d, R.id.tv_discount_price));
		// The original price text is compared with its trailing space as the screen sets it.
		assertEquals("￥45.00 ", text(d, R.id.tv_price));
		String first = ticking(d, R.id.tv_time);
		// For goods 301 the countdown shows about an hour and fifty-some minutes left. Only the
		// fixed parts are matched, since the seconds move.
		assertTrue(first, first.matches("01时5\\d分\\d\\d秒"));
		assertTrue(stopsWithTheScreen(ProductDetailSeckillAc.class, "301"));

		click(d, R.id.btn_buy_seckill);
		// Committing the dialog without changes buys one unit. The total is the seckill price
		// 19.90, not the 45.00 original.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
		Intent i = opened(d, ConfirmOrderActivity.class, "goods_id", "301");
		assertEquals(1, i.getIntExtra("quantity", 0));
		assertEquals("19.90", i.getStringExtra("toltal_money"));
	}

	@Test
	public void seckillNotStartedTurnsRunningLiveAndEndedCannotBeBought() {
		ProductDetailSeckillAc d = detail(ProductDetailSeckillAc.class, "goods_id", "303");
		assertEquals("即将开始", text(d, R.id.btn_buy_seckill));
		// Before the start the button is disabled, and the reminder clock is offered.
		assertFalse(enabled(d, R.id.btn_buy_seckill));
		assertEquals("距离活动开始:", text(d, R.id.tv_time_title));
		assertEquals(View.VISIBLE, d.findViewById(R.id.rl_clock).getVisibility());
		assertTrue(text(d, R.id.tv_time).startsWith("00时5"));
		// the start is an hour away: the countdown is let run out from its last second
		try {
			java.lang.reflect.Field f = ProductDetailSeckillAc.class.getDeclaredField("l_time");
			f.setAccessible(true);
			// Setting l_time to 1000 ms leaves one tick before zero, so the start is reached
			// without waiting an hour.
			f.setLong(d, 1000);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		waitText(d, R.id.btn_buy_seckill, "立即购买");
		assertTrue(enabled(d, R.id.btn_buy_seckill));
		assertEquals("距离活动结束:", text(d, R.id.tv_time_title));
		// Once running, the countdown restarts toward the end, about two hours away, and the title
		// switches to the end text.
		assertTrue(text(d, R.id.tv_time).startsWith("02时"));

		// Goods 304 is past its end: the button and the time both show the ended text, and the
		// button stays disabled.
		ProductDetailSeckillAc ended = detail(ProductDetailSeckillAc.class, "goods_id", "304");
		assertEquals("已结束", text(ended, R.id.btn_buy_seckill));
		assertEquals("已结束", text(ended, R.id.tv_time));
		assertFalse(enabled(ended, R.id.btn_buy_seckill));
	}

	@Test
	public void reminderAfterLoginSetsAnAlarmThreeMinutesBeforeTheStartWhichShowsTheDialog() {
		ProductDetailSeckillAc d = detail(ProductDetailSeckillAc.class, "goods_id", "303");
		click(d, R.id.rl_clock);
		// Signed out, the clock asks for login with request code 44.
		assertEquals(44, shadowOf(d).getNextStartedActivityForResult().requestCode);
		signIn();
		// The screen is reopened after signIn, so the new instance sees the login.
		d = detail(ProductDetailSeckillAc.class, "goods_id", "303");
		// The start time comes from the bean's ctime through Tools.getLongTime. The alarm must
		// fire 3 × 60 × 1000 = 180000 ms before it.
		long start = Tools.getLongTime(((ProductDetailBean) field(d, "productDetailBean")).getCtime());
		click(d, R.id.rl_clock);
		waitToast("您已开启了提醒功能，活动开始前三分钟会提醒您");
		assertEquals("已设置提醒", text(d, R.id.tv_notify));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(start - 3 * 60 * 1000, alarm.triggerAtTime);

		ProductDetailSeckillAc again = detail(ProductDetailSeckillAc.class, "goods_id", "303");
		assertEquals("已设置提醒", text(again, R.id.tv_notify));
		// A reopened screen still shows the reminder as set. Tapping again cancels it and removes
		// the alarm entirely.
		click(again, R.id.rl_clock);
		waitToast("已取消提醒");
		assertEquals("设置提醒", text(again, R.id.tv_notify));
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		click(again, R.id.rl_clock);
		waitText(again, R.id.tv_notify, "已设置提醒");
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		// the alarm's broadcast names its receiver; Robolectric hands explicit broadcasts to no manifest receiver
		Intent fired = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(CallAlarm.class.getName(), fired.getComponent().getClassName());
		// onReceive is called by hand with the fired intent, as the broadcast is not delivered to
		// the receiver here.
		new CallAlarm().onReceive(RuntimeEnvironment.getApplication(), fired);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Other screens may have been started before, so started intents are skipped until the
		// notification screen's turns up.
		while (i != null && !i.getComponent().getClassName().equals(ClockNotificationActivity.class.getName()))
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("", i.getStringExtra("STR_CALLER"));
		ClockNotificationActivity clock = start(ClockNotificationActivity.class, i);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("快完成查看吧!!!", shadowOf(dialog).getMessage().toString());
		// The dialog's positive button ends the notification screen.
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(clock.isFinishing());
	}

	@Test
	public void discountDetailCountsDownAddsToCartAndBuys() {
		ProductDetailDiscountAc d = detail(ProductDetailDiscountAc.class, "goods_id", "201");
		assertEquals("21人已团", text(d, R.id.tv_buy_count));
		assertEquals("￥45.00", text(d, R.id.tv_discount_price));
		String first = ticking(d, R.id.tv_discount_time);
		// The discount countdown for 201 starts at almost three days. Only its leading days and
		// hours are stable enough to compare.
		assertTrue(first, first.startsWith("2天23时5"));
		assertTrue(stopsWithTheScreen(ProductDetailDiscountAc.class, "201"));
		click(d, R.id.iv_favourite);
		waitToast("请先登录");
		// Signed out, favouriting only toasts and leaves the count at 0.
		assertEquals("0", text(d, R.id.tv_count_favourite));

		signIn();
		click(d, R.id.btn_addCart);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
		waitToast("商品添加成功，可在购物车中查看");
		click(d, R.id.btn_buy);
		// A single unit at the discount price gives a total of 45.00.
		assertEquals("45.00", opened(d, ConfirmOrderActivity.class, "goods_id", "201").getStringExtra("toltal_money"));
	}

	@Test
	public void cartChecksChangesDeletesSelectsAllAndChecksOut() throws Exception {
		String uid = signIn();
		cart(uid, "104", 2);
		cart(uid, "201", 1);
		cart(uid, "105", 1);
		ActivityController<ShoppingCartAc> screen = Robolectric.buildActivity(ShoppingCartAc.class).setup();
		ShoppingCartAc cart = screen.get();
		final ListView lv = (ListView) cart.findViewById(R.id.lv);
		waitRows(lv, 3);
		// Checking out with nothing ticked only raises a toast.
		click(cart, R.id.btn_commit);
		assertEquals("你还没选择您要下单的商品", toast());

		click(cartRow(lv, 0).findViewById(R.id.ck_selected));
		// Row 0 is goods 104 × 2, so the label counts units, not lines, and 2 × 25.80 = 51.60.
		assertEquals("去结算(2)", text(cart, R.id.btn_commit));
		assertEquals("51.60", text(cart, R.id.tv_all_money));
		click(cartRow(lv, 0).findViewById(R.id.ibtn_jia));
		waitText(cart, R.id.btn_commit, "去结算(3)");
		// The plus raises that line to 3, and the ticked total follows: 3 × 25.80 = 77.40.
		assertEquals("77.40", text(cart, R.id.tv_all_money));
		assertEquals("3", text(cartRow(lv, 0), R.id.tv_shuliang));

		// This removes the 105 line, leaving 104 × 3 and 201 × 1.
		swipeDelete(lv, 2);

		// back from another screen: the cart is loaded again with nothing checked
		screen.pause().resume();
		waitText(cart, R.id.btn_commit, "去结算(0)");
		assertEquals("3", text(cartRow(lv, 0), R.id.tv_shuliang));
		// Select-all after the reload ticks 3 + 1 = 4 units, with 77.40 + 45.00 = 122.40. The
		// earlier plus was kept across the reload.
		click(cart, R.id.ck_allSelect);
		waitText(cart, R.id.btn_commit, "去结算(4)");
		assertEquals("122.40", text(cart, R.id.tv_all_money));
		click(cart, R.id.btn_commit);
		Intent i = opened(cart, ConfirmOrderActivity.class);
		// Type 2 marks a checkout from the cart, with one cart id per line joined by commas.
		assertEquals(2, i.getIntExtra("type", 0));
		assertEquals(4, i.getIntExtra("quantity", 0));
		assertEquals("122.40", i.getStringExtra("toltal_money"));
		assertEquals(2, i.getStringExtra("cart_ids").split(",").length);
	}

	@Test
	public void swipeDeleteKeepsTheTicksTotalsAndCheckoutOfTheRemainingLines() throws Exception {
		String uid = signIn();
		cart(uid, "104", 2);
		cart(uid, "201", 1);
		cart(uid, "105", 1);
		// The cart id of the 107 line is kept, to check that checkout sends only that line.
		String last = cart(uid, "107", 1);
		ActivityController<ShoppingCartAc> screen = Robolectric.buildActivity(ShoppingCartAc.class).setup();
		ShoppingCartAc cart = screen.get();
		ListView lv = (ListView) cart.findViewById(R.id.lv);
		waitRows(lv, 4);
		click(cartRow(lv, 0).findViewById(R.id.ck_selected));
		click(cartRow(lv, 2).findViewById(R.id.ck_selected));
		// Ticking rows 0 (104 × 2) and 2 (105 × 1) gives 2 + 1 = 3 units.
		assertEquals("去结算(3)", text(cart, R.id.btn_commit));

		// an unticked line goes: the lines below keep their own ticks
		swipeDelete(lv, 1);
		assertTrue(ticked(lv, 0));
		assertTrue(ticked(lv, 1));
		assertFalse(ticked(lv, 2));
		assertEquals("去结算(3)", text(cart, R.id.btn_commit));
		// The total still covers 104 × 2 and 105: 51.60 + 19.90 = 71.50.
		assertEquals("71.50", text(cart, R.id.tv_all_money));
		click(cartRow(lv, 2).findViewById(R.id.ck_selected));
		click(cartRow(lv, 0).findViewById(R.id.ck_selected));
		assertEquals("去结算(2)", text(cart, R.id.btn_commit));
		// Now 105 and 107 are ticked: 1 + 1 units and 19.90 + 129.00 = 148.90.
		assertEquals("148.90", text(cart, R.id.tv_all_money));

		// a ticked line goes: the labels and the checkout lose it
		swipeDelete(lv, 1);
		assertFalse(ticked(lv, 0));
		assertTrue(ticked(lv, 1));
		assertEquals("去结算(1)", text(cart, R.id.btn_commit));
		// Only 107 is left ticked, at 129.00.
		assertEquals("129.00", text(cart, R.id.tv_all_money));
		click(cart, R.id.btn_commit);
		Intent i = opened(cart, ConfirmOrderActivity.class);
		assertEquals(last, i.getStringExtra("cart_ids"));
		assertEquals(1, i.getIntExtra("quantity", 0));
		assertEquals("129.00", i.getStringExtra("toltal_money"));

		screen.pause().resume();
		waitText(cart, R.id.btn_commit, "去结算(0)");
		assertFalse(ticked(lv, 1));
		click(cart, R.id.ck_allSelect);
		assertEquals("去结算(3)", text(cart, R.id.btn_commit));
		// Select-all after the reload covers 104 × 2 and 107: 3 units, 51.60 + 129.00 = 180.60.
		assertEquals("180.60", text(cart, R.id.tv_all_money));
	}

	@Test
	public void cartLimitsQuantitiesLeavesShortGoodsUncheckedAndOpensRowsByType() throws Exception {
		String uid = signIn();
		cart(uid, "302", 4);
		cart(uid, "201", 1);
		ShoppingCartAc cart = start(ShoppingCartAc.class, null);
		ListView lv = (ListView) cart.findViewById(R.id.lv);
		waitRows(lv, 2);
		click(cartRow(lv, 0).findViewById(R.id.ibtn_jia));
		click(cartRow(lv, 1).findViewById(R.id.ibtn_jian));
		// The quantity change goes through an asynchronous request, so the test sleeps and then
		// runs the main looper to let the result post back.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Plus takes 302 from 4 to 5. Minus on the 201 line at 1 leaves it at 1.
		assertEquals("5", text(cartRow(lv, 0), R.id.tv_shuliang));
		assertEquals("1", text(cartRow(lv, 1), R.id.tv_shuliang));
		// the stock is reached: one more is refused
		click(cartRow(lv, 0).findViewById(R.id.ibtn_jia));
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("5", text(cartRow(lv, 0), R.id.tv_shuliang));

		// Ordering two of goods 302 directly, outside the cart, makes its cart line short. The
		// visible tv_hyjq label on the reloaded row shows this.
		post("Bts", "FastCreat", "userid", uid, "goods_id", "302", "spec", "[]", "buy_num", "2", "consignee", address(uid, "王", "城区"));
		ShoppingCartAc again = start(ShoppingCartAc.class, null);
		lv = (ListView) again.findViewById(R.id.lv);
		waitRows(lv, 2);
		assertEquals(View.VISIBLE, cartRow(lv, 0).findViewById(R.id.tv_hyjq).getVisibility());
		click(cartRow(lv, 0).findViewById(R.id.ck_selected));
		click(cartRow(lv, 1).findViewById(R.id.ck_selected));
		// The tick on the short line is refused, so only the 201 line counts: 1 unit, 45.00.
		assertEquals("去结算(1)", text(again, R.id.btn_commit));
		assertEquals("45.00", text(again, R.id.tv_all_money));
		// every line that can be bought is ticked: select-all clears them, then ticks them again, the short line never
		click(again, R.id.ck_allSelect);
		assertFalse(ticked(lv, 0));
		assertFalse(ticked(lv, 1));
		assertEquals("去结算(0)", text(again, R.id.btn_commit));
		assertEquals("0.00", text(again, R.id.tv_all_money));
		click(again, R.id.ck_allSelect);
		assertFalse(ticked(lv, 0));
		assertTrue(ticked(lv, 1));
		assertEquals("去结算(1)", text(again, R.id.btn_commit));
		assertEquals("45.00", text(again, R.id.tv_all_money));

		// Row 1 holds a discount good, so tapping it opens the discount detail screen rather than
		// the normal one.
		lv.performItemClick(cartRow(lv, 1), 1, 1);
		opened(again, ProductDetailDiscountAc.class);
	}
}
