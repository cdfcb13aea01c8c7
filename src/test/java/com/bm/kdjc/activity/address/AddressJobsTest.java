/*
 * Drives the address screens and the delivery time screen with Robolectric against the server
 * behind post(), signing in a fresh user per test. signIn() fills uid, and stored() reads that
 * user's saved addresses back, so the server side can be checked as well as the views. Addresses
 * made with the address() helper only show once the list activity is started again. turn() moves a
 * wheel with synthetic drags, and until() waits for a wheel to be filled, so the pickers are
 * driven the way a finger would drive them.
 */
package com.bm.kdjc.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.bean.AllAddressBean.DeliveryAddressBean;
import com.bm.kdjc.util.Tools;
import com.bm.kdjc.view.time.WheelAdapter;
import com.bm.kdjc.view.time.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

/** The user's addresses, adding one with the region picker, editing, picking one for an order, the delivery time. */
public class AddressJobsTest extends AppTest {

	/**
	 * Set by signIn() at the top of each test that calls stored(), which queries with it as the
	 * user id.
	 */
	private String uid;

	/**
	 * The tests index the server's order directly: position 0 and 1 are the first and second
	 * address added.
	 */
	private JsonArray stored() throws Exception {
		return post("Consignee", "GetAll", "userid", uid).getAsJsonArray("info");
	}

