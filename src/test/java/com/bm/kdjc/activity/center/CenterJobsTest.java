package com.bm.kdjc.activity.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.MyWebview;
import com.bm.kdjc.activity.shopping.ProductDetailDiscountAc;
import com.bm.kdjc.activity.shopping.ProductDetailNormalAc;
import com.bm.kdjc.activity.shopping.ProductDetailSeckillAc;
import com.bm.kdjc.http.DataService;
import com.bm.kdjc.view.AbSlidingPlayView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** G1-G4: the discount, seckill, delivery and phone recharge centers reached from home. */
public class CenterJobsTest extends AppTest {

	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	static Object field(Object o, Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Rows of a list (a pull-to-refresh ListView counts its header and footer too). */
	static void rows(final AdapterView<?> lv, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == n;
			}
		});
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static View row(AdapterView<?> lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	static String opened(Activity a) {
		Intent i = next(a);
		return i.getComponent().getClassName() + " " + i.getStringExtra("goods_id");
	}

	@SuppressWarnings("unchecked")
	static void pullDown(PullToRefreshBase<?> ptr) {
		Object l = field(ptr, PullToRefreshBase.class, "mOnRefreshListener");
		if (l != null)
			((PullToRefreshBase.OnRefreshListener<View>) l).onRefresh((PullToRefreshBase<View>) ptr);
		else
			((PullToRefreshBase.OnRefreshListener2<View>) field(ptr, PullToRefreshBase.class, "mOnRefreshListener2"))
					.onPullDownToRefresh((PullToRefreshBase<View>) ptr);
	}

	@SuppressWarnings("unchecked")
	static void pullUp(PullToRefreshBase<?> ptr) {
		if (ptr instanceof PullToRefreshAdapterViewBase)
			((PullToRefreshBase.OnLastItemVisibleListener) field(ptr, PullToRefreshAdapterViewBase.class,
					"mOnLastItemVisibleListener")).onLastItemVisible();
		else
			((PullToRefreshBase.OnRefreshListener2<View>) field(ptr, PullToRefreshBase.class, "mOnRefreshListener2"))
					.onPullUpToRefresh((PullToRefreshBase<View>) ptr);
	}

	@Test
	public void discountCenterPagesAndOpensTheDiscountDetail() {
		DiscountCenterAc a = start(DiscountCenterAc.class, null);
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.mPullRefreshListView);
		ListView lv = ptr.getRefreshableView();
		rows(lv, 5 + 2);
		View first = row(lv, 1);
		assertEquals("老陈醋礼盒", text(first, R.id.tv_discount_center_discription));
		assertEquals("5折", text(first, R.id.tv_discount));
		assertEquals("21人已购买", text(first, R.id.tv_already_people));
		pullUp(ptr);
		rows(lv, 6 + 2);
		assertEquals("纯棉毛巾 3条装", text(row(lv, 6), R.id.tv_discount_center_discription));
		pullDown(ptr);
		rows(lv, 5 + 2);
		lv.performItemClick(row(lv, 2), 2, 2);
		assertEquals(ProductDetailDiscountAc.class.getName() + " 202", opened(a));
	}

	@Test
	public void seckillRowsCountDownAndKeepTheirRowsOnAnEmptyPage() {
		final SeckillAc a = start(SeckillAc.class, null);
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.mPullRefreshListView);
		ListView lv = ptr.getRefreshableView();
		rows(lv, 4 + 2);
		View running = row(lv, 1), soon = row(lv, 3), over = row(lv, 4);
		String left = text(running, R.id.tv_time);
		assertTrue(left, left.matches("\\d\\d时\\d\\d分\\d\\d秒"));
		assertEquals("60", text(running, R.id.tv_pr));
		assertEquals("活动未开始", text(soon, R.id.tv_time));
		assertEquals("活动已结束", text(over, R.id.tv_time));
		final Object page1 = field(a, SeckillAc.class, "productBean");
		pullUp(ptr);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return field(a, SeckillAc.class, "productBean") != page1;
			}
		});
		assertEquals(4 + 2, lv.getAdapter().getCount());
		lv.performItemClick(row(lv, 1), 1, 1);
		assertEquals(ProductDetailSeckillAc.class.getName() + " 301", opened(a));
	}

	@Test
	public void deliveredGoodsPullBothWaysAndAdvertsOpenTheirLinks() {
		final DeliversAc a = start(DeliversAc.class, null);
		final AbSlidingPlayView play = (AbSlidingPlayView) a.findViewById(R.id.slidingPlayView);
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) a.findViewById(R.id.mPullRefreshScrollView);
		rows(lv, 5);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return play.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("沁州黄小米 2.5kg", text(row(lv, 0), R.id.tv_name));
		assertEquals("人气：35", text(row(lv, 0), R.id.tv_rq));
		List<?> ads = (List<?>) field(play, AbSlidingPlayView.class, "pages");
		((View) ads.get(1)).performClick();
		assertNull(next(a));
		((View) ads.get(2)).performClick();
		Intent web = next(a);
		assertEquals(MyWebview.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/fruit.html", web.getStringExtra("url"));
		pullUp(ptr);
		rows(lv, 6);
		pullDown(ptr);
		rows(lv, 5);
		lv.performItemClick(row(lv, 3), 3, 3);
		assertEquals(ProductDetailNormalAc.class.getName() + " 202", opened(a));
	}

	ChongZhiAc recharge() {
		signIn();
		ChongZhiAc a = start(ChongZhiAc.class, null);
		type(a, R.id.et_input, "13912345678");
		quoted(a, "49.75");
		return a;
	}

	static void quoted(final ChongZhiAc a, final String price) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return price.equals(((TextView) a.findViewById(R.id.tv_pay_money)).getText().toString());
			}
		});
	}

	@Test
	public void rechargeQuotesThePriceAndAnUnpaidOrderFails() {
		ChongZhiAc a = recharge();
		assertEquals("山西晋城移动", ((TextView) a.findViewById(R.id.tv_carriers_name)).getText().toString());
		assertTrue(a.findViewById(R.id.btn_submit).isEnabled());
		a.findViewById(R.id.btn_chongzhi_300).performClick();
		assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
		assertEquals(View.VISIBLE, a.findViewById(R.id.progressbar).getVisibility());
		quoted(a, "298.50");
		assertEquals(View.GONE, a.findViewById(R.id.progressbar).getVisibility());
		assertEquals(-1, ((RadioGroup) a.findViewById(R.id.rg_no2)).getCheckedRadioButtonId());
		click(a, R.id.btn_submit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "支付失败".equals(toast());
			}
		});
		DataService.getInstance().phonePay(a.handler_request, (String) field(a, ChongZhiAc.class, "orderid"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "订单尚未支付".equals(toast());
			}
		});
	}

	@Test
	public void aPaidRechargeIsReportedAfterFourSeconds() {
		PayTask.setPaid(true);
		ChongZhiAc a = recharge();
		click(a, R.id.btn_submit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& "话费支付中...".equals(shownText());
			}
		});
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "话费充值已成功，请等待".equals(toast());
			}
		});
	}

	static String shownText() {
		return String.valueOf(Shadows.shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void rechargeChecksThePhoneAndNeedsALogin() {
		final ChongZhiAc a = start(ChongZhiAc.class, null);
		type(a, R.id.et_input, "23912345678");
		assertEquals("请填写正确的手机号码", toast());
		type(a, R.id.et_input, "1391234");
		click(a, R.id.btn_submit);
		assertEquals("请填写正确的手机号码", toast());
		click(a, R.id.btn_chongzhi_30);
		assertEquals("请填写正确的手机号码", toast());
		type(a, R.id.et_input, "13012345678");
		quoted(a, "29.85");
		click(a, R.id.btn_submit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "请先登录".equals(toast());
			}
		});
	}
}
