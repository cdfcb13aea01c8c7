/*
 * Exercises the yungou screens. These are the home list with its banner, sort popup and
 * recent-winners pager, a good still selling shares, the payment screen, the code screens, the
 * drawn and undrawn result screens, and the rule pages. displaying() opens a good and waits for
 * its remaining-share count, which confirms the data loaded. pay() chains signIn, displaying, plus
 * presses and buy, then starts the payment screen from the intent buy produced. Payment fails
 * unless a test first calls PayTask.setPaid(true). Shares count one per unit, so the quantity,
 * remaining shares and codes all move together.
 */
package com.bm.kdjc.activity.yungou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.login.RegRuleAc;
import com.bm.kdjc.activity.shopping.ProductDetailAc;
import com.bm.kdjc.view.AbSlidingPlayView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The yungou (cloud buy) home, a good in progress, paying, the codes, the result and the rule pages. */
public class YungouJobsTest extends AppTest {

	static Intent good(String id) {
		return new Intent().putExtra("goods_id", id);
	}

	/**
	 * The awaited remaining count confirms the detail data is on screen before any assertion reads
	 * it.
	 */
	static YungouDisplayingActivity displaying(String id, String left) {
		YungouDisplayingActivity a = start(YungouDisplayingActivity.class, good(id));
		waitText(a, R.id.tv_sy_count, left);
		return a;
	}

	static PullToRefreshScrollView ptr(YungouAc a) {
		return (PullToRefreshScrollView) a.findViewById(R.id.mPullRefreshScrollView);
	}

	/**
	 * A banner's pages are counted through the ViewPager inside it.
	 */
	static int pages(AbSlidingPlayView play) {
		return find(play, ViewPager.class).getAdapter().getCount();
	}

