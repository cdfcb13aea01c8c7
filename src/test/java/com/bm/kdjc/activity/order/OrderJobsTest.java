/*
 * Runs the order flow end to end: the confirm screen fed with buy-now or cart extras, payment with
 * the pay task set to succeed or left failing, the my-orders tabs, the order detail, the pay
 * screen and the review screen. Orders are seeded through post() calls to the server the tests run
 * against. They are checked back through stored(), which reads the newest order of any status. The
 * uid field is set from signIn() at the start of each test and must be set before address(),
 * order() or stored(), since all three send it. Screens are started one at a time from the intent
 * the previous one fired, and activity results are passed back by hand.
 */
package com.bm.kdjc.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.address.DeliverTimeActivity;
import com.bm.kdjc.activity.address.GetDeliverAddressActivity;
import com.bm.kdjc.activity.yungou.PayRuleAc;
import com.bm.kdjc.bean.OrderBean;
import com.bm.kdjc.http.StaticField;
import com.bm.kdjc.util.Tools;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Confirm an order, pay it, my orders, the order detail, paying a pending order, reviewing an item. */
public class OrderJobsTest extends AppTest {

	private String uid;

	private String address() throws Exception {
		return address(uid, "王五", "山西省 晋城市 城区");
	}

	/** An unpaid order of n of goods 102 (58.00 each), made as buy-now does. */
	private String order(String consignee, int n) throws Exception {
		// Goes through the buy-now endpoint, so no cart is involved; with n = 3 the order totals 3
		// × 58.00 = 174.00, the amount the detail test expects.
		return post("Bts", "FastCreat", "userid", uid, "goods_id", "102", "spec", "[]", "buy_num", "" + n, "consignee", consignee,
				"deliver_time", "2026-01-01  8: 00-10 :00").get("order_number").getAsString();
	}

	private JsonObject stored(int i) throws Exception {
		// Type -1 lists orders of every status and index 0 is read as the latest one; asking for
		// an index the list doesn't have throws.
		return post("Bts", "ListOrder", "userid", uid, "type", "-1").getAsJsonArray("info").get(i).getAsJsonObject();
	}

