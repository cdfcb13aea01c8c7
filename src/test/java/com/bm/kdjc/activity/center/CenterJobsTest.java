/*
 * Covers the centers opened from home and the phone recharge screen. Their pull-to-refresh lists
 * show five rows on the first page; pulling up adds the next page and pulling down reloads the
 * first. recharge() signs in and types a valid number, after which the screen quotes a carrier and
 * a price. Each quote here is the face value less 0.5%, so 300 gives 298.50 and 30 gives 29.85.
 * PayTask.setPaid(true) makes the payment succeed, and success is only reported after the main
 * looper runs four more seconds.
 */
package com.bm.kdjc.activity.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.MyWebview;
import com.bm.kdjc.activity.shopping.ProductDetailDiscountAc;
import com.bm.kdjc.activity.shopping.ProductDetailNormalAc;
import com.bm.kdjc.activity.shopping.ProductDetailSeckillAc;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.util.PreferenceUtil;
import com.bm.kdjc.view.AbSlidingPlayView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** The discount, seckill, delivery and phone recharge centers reached from home. */
public class CenterJobsTest extends AppTest {

	@Test
	public void discountCenterPagesAndOpensTheDiscountDetail() {
		DiscountCenterAc a = start(DiscountCenterAc.class, null);
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.mPullRefreshListView);
		ListView lv = ptr.getRefreshableView();
		waitRows(lv, 5);
		View first = row(lv, 0);
		assertEquals("老陈醋礼盒", text(first, R.id.tv_discount_center_discription));
		assertEquals("5折", text(first, R.id.tv_discount));
		assertEquals("21人已购买", text(first, R.id.tv_already_people));
		pullUp(ptr);
		waitRows(lv, 6);
		assertEquals("纯棉毛巾 3条装", text(row(lv, 5), R.id.tv_discount_center_discription));
		pullDown(ptr);
		waitRows(lv, 5);
		// On the pull-to-refresh list the position is one more than the row index, since a header
		// takes position 0.
		lv.performItemClick(row(lv, 1), 2, 2);
		opened(a, ProductDetailDiscountAc.class, "goods_id", "202");
	}

	@Test
	public void seckillRowsCountDownAndKeepTheirRowsOnAnEmptyPage() {
		final SeckillAc a = start(SeckillAc.class, null);
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.mPullRefreshListView);
		ListView lv = ptr.getRefreshableView();
		waitRows(lv, 4);
		// Rows 0, 2 and 3 are a running sale, one not yet started and one that has ended.
		View running = row(lv, 0), soon = row(lv, 2), over = row(lv, 3);
		String left = text(running, R.id.tv_time);
		assertTrue(left, left.matches("\\d\\d时\\d\\d分\\d\\d秒"));
		assertEquals("60", text(running, R.id.tv_pr));
		assertEquals("活动未开始", text(soon, R.id.tv_time));
		assertEquals("活动已结束", text(over, R.id.tv_time));
		// The second page is empty and leaves the row count alone, so its arrival shows only as a
		// new productBean object.
		final Object page1 = field(a, "productBean");
		pullUp(ptr);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return field(a, "productBean") != page1;
			}
		});
		// An empty page keeps the rows already shown.
		assertEquals(4, rows(lv));
		lv.performItemClick(row(lv, 0), 1, 1);
		opened(a, ProductDetailSeckillAc.class, "goods_id", "301");
	}

	@Test
	public void deliveredGoodsPullBothWaysAndAdvertsOpenTheirLinks() {
		final DeliversAc a = start(DeliversAc.class, null);
		final AbSlidingPlayView play = (AbSlidingPlayView) a.findViewById(R.id.slidingPlayView);
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) a.findViewById(R.id.mPullRefreshScrollView);
		waitRows(lv, 5);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return play.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("沁州黄小米 2.5kg", text(row(lv, 0), R.id.tv_name));
		assertEquals("人气：35", text(row(lv, 0), R.id.tv_rq));
		// The advert pages are read by reflection. The one at 1 has no link and starts nothing;
		// the one at 2 opens the web view.
		List<?> ads = field(play, "pages");
		((View) ads.get(1)).performClick();
		assertNull(next(a));
		((View) ads.get(2)).performClick();
		opened(a, MyWebview.class, "url", "http://127.0.0.1/fruit.html");
		pullUp(ptr);
		waitRows(lv, 6);
		pullDown(ptr);
		waitRows(lv, 5);
		// A plain ListView inside the scroll view, so the position equals the row index.
		lv.performItemClick(row(lv, 3), 3, 3);
		opened(a, ProductDetailNormalAc.class, "goods_id", "202");
	}

	ChongZhiAc recharge() {
		signIn();
		ChongZhiAc a = start(ChongZhiAc.class, null);
		type(a, R.id.et_input, "13912345678");
		// Returns only once a quote has been shown for the typed number.
		waitText(a, R.id.tv_pay_money, "49.75");
		return a;
	}

	@Test
	public void rechargeQuotesThePriceAndAnUnpaidOrderFails() {
		ChongZhiAc a = recharge();
		assertEquals("山西晋城移动", text(a, R.id.tv_carriers_name));
		assertTrue(a.findViewById(R.id.btn_submit).isEnabled());
		a.findViewById(R.id.btn_chongzhi_300).performClick();
		// While a new value is being quoted, submit is disabled and the progress bar shows.
		assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
		assertEquals(View.VISIBLE, a.findViewById(R.id.progressbar).getVisibility());
		waitText(a, R.id.tv_pay_money, "298.50");
		assertEquals(View.GONE, a.findViewById(R.id.progressbar).getVisibility());
		// No payment method is checked, yet submit goes ahead; without setPaid the payment fails.
		assertEquals(-1, ((RadioGroup) a.findViewById(R.id.rg_no2)).getCheckedRadioButtonId());
		click(a, R.id.btn_submit);
		waitToast("支付失败");
		// Asks the server directly for the status of the order the failed submit created, through
		// the activity's own handler.
		DataService.getInstance().phonePay(a.handler_request, (String) field(a, "orderid"));
		waitToast("订单尚未支付");
	}

	@Test
	public void aPaidRechargeIsReportedAfterFourSeconds() {
		PayTask.setPaid(true);
		ChongZhiAc a = recharge();
		click(a, R.id.btn_submit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "话费支付中...".equals(progress());
			}
		});
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		waitToast("话费充值已成功，请等待");
	}

	@Test
	public void aRechargeKeepsTheChosenValueAndPaysTheQuotedPrice() throws Exception {
		PayTask.setPaid(true);
		ChongZhiAc a = recharge();
		a.findViewById(R.id.btn_chongzhi_100).performClick();
		waitText(a, R.id.tv_pay_money, "99.50");
		// Switching to a number with another carrier keeps the chosen 100 and its price.
		type(a, R.id.et_input, "13312345678");
		waitText(a, R.id.tv_carriers_name, "山西晋城电信");
		assertEquals("99.50", text(a, R.id.tv_pay_money));
		assertTrue(a.findViewById(R.id.btn_submit).isEnabled());
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Payment output on stdout is captured to check the amount paid. The finally restores the
		// stream even if the wait fails.
		System.setOut(new PrintStream(log, true));
		try {
			click(a, R.id.btn_submit);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "话费支付中...".equals(progress());
				}
			});
		} finally {
			System.setOut(out);
		}
		assertTrue(log.toString(), log.toString().contains(" 99.50 -> success"));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		waitToast("话费充值已成功，请等待");
		// The user's push message confirms the value and the new number.
		String news = post("push", "getpushbyuserid", "userid", PreferenceUtil.getUserId(a)).toString();
		assertTrue(news, news.contains("已为13312345678充值100.00元"));
	}

	@Test
	public void rechargeChecksThePhoneAndNeedsALogin() {
		final ChongZhiAc a = start(ChongZhiAc.class, null);
		// A number not starting with 1 is refused as it is typed; a short one is refused on submit
		// and on a value tap.
		type(a, R.id.et_input, "23912345678");
		assertEquals("请填写正确的手机号码", toast());
		type(a, R.id.et_input, "1391234");
		click(a, R.id.btn_submit);
		assertEquals("请填写正确的手机号码", toast());
		click(a, R.id.btn_chongzhi_30);
		assertEquals("请填写正确的手机号码", toast());
		type(a, R.id.et_input, "13012345678");
		waitText(a, R.id.tv_pay_money, "29.85");
		// A valid number gets a quote without a login, but submit needs one.
		click(a, R.id.btn_submit);
		waitToast("请先登录");
	}
}