	@Test
	public void homeListsGoodsThatPageSortAndOpen() {
		final YungouAc a = start(YungouAc.class, null);
		ListView lv = (ListView) a.findViewById(R.id.lv);
		final AbSlidingPlayView play = (AbSlidingPlayView) a.findViewById(R.id.slidingPlayView);
		waitRows(lv, 5);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pages(play) == 4;
			}
		});
		((View) ((List<?>) field(play, "pages")).get(2)).performClick();
		assertEquals("http://127.0.0.1/yungou.html", next(a).getStringExtra("url"));
		View first = row(lv, 0);
		assertEquals("智能手机 64G", text(first, R.id.tv_yungou_productName));
		assertEquals("价值200.00元", text(first, R.id.tv_yungou_product_worth));
		assertEquals("已参与人次60人", text(first, R.id.tv_yungou_alreadyCount));
		// The progress is joined over worth: 60 / 200.00 = 30%.
		assertEquals("完成30%", text(first, R.id.tv_progress));
		pullUp(ptr(a));
		// A pull-up appends the next page of three goods, from 5 to 8 rows.
		waitRows(lv, 8);
		click(a, R.id.ll_order);
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		ListView orders = (ListView) pop.getContentView().findViewById(R.id.lv_pop_shop_type);
		// Sort option 5 closes the popup and reloads the first page in the new order.
		orders.performItemClick(row(orders, 5), 5, 5);
		assertFalse(pop.isShowing());
		waitRows(lv, 5);
		assertEquals("50元购物卡", text(row(lv, 0), R.id.tv_yungou_productName));
		lv.performItemClick(row(lv, 0), 0, 0);
		// Rows open by state. 408 is already drawn and opens the result screen, while 406 is still
		// selling and opens the in-progress screen.
		opened(a, YungouDisplayedActivity.class, "goods_id", "408");
		lv.performItemClick(row(lv, 3), 3, 3);
		opened(a, YungouDisplayingActivity.class, "goods_id", "406");
		pullDown(ptr(a));
		waitRows(lv, 5);
		assertEquals("50元购物卡", text(row(lv, 0), R.id.tv_yungou_productName));
		// The refresh keeps the chosen sort, and the banner still has four pages rather than a
		// second set appended.
		assertEquals(4, pages(play));
	}

	@Test
	public void recentWinnersScrollAndOpenTheTappedGood() {
		final YungouAc a = start(YungouAc.class, null);
		final ViewPager winners = (ViewPager) a.findViewById(R.id.viewpager_center);
		final ViewGroup dots = (ViewGroup) a.findViewById(R.id.ll_indictor);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return winners.getAdapter().getCount() == 2 && winners.getChildCount() == 2;
			}
		});
		// One indicator dot is built per winners page.
		assertEquals(2, dots.getChildCount());
		View page = winners.getChildAt(0);
		assertEquals("平板电脑 10英寸", text(page, R.id.tv_product_name1));
		assertEquals("陵川老周", text(page, R.id.name2));
		page.findViewById(R.id.ll2).performClick();
		opened(a, YungouDisplayedActivity.class, "goods_id", "407");
		page.findViewById(R.id.ll1).performClick();
		opened(a, YungouDisplayedActivity.class, "goods_id", "403");
		// Winners fill two to a page, and the second page's second slot is invisible, so there are
		// three winners.
		assertEquals(View.INVISIBLE, winners.getChildAt(1).findViewById(R.id.ll2).getVisibility());
		click(a, R.id.iv_left);
		// Left on the first page stays at 0. Right moves to page 1.
		assertEquals(0, winners.getCurrentItem());
		click(a, R.id.iv_right);
		assertEquals(1, winners.getCurrentItem());
		// From the last page the pager moves back to the first on its own timer.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return winners.getCurrentItem() == 0;
			}
		});
		final Object list = field(winners.getAdapter(), "list");
		pullDown(ptr(a));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A refresh swaps in a new list object, so the wait compares references. The dot
				// count stays at two instead of growing.
				return field(winners.getAdapter(), "list") != list;
			}
		});
		assertEquals(2, dots.getChildCount());

		// leaving the screen stops the pager's timer
		ActivityController<YungouAc> gone = Robolectric.buildActivity(YungouAc.class).setup();
		gone.destroy();
		assertTrue(cancelled((java.util.Timer) field(gone.get(), "timer")));
	}

	@Test
	public void aGoodInProgressSetsTheQuantityAndBuysOnlyAfterLogin() {
		YungouDisplayingActivity a = displaying("402", "5");
		assertEquals("智能电饭煲", text(a, R.id.tv_name));
		assertEquals("100.00", text(a, R.id.tv_worth));
		assertEquals("95", text(a, R.id.tv_join_count));
		// Joined over worth: 95 / 100.00 gives the 95% shown.
		assertEquals("已完成95%", text(a, R.id.tv_progress));
		ListView records = (ListView) a.findViewById(R.id.lv_order_record);
		assertEquals(2, records.getAdapter().getCount());
		assertEquals("35人次", text(row(records, 0), R.id.tv_order_count));
		for (int i = 0; i < 5; i++)
			click(a, R.id.ibtn_jia);
		// With five shares left the count goes 1 → 5 in four presses. The fifth press is refused
		// with the stock toast.
		assertEquals("库存数量不足", toast());
		assertEquals("5", text(a, R.id.tv_shuliang));
		click(a, R.id.ibtn_jian);
		assertEquals("4", text(a, R.id.tv_shuliang));
		click(a, R.id.btn_buy);
		opened(a, LoginAc.class);
		click(a, R.id.tv_yungou_mycode);
		opened(a, LoginAc.class);
		click(a, R.id.tv_check_rule);
		// The rule link passes no goods_id.
		opened(a, YungouRuleAc.class, "goods_id", null);
		click(a, R.id.tv_yungou_checkProduct);
		opened(a, ProductDetailAc.class, "content", "<p>差5人次即可揭晓。</p>");

		signIn();
		click(a, R.id.btn_buy);
		// After signIn, buy passes the chosen 4 to the payment screen.
		assertEquals(4, opened(a, YungouPay.class, "goods_id", "402").getIntExtra("quantity", 0));

		YungouDisplayingActivity soldOut = displaying("403", "0");
		// Goods 403 has no shares left, so buying is disabled.
		assertFalse(soldOut.findViewById(R.id.btn_buy).isEnabled());
	}

	YungouPay pay(String id, int clicks, String left) {
		signIn();
		YungouDisplayingActivity d = displaying(id, left);
		for (int i = 0; i < clicks; i++)
			click(d, R.id.ibtn_jia);
		click(d, R.id.btn_buy);
		// The payment screen is started from the intent buy produced, so it gets the chosen
		// quantity.
		return start(YungouPay.class, next(d));
	}

	@Test
	public void aGoodInProgressShowsNoLabelWithoutAValue() {
		YungouDisplayingActivity a = displaying("402", "5");
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, so zero matches
		// means no such label is on screen.
		a.getWindow().getDecorView().findViewsWithText(found, "单价", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(0, found.size());
	}

	@Test
	public void anUnpaidYungouOrderIsCancelledAndGivesItsSharesBack() {
		YungouPay p = pay("402", 3, "5");
		// Three presses from 1 give 4 shares, and the amount shown is 4.
		assertEquals("4", text(p, R.id.pay_money));
		click(p, R.id.tv_rule);
		opened(p, PayRuleAc.class, "goods_id", null);
		click(p, R.id.btn_submit);
		waitToast("支付失败");
		settle();
		// After the failure the good shows all 5 shares free again, so the unpaid shares were
		// given back. The payment screen stays open.
		displaying("402", "5");
		assertFalse(p.isFinishing());
	}

	@Test
	public void leavingThePaymentAsksFirst() {
		// Back and the title back button both open the same confirm dialog. Dismiss keeps the
		// payment open, and confirm finishes it.
		YungouPay p = pay("401", 0, "140");
		back(p);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.dismiss).performClick();
		assertFalse(d.isShowing());
		assertFalse(p.isFinishing());
		click(p, R.id.ibtn_back);
		assertTrue(d.isShowing());
		d.findViewById(R.id.confirm).performClick();
		assertTrue(p.isFinishing());
	}

	@Test
	public void aPaidYungouGivesCodesThatDrawTheWinner() {
		PayTask.setPaid(true);
		// Four presses from 1 take all 5 remaining shares of 402, so the good sells out and is
		// drawn.
		final YungouPay p = pay("402", 4, "5");
		click(p, R.id.btn_submit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "正在请求云购码，请稍后".equals(progress());
			}
		});
		// The main looper clock is advanced three seconds, past the delayed step that closes the
		// payment screen.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(p.isFinishing());
		YungouPaySuccess s = start(YungouPaySuccess.class, opened(p, YungouPaySuccess.class));
		// Five codes for five shares, each followed by a tab.
		String codes = "10000096\t10000097\t10000098\t10000099\t10000100\t";
		waitText(s, R.id.tv_code, codes);
		ViewGroup grid = (ViewGroup) s.findViewById(R.id.gv_recommend_product);
		assertEquals(4, ((AdapterView<?>) grid).getAdapter().getCount());
		click(s, R.id.btn_go);
		assertTrue(s.isFinishing());

		MyYungouCode mine = start(MyYungouCode.class, good("402"));
		waitText(mine, R.id.tv_mycode, codes);
		assertEquals("智能电饭煲", text(mine, R.id.tv_name));
		MyYungouCode none = start(MyYungouCode.class, good("401"));
		// Goods 401 was not bought, so the code screen shows the no-codes text.
		waitText(none, R.id.tv_mycode, "您还没有云购码");

		YungouDisplayedActivity done = start(YungouDisplayedActivity.class, good("402"));
		waitText(done, R.id.luck_count, "0人次");
		assertEquals(3, pages((AbSlidingPlayView) done.findViewById(R.id.slidingPlayView)));
		// The winning code has the same eight-digit 1000 prefix as the issued codes.
		assertTrue(text(done, R.id.luck_code).matches("1000\\d{4}"));
		assertEquals(3, ((ListView) done.findViewById(R.id.lv_order_record)).getAdapter().getCount());
		// Once drawn, the still-selling label is removed.
		assertEquals(View.GONE, done.findViewById(R.id.tv_diplaying).getVisibility());
		click(done, R.id.tv_yungou_mycode);
		opened(done, MyYungouCode.class, "goods_id", "402");
	}

	@Test
	public void aGoodNotYetDrawnShowsNoWinner() {
		YungouDisplayedActivity a = start(YungouDisplayedActivity.class, good("401"));
		waitText(a, R.id.tv_name, "智能手机 64G");
		assertEquals(4, pages((AbSlidingPlayView) a.findViewById(R.id.slidingPlayView)));
		// Undrawn, the selling label shows, while the winner block and the worth row are removed
		// from layout.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_diplaying).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_winner_display).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_yungou_detail_worth).getVisibility());
		assertEquals(2, ((ListView) a.findViewById(R.id.lv_order_record)).getAdapter().getCount());
		click(a, R.id.tv_yungou_mycode);
		// Signed out, my-codes leads to login.
		opened(a, LoginAc.class);
	}

	@Test
	public void rulePagesShowTheirTexts() {
		YungouRuleAc rule = start(YungouRuleAc.class, null);
		// Titles and bodies are awaited, since the rule texts arrive after the screen starts.
		waitText(rule, R.id.tv_title, "云购规则");
		assertTrue(text(rule, R.id.tv_body).startsWith("1. 每件云购商品"));
		PayRuleAc pay = start(PayRuleAc.class, null);
		waitText(pay, R.id.tv_title, "在线支付协议");
		RegRuleAc reg = start(RegRuleAc.class, null);
		waitText(reg, R.id.tv_title, "用户服务协议");
		assertTrue(text(reg, R.id.tv_body).startsWith("欢迎使用本平台"));
	}
}