	private static void until(final Activity a, final int id) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The screen's fields start empty and fill when their reply arrives, so non-empty
				// text marks the reply as shown.
				return text(a, id).length() > 0;
			}
		});
	}

	private static Bundle buyNow(String goods, int n, String total) {
		Bundle b = new Bundle();
		b.putInt("classid", 0);
		b.putString("goods_id", goods);
		b.putString("spec", "[]");
		b.putInt("quantity", n);
		// The total goes in as text, for example 116.00 for 2 of goods 102 at 58.00.
		b.putString("toltal_money", total);
		return b;
	}

	private static ListView list(OrderManageAc a) {
		// The pull-refresh widget wraps the real ListView, and rows are read from that inner view.
		return ((PullToRefreshListView) a.findViewById(R.id.mPullRefreshListView)).getRefreshableView();
	}

	/** My orders with the given tab, once its list has come. */
	private static OrderManageAc orders(int type, int rows) {
		OrderManageAc a = start(OrderManageAc.class, new Intent().putExtra("type", type));
		waitRows(list(a), rows);
		return a;
	}

	/** The row's own button (its products have buttons of the same id). */
	private static TextView button(OrderManageAc a, int i) {
		// Searching only inside child 2 of the row keeps the lookup from stopping on a product's
		// button that has the same id.
		return (TextView) ((ViewGroup) row(list(a), i)).getChildAt(2).findViewById(R.id.btn_commit);
	}

	@Test
	public void buyNowShowsTheOrderAndPaysIt() throws Exception {
		uid = signIn();
		address();
		final ConfirmOrderActivity a = start(ConfirmOrderActivity.class, new Intent().putExtras(buyNow("102", 2, "116.00")));
		// The two points texts fill separately, so both are awaited before any assertion.
		until(a, R.id.tv_score_diyong);
		until(a, R.id.tv_score_earn);
		assertEquals("已选择2件", text(a, R.id.tv_quantity));
		assertEquals("共计：116.00元", text(a, R.id.tv_total_money));
		assertEquals("山西省 晋城市 城区凤台街1号", text(a, R.id.tv_address));
		// The earned points equal the 116.00 total in whole units, and 500 held points are worth
		// 5.0, which is 100 points per unit.
		assertEquals("本次可获得116积分", text(a, R.id.tv_score_earn));
		assertEquals("你有500积分可抵用5.0元", text(a, R.id.tv_score_diyong));
		// The default delivery slot is today's date followed by the first time slot.
		assertEquals(Tools.getCurrentTimeByDay() + "  8: 00-10 :00", text(a, R.id.tv_time));

		// With the pay task set to report success, submitting goes on to the success screen.
		PayTask.setPaid(true);
		click(a, R.id.btn_submit);
		assertEquals(OrderPaySuccessActivity.class.getName(), started(a).getComponent().getClassName());
		assertEquals("立即下单成功，等待付款", toast());
		// After a successful submit the button stays disabled, so a second tap can't submit again.
		assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
		JsonObject o = stored(0);
		// Status 2 is what a paid order reads, while the unpaid cart order in the next test reads
		// 0.
		assertEquals("2", o.get("status").getAsString());
		assertEquals("2", o.getAsJsonArray("items").get(0).getAsJsonObject().get("buy_num").getAsString());

		OrderPaySuccessActivity ok = start(OrderPaySuccessActivity.class, null);
		click(ok, R.id.btn_submit);
		// The tab comes from the type extra the success screen's button sets, and the paid order
		// must then show on the checked rbtn_fh tab.
		OrderManageAc my = orders(next(ok).getIntExtra("type", -9), 1);
		assertTrue(((RadioButton) my.findViewById(R.id.rbtn_fh)).isChecked());
		View row = row(list(my), 0);
		assertEquals(o.get("order_number").getAsString(), text(row, R.id.tv_order_code));
		assertEquals("待发货", text(row, R.id.tv_status));
		assertEquals("116.00", text(row, R.id.tv_total_money));
	}

	@Test
	public void cartOrderWithPickedAddressTimeAndPointsStaysUnpaid() throws Exception {
		uid = signIn();
		address();
		address(uid, "赵六", "山西省 太原市 小店区");
		Bundle b = new Bundle();
		// Two cart lines, 2 of goods 103 and 1 of goods 105, joined with a comma; cart_ids and
		// type 2 take the place of buy-now's goods_id and spec.
		b.putString("cart_ids", cart(uid, "103", 2) + "," + cart(uid, "105", 1));
		b.putInt("quantity", 3);
		b.putInt("type", 2);
		b.putString("toltal_money", "79.70");
		final ConfirmOrderActivity a = start(ConfirmOrderActivity.class, new Intent().putExtras(b));
		until(a, R.id.tv_score_diyong);
		until(a, R.id.tv_address);

		click(a, R.id.ibtn_get_address);
		// The fired intent is kept so the picker's result can be matched to it below.
		Intent pick = opened(a, GetDeliverAddressActivity.class);
		GetDeliverAddressActivity g = start(GetDeliverAddressActivity.class, pick);
		ListView lv = (ListView) g.findViewById(R.id.lv_deliver_adress);
		waitRows(lv, 2);
		// Position 1 is the address whose region the assertion after the result expects.
		lv.performItemClick(null, 1, 1);
		assertTrue(g.isFinishing());
		// Robolectric doesn't pass results between screens on its own, so the picker's result code
		// and intent are fed back to the confirm screen here.
		shadowOf(a).receiveResult(pick, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
		assertEquals("山西省 太原市 小店区凤台街1号", text(a, R.id.tv_address));

		click(a, R.id.ibtn_get_time);
		Intent time = next(a);
		DeliverTimeActivity t = start(DeliverTimeActivity.class, time);
		((ListView) t.findViewById(R.id.lv_am)).performItemClick(null, 5, 5);
		click(t, R.id.btn_submit);
		shadowOf(a).receiveResult(time, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		// Item 5 of lv_am gives this slot after today's date, and the same string must be stored
		// on the order.
		String slot = Tools.getCurrentTimeByDay() + "  15: 00-17 :00";
		assertEquals(slot, text(a, R.id.tv_time));

		click(a, R.id.btn_diyong);
		// The points toggle shows its selection by switching its background to the on drawable.
		assertEquals(R.drawable.bg_user_ig_slecter_on, shadowOf(a.findViewById(R.id.btn_diyong).getBackground()).getCreatedFromResId());
		click(a, R.id.btn_submit);
		// Without setPaid(true) the payment fails, so the order is created but stays unpaid at
		// status 0.
		waitToast("支付失败");
		JsonObject o = stored(0);
		assertEquals("0", o.get("status").getAsString());
		assertEquals("赵六", o.get("consignee_name").getAsString());
		assertEquals(slot, o.get("delivery_time").getAsString());
		assertEquals(2, o.getAsJsonArray("items").size());
		// 79.70 less the 5.00 that 500 points are worth gives 74.70.
		assertEquals("74.70", o.get("total_amount").getAsString());
		// The cart is emptied once the order exists, even though it was never paid.
		assertEquals(0, post("Bts", "CartGetAll", "userid", uid).getAsJsonObject("info").getAsJsonArray("data").size());
	}

	@Test
	public void pointsChosenOnTheScreenAreTakenByTheOrderAndTheRestIsPaid() throws Exception {
		uid = signIn();
		address();
		ConfirmOrderActivity a = start(ConfirmOrderActivity.class, new Intent().putExtras(buyNow("102", 2, "116.00")));
		// Waiting for the exact points text makes sure the 500 points are loaded before the toggle
		// is tapped.
		waitText(a, R.id.tv_score_diyong, "你有500积分可抵用5.0元");
		until(a, R.id.tv_address);
		click(a, R.id.btn_diyong);
		PayTask.setPaid(true);
		click(a, R.id.btn_submit);
		started(a);
		JsonObject o = stored(0);
		assertEquals("2", o.get("status").getAsString());
		assertEquals("500", o.get("integral").getAsString());
		// 116.00 less 5.00 for 500 points is 111.00, and the balance then reads 500 − 500 + 111 =
		// 111, with the paid amount earned back as points.
		assertEquals("111.00", o.get("total_amount").getAsString());
		assertEquals("111", post("Cas", "GetUserCenter", "userid", uid).get("integral").getAsString());
	}

	@Test
	public void confirmOrderChecksAddressAgreementAndPoints() throws Exception {
		uid = signIn();
		ConfirmOrderActivity a = start(ConfirmOrderActivity.class, new Intent().putExtras(buyNow("106", 1, "5.00")));
		// a tap before the points reply does nothing
		click(a, R.id.btn_diyong);
		// The private flag, read by reflection, stays 0 because the tap came before the reply.
		int points = field(a, "is_intergral");
		assertEquals(0, points);
		until(a, R.id.tv_score_diyong);
		// No address exists yet, so none is shown and submit is refused before any request.
		assertEquals("", text(a, R.id.tv_address));
		click(a, R.id.btn_submit);
		assertEquals("请填写收货地址", toast());
		click(a, R.id.btn_diyong);
		// Here the goods cost 5.00 and 500 points are worth 5.0, so a deduction equal to the total
		// is refused as well.
		assertEquals("抵扣金额不能大于商品总金额", toast());
		click(a, R.id.btn_payrule);
		opened(a, PayRuleAc.class);

		address();
		// 600 of goods 106 at 5.00 each is 3600.00, and the server refuses it for lack of stock.
		a = start(ConfirmOrderActivity.class, new Intent().putExtras(buyNow("106", 600, "3600.00")));
		until(a, R.id.tv_address);
		// The agreement box starts checked: the first tap unchecks it and draws the refusal, and
		// the second checks it again.
		click(a, R.id.ck_agreement);
		click(a, R.id.btn_submit);
		assertEquals("请同意晋城协议", toast());
		click(a, R.id.ck_agreement);
		click(a, R.id.btn_submit);
		waitToast("库存不足");
		// Unlike the paid case, a failed submit leaves the button enabled, and no order is stored.
		assertTrue(a.findViewById(R.id.btn_submit).isEnabled());
		assertEquals(0, post("Bts", "ListOrder", "userid", uid, "type", "-1").getAsJsonArray("info").size());
		click(a, R.id.ibtn_get_goods);
		assertTrue(a.isFinishing());
	}

	@Test
	public void myOrdersByTabWithPagingRefreshDeleteAndDetail() throws Exception {
		uid = signIn();
		String c = address();
		// Six unpaid orders, one more than the first page holds, so a pull-up is needed to see the
		// sixth.
		for (int i = 0; i < 6; i++)
			order(c, 1);
		// Tab 0 is the unpaid tab, and its first page shows 5 rows.
		final OrderManageAc a = orders(0, 5);
		assertTrue(((RadioButton) a.findViewById(R.id.rbtn_fk)).isChecked());
		ListView lv = list(a);
		assertEquals("未付款", text(row(lv, 0), R.id.tv_status));
		assertEquals("付款", button(a, 0).getText().toString());

		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.mPullRefreshListView);
		pullUp(ptr);
		waitRows(lv, 6);
		// A pull-down reloads page 1 in place of both pages, going back to 5 rows.
		pullDown(ptr);
		waitRows(lv, 5);

		String first = text(row(lv, 0), R.id.tv_order_code);
		// Cancelling drops the row from the shown page. 4 rows remain while the server holds 5
		// orders, so a reload of page 1 would have shown 5.
		row(lv, 0).findViewById(R.id.btn_cancel).performClick();
		waitRows(lv, 4);
		assertEquals(5, post("Bts", "ListOrder", "userid", uid, "type", "-1").getAsJsonArray("info").size());
		assertFalse(first.equals(text(row(lv, 0), R.id.tv_order_code)));

		// Position 1 maps to the first shown row, as the order-number check on the next lines
		// proves.
		lv.performItemClick(null, 1, 1);
		Intent detail = opened(a, OrderDetailActivity.class);
		assertEquals(text(row(lv, 0), R.id.tv_order_code), ((OrderBean) detail.getSerializableExtra("orderitem")).getOrder_number());
		// The row's own button opens a screen that carries that row's order.
		button(a, 1).performClick();
		assertEquals(text(row(lv, 1), R.id.tv_order_code), ((OrderBean) next(a).getSerializableExtra("orderitem")).getOrder_number());

		// This user has no paid orders, so the tab of rbtn_fh ends up empty.
		a.findViewById(R.id.rbtn_fh).performClick();
		// The tab empties the list at once; the empty view shows only when the reply is in.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.tv_empyview).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(0, rows(lv));
	}

	@Test
	public void detailPaysAPendingOrderThenConfirmsReceipt() throws Exception {
		uid = signIn();
		// 3 × 58.00 = 174.00, the total the detail and pay screens must show.
		String number = order(address(), 3);
		OrderManageAc my = orders(-1, 1);
		// Tab -1 lists every status, so the one unpaid order is the only row.
		list(my).performItemClick(null, 1, 1);
		OrderDetailActivity d = start(OrderDetailActivity.class, next(my));
		assertEquals(number, text(d, R.id.tv_order_num));
		assertEquals("待付款", text(d, R.id.tv_order_state));
		assertEquals("￥174.00", text(d, R.id.tv_total));
		ListView lv = (ListView) d.findViewById(R.id.lv);
		// With a single product, adapter position 1 is the footer that carries the consignee.
		View footer = lv.getAdapter().getView(1, null, lv);
		assertEquals("王五", text(footer, R.id.tv_xingming));
		assertEquals("阳城土蜂蜜 500g", text(row(lv, 0), R.id.tv_name));

		click(d, R.id.btn_pay);
		OrderPay pay = start(OrderPay.class, next(d));
		assertEquals("174.00元", text(pay, R.id.tv_pay_money));
		PayTask.setPaid(true);
		// With the pay task set to succeed, confirming moves the order from unpaid to status 2.
		click(pay, R.id.btn_confirm);
		assertEquals(OrderPaySuccessActivity.class.getName(), started(pay).getComponent().getClassName());
		assertEquals("2", stored(0).get("status").getAsString());

		// The server moves the order on with type 3, so it appears on tab 3 with the receipt
		// button.
		post("Bts", "StatusOrder", "userid", uid, "order_number", number, "type", "3");
		my = orders(3, 1);
		assertEquals("待收货", button(my, 0).getText().toString());
		list(my).performItemClick(null, 1, 1);
		OrderDetailActivity r = start(OrderDetailActivity.class, next(my));
		assertEquals("确认收货", text(r, R.id.btn_pay));
		click(r, R.id.btn_pay);
		// Confirming receipt closes the detail screen and moves the order to status 4.
		waitFor(finished(r));
		assertEquals("确认收货成功", toast());
		assertEquals("4", stored(0).get("status").getAsString());
	}

	/** Picks a picture of the colour through the choose-picture dialog (colour 0: the crop screen answers no data). */
	private static void picture(OrderComment a, int color) throws Exception {
		click(a, R.id.iv_add_pic);
		// Taps btn_graphic in the dialog the add tap opened, and pickAndCrop then answers the pick
		// and crop with that colour.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_graphic).performClick();
		pickAndCrop(a, color, color == 0 ? null : new Intent());
	}

	@Test
	public void reviewAReceivedItemWithPhotos() throws Exception {
		uid = signIn();
		String number = order(address(), 1);
		// A successful-trade notice for the full 58.00 is posted to the site's notify address
		// before the status is moved to 4.
		send(StaticField.SITE + "/notify", "out_trade_no=" + number + "&total_fee=58.00&trade_status=TRADE_SUCCESS");
		post("Bts", "StatusOrder", "userid", uid, "order_number", number, "type", "4");
		OrderManageAc my = orders(4, 1);
		// The first product view inside the row's content holds that item's review button.
		View item = ((ViewGroup) row(list(my), 0).findViewById(R.id.ll_content)).getChildAt(0);
		assertEquals("评价", text(item, R.id.btn_commit));
		list(my).performItemClick(null, 1, 1);
		OrderDetailActivity d = start(OrderDetailActivity.class, next(my));
		assertEquals("待评价", text(d, R.id.tv_order_state));
		// A received order waiting for review has no pay or confirm button on the detail screen.
		assertEquals(View.GONE, d.findViewById(R.id.btn_pay).getVisibility());
		ListView lv = (ListView) d.findViewById(R.id.lv);
		row(lv, 0).findViewById(R.id.btn_commit).performClick();
		OrderComment a = start(OrderComment.class, next(d));

		click(a, R.id.btn_submit);
		assertEquals("请输入评价内容", toast());
		// One good picture, a failed one, then two more: the failed pick takes no slot, so the
		// third good picture lands in iv_add_pic3 and fills all three.
		picture(a, 0xffff0000);
		assertNotNull(((android.widget.ImageView) a.findViewById(R.id.iv_add_pic1)).getDrawable());
		picture(a, 0);
		assertEquals("获取图片失败,请重试!", toast());
		picture(a, 0xff00ff00);
		picture(a, 0xff0000ff);
		assertNotNull(((android.widget.ImageView) a.findViewById(R.id.iv_add_pic3)).getDrawable());
		click(a, R.id.iv_add_pic);
		assertEquals("最多只能3张图片~", toast());

		((android.widget.RatingBar) a.findViewById(R.id.rb_level)).setRating(4);
		type(a, R.id.et_comment_content, "很甜，包装好");
		click(a, R.id.btn_submit);
		waitFor(finished(a));
		JsonObject c = post("Comment", "GetGoods", "to_id", "102").getAsJsonArray("comment").get(0).getAsJsonObject();
		assertEquals("很甜，包装好", c.get("body").getAsString());
		assertEquals("4", c.get("rank_base").getAsString());
		assertEquals(number, c.get("order_num").getAsString());
		// The three image paths are joined by |, and the failed pick added none.
		assertEquals(3, c.get("images").getAsString().split("\\|").length);
		// Once reviewed, the order reads status 1.
		assertEquals("1", stored(0).get("status").getAsString());
	}

	@Test
	public void aRowRecycledForAReviewedItemOpensNoReview() throws Exception {
		uid = signIn();
		String c = address();
		// A cart order of one each of goods 103 and 105, created directly on the server; its paid
		// total of 49.80 is what the notice reports.
		String cartIds = cart(uid, "103", 1) + "," + cart(uid, "105", 1);
		String number = post("Bts", "CreatOrder", "userid", uid, "cart_ids", cartIds, "consignee", c, "deliver_time", "2026-01-01")
				.get("order_number").getAsString();
		send(StaticField.SITE + "/notify", "out_trade_no=" + number + "&total_fee=49.80&trade_status=TRADE_SUCCESS");
		post("Bts", "StatusOrder", "userid", uid, "order_number", number, "type", "4");
		// The order's second item is reviewed directly through the server, so only the first item
		// still waits for a review.
		JsonObject second = stored(0).getAsJsonArray("items").get(1).getAsJsonObject();
		post("Comment", "AddGoods", "userid", uid, "to_order_items_id", second.get("item_id").getAsString(), "to_id",
				second.get("goods_id").getAsString(), "body", "好用", "rank_base", "5", "nickname", "晋城小王");
		OrderManageAc my = orders(4, 1);
		list(my).performItemClick(null, 1, 1);
		OrderDetailActivity d = start(OrderDetailActivity.class, next(my));
		ListView lv = (ListView) d.findViewById(R.id.lv);
		View v = row(lv, 0);
		assertEquals("评价", text(v, R.id.btn_commit));
		// Rebinding the first row's view to the reviewed item, as recycling would, must switch its
		// button text and stop its tap from opening the review screen.
		lv.getAdapter().getView(1, v, lv);
		assertEquals("已评价", text(v, R.id.btn_commit));
		v.findViewById(R.id.btn_commit).performClick();
		// next() returning null means the tap started no screen.
		assertNull(next(d));
	}
}