	/** Turns a wheel by finger, one px at a time, until it rests rows further on. */
	private static void turn(WheelView w, int rows) {
		// Rows are counted by watching the current item change, not by pixels, so the count holds
		// whatever the row height.
		int n = 0, last = w.getCurrentItem();
		long t = 0;
		// Each move lifts the finger 1 px from y 400, which advances the wheel. The loop stops on
		// the change that makes n equal rows, or after 2000 px of drag.
		float y = 400;
		w.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 0; i < 2000 && n < rows; i++) {
			w.dispatchTouchEvent(MotionEvent.obtain(0, t += 100, MotionEvent.ACTION_MOVE, 10, y -= 1, 0));
			if (w.getCurrentItem() != last) {
				n++;
				last = w.getCurrentItem();
			}
		}
		w.dispatchTouchEvent(MotionEvent.obtain(0, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
		// Fails when 2000 px were not enough, for example if the wheel ran out of rows first.
		assertEquals(rows, n);
	}

	/** Waits until the wheel's first item is the given text (the wheel shows no adapter). */
	private static void until(final WheelView w, final String first) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Read by reflection. A null adapter means the wheel is not filled yet, so the
				// poll returns false instead of throwing.
				WheelAdapter a = field(w, "adapter");
				return a != null && first.equals(a.getItem(0));
			}
		});
	}

	private static ListView list(Activity a, int rows) {
		ListView lv = (ListView) a.findViewById(R.id.lv_deliver_adress);
		waitRows(lv, rows);
		return lv;
	}

	@Test
	public void addressListOpensAddAndEdit() throws Exception {
		uid = signIn();
		DeliverAddressActivity a = start(DeliverAddressActivity.class, null);
		list(a, 0);
		// A new user has no addresses, so the empty view shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_empyview).getVisibility());
		click(a, R.id.btn_add);
		opened(a, AddDeliverAddressActivity.class);

		address(uid, "王五", "山西省 晋城市 城区");
		String second = address(uid, "赵六", "山西省 太原市 小店区");
		// Started again so the list loads the two addresses made on the server after the first
		// start.
		a = start(DeliverAddressActivity.class, null);
		ListView lv = list(a, 2);
		View row = row(lv, 0);
		assertEquals("家", text(row, R.id.tv_title));
		assertEquals("收货人:王五", text(row, R.id.tv_xingming));
		assertEquals("收货地址:山西省 晋城市 城区凤台街1号", text(row, R.id.tv_address));
		// Only the first address added is marked default.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_default).getVisibility());
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_default).getVisibility());
		// Position 1 is the second row; its tap sends that address's id to the edit screen.
		lv.performItemClick(null, 1, 1);
		assertEquals(second, next(a).getStringExtra("consignee_id"));
	}

	@Test
	public void addAnAddressWithTheRegionPicker() throws Exception {
		uid = signIn();
		AddDeliverAddressActivity a = start(AddDeliverAddressActivity.class, null);
		// Save checks the phone before the address: first empty, then a 7-digit number, each with
		// its own toast.
		click(a, R.id.tv_save);
		assertEquals("请填写手机号码", toast());
		type(a, R.id.et_mobile, "1390000");
		click(a, R.id.tv_save);
		assertEquals("你输入的手机号码格式不对", toast());
		type(a, R.id.et_mobile, "13900000002");
		click(a, R.id.tv_save);
		assertEquals("请填写收货地址", toast());

		click(a, R.id.tv_area);
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		View v = pop.getContentView();
		// The area wheel first lists the districts of the first city. Turning the city wheel one
		// row reloads it, so until() waits for the new list before the area wheel is turned two
		// rows to its third item.
		until((WheelView) v.findViewById(R.id.id_province), "山西省");
		until((WheelView) v.findViewById(R.id.id_area), "小店区");
		turn((WheelView) v.findViewById(R.id.id_city), 1);
		until((WheelView) v.findViewById(R.id.id_area), "城区");
		turn((WheelView) v.findViewById(R.id.id_area), 2);
		v.findViewById(R.id.btn_commit).performClick();
		assertEquals("山西省 晋城市 阳城县", text(a, R.id.tv_area));
		// A region alone is not enough: the street field is still empty, so nothing reaches the
		// server.
		click(a, R.id.tv_save);
		assertEquals("请填写收货地址", toast());
		assertEquals(0, stored().size());

		type(a, R.id.et_name, "钱七");
		type(a, R.id.et_address, "凤城镇3号");
		type(a, R.id.et_title, "老家");
		click(a, R.id.tv_save);
		waitFor(finished(a));
		JsonObject o = stored().get(0).getAsJsonObject();
		assertEquals("钱七", o.get("name").getAsString());
		assertEquals("13900000002", o.get("mobile").getAsString());
		assertEquals("山西省 晋城市 阳城县", o.get("region_name").getAsString());
		assertEquals("凤城镇3号", o.get("address").getAsString());
		assertEquals("老家", o.get("title").getAsString());
		assertEquals("1", o.get("is_default").getAsString());
	}

	private static EditDeliverAddressActivity edit(String id) {
		return detail(EditDeliverAddressActivity.class, "consignee_id", id);
	}

	@Test
	public void editMakeDefaultAndDelete() throws Exception {
		uid = signIn();
		String first = address(uid, "王五", "山西省 晋城市 城区");
		String second = address(uid, "赵六", "山西省 太原市 小店区");
		EditDeliverAddressActivity a = edit(second);
		assertEquals("赵六", text(a, R.id.et_name));
		assertEquals("山西省 太原市 小店区", text(a, R.id.tv_area));
		// Ten digits are refused just as seven are on the add screen.
		type(a, R.id.et_mobile, "1390000000");
		click(a, R.id.btn_save);
		assertEquals("你输入的手机号码格式不对", toast());
		type(a, R.id.et_mobile, "13900000009");
		type(a, R.id.et_address, "长风街2号");
		click(a, R.id.btn_save);
		waitFor(finished(a));
		JsonObject o = stored().get(1).getAsJsonObject();
		assertEquals("13900000009", o.get("mobile").getAsString());
		assertEquals("长风街2号", o.get("address").getAsString());
		assertEquals("赵六", o.get("name").getAsString());

		a = edit(second);
		click(a, R.id.btn_setting);
		waitFor(finished(a));
		// Making the second address default clears the first, so only one default exists at a
		// time.
		assertEquals("0", stored().get(0).getAsJsonObject().get("is_default").getAsString());
		assertEquals("1", stored().get(1).getAsJsonObject().get("is_default").getAsString());

		a = edit(second);
		click(a, R.id.btn_delete);
		waitFor(finished(a));
		assertEquals(1, stored().size());
		assertEquals(first, stored().get(0).getAsJsonObject().get("consignee_id").getAsString());
		// Deleting the default leaves the remaining address as default.
		assertEquals("1", stored().get(0).getAsJsonObject().get("is_default").getAsString());
	}

	@Test
	public void pickerReturnsTheCurrentAddressOnBack() throws Exception {
		uid = signIn();
		// An empty consignee_id selects nothing, so the back button returns RESULT_CANCELED.
		GetDeliverAddressActivity a = start(GetDeliverAddressActivity.class, new Intent().putExtra("consignee_id", ""));
		list(a, 0);
		click(a, R.id.ibtn_back);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		click(a, R.id.btn_edit);
		opened(a, DeliverAddressActivity.class);

		address(uid, "王五", "山西省 晋城市 城区");
		String second = address(uid, "赵六", "山西省 太原市 小店区");
		a = start(GetDeliverAddressActivity.class, new Intent().putExtra("consignee_id", second));
		ListView lv = list(a, 2);
		// The default marker follows the passed consignee_id, which is the second row, not the
		// server default on the first.
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.tv_default).getVisibility());
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tv_default).getVisibility());
		a.onBackPressed();
		// BACK with a selection returns code 1 and the chosen DeliveryAddressBean.
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals(second, ((DeliveryAddressBean) shadowOf(a).getResultIntent().getSerializableExtra("address")).getConsignee_id());
	}

	@Test
	public void deliveryDateOnTheWheelAndTimeSlot() throws Exception {
		// Needs no login. With no choice made, BACK returns code 2, today's date and the first
		// slot.
		DeliverTimeActivity a = start(DeliverTimeActivity.class, new Intent());
		String today = Tools.getCurrentTimeByDay();
		assertEquals(today, text(a, R.id.btn_time));
		a.onBackPressed();
		assertEquals(2, shadowOf(a).getResultCode());
		assertEquals(today + " 8: 00-10 :00", shadowOf(a).getResultIntent().getStringExtra("time"));

		a = start(DeliverTimeActivity.class, new Intent());
		click(a, R.id.btn_time);
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		turn((WheelView) pop.getContentView().findViewById(R.id.day), 1);
		pop.getContentView().findViewById(R.id.btn_commit).performClick();
		Calendar c = Calendar.getInstance();
		// The expected day is the one after today. On the 9th it is 10, and on the 4th the text
		// ends in 05, padded by %02d.
		int day = c.get(Calendar.DAY_OF_MONTH) == c.getActualMaximum(Calendar.DAY_OF_MONTH) ? 1 : c.get(Calendar.DAY_OF_MONTH) + 1;
		String date = String.format(Locale.US, "%tY-%<tm-%02d", c, day);
		assertEquals(date, text(a, R.id.btn_time));
		((ListView) a.findViewById(R.id.lv_am)).performItemClick(null, 2, 2);
		// a heading row is no slot: the chosen one stays
		((ListView) a.findViewById(R.id.lv_am)).performItemClick(null, 3, 3);
		click(a, R.id.btn_submit);
		assertEquals(2, shadowOf(a).getResultCode());
		// Submit returns the date and the slot tapped at position 2, joined by two spaces.
		assertEquals(date + "  10: 00-12 :00", shadowOf(a).getResultIntent().getStringExtra("time"));
	}
}
