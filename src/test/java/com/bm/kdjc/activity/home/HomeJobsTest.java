/*
 * Drives the home screen through loading, pull-to-refresh, click routing and location storage,
 * using the AppTest helpers on Robolectric. Most tests begin with loadedHome, which starts HomeAc
 * and waits until the recommend grid has its two rows, so the counts on the carousel, hot list and
 * grids are read only after loading. refresh stamps the header and waits for the spinner to hide,
 * and running it under offline shows that a failed pull still ends cleanly. Location tests seed
 * the shadow LocationManager before starting HomeAc, then read the stored coordinates right after
 * start.
 */
package com.bm.kdjc.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.center.ChongZhiAc;
import com.bm.kdjc.activity.center.DeliversAc;
import com.bm.kdjc.activity.center.DiscountCenterAc;
import com.bm.kdjc.activity.center.SeckillAc;
import com.bm.kdjc.activity.find.ArticleDetailActivity;
import com.bm.kdjc.activity.find.FindAc;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.near.ShopProduceActivity;
import com.bm.kdjc.activity.shopping.ProductDetailDiscountAc;
import com.bm.kdjc.activity.shopping.ProductDetailSeckillAc;
import com.bm.kdjc.activity.yungou.YungouAc;
import com.bm.kdjc.activity.yungou.YungouDisplayingActivity;
import com.bm.kdjc.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The home screen and the location. */
public class HomeJobsTest extends AppTest {

	@Test
	public void browseHomeAndPullToRefresh() {
		// Once loaded, the carousel holds 5 pages, the hot list 7 children and the seckill grid 2
		// items.
		final HomeAc home = loadedHome();
		assertEquals(5, carousel(home).getAdapter().getCount());
		assertEquals(7, ((ViewGroup) home.findViewById(R.id.ll_hotActivity)).getChildCount());
		GridView seckill = (GridView) home.findViewById(R.id.gv_home_seckill);
		assertEquals(2, seckill.getAdapter().getCount());
		// The first seckill row must show some text that does not contain 活动, which this test
		// takes as a rendered countdown.
		String countdown = text(row(seckill, 0), R.id.tv);
		assertFalse(countdown.isEmpty() || countdown.contains("活动"));

		View sv = home.findViewById(R.id.pull_sv);
		// Dragging from y 10 to 900 pulls the scroll view far enough to start a refresh.
		drag(sv, 10, 900);
		// Both conditions are needed: the spinner alone could hide before the hot list is rebuilt,
		// and the counts below must be read after the reload.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.head_progressBar).getVisibility() != View.VISIBLE
						&& ((ViewGroup) home.findViewById(R.id.ll_hotActivity)).getChildCount() > 0;
			}
		});
		assertFalse(text(home, R.id.head_lastUpdatedTextView).isEmpty());
		// The same counts as before the pull show that the reload replaces content rather than
		// appending to it, for example 7 hot items rather than 14.
		assertEquals(5, carousel(home).getAdapter().getCount());
		assertEquals(7, ((ViewGroup) home.findViewById(R.id.ll_hotActivity)).getChildCount());
		assertEquals(2, seckill.getAdapter().getCount());
		assertEquals(2, ((GridView) home.findViewById(R.id.gv_home_recommend)).getAdapter().getCount());
	}

	/** The user pulls home down: a refresh starts (it stamps the header) and ends. */
	private static void refresh(final HomeAc home) {
		// Clearing the stamp first means the non-empty check proves that this pull wrote it, not
		// an earlier one.
		type(home, R.id.head_lastUpdatedTextView, "");
		drag(home.findViewById(R.id.pull_sv), 10, 900);
		// The stamp is checked before waiting, so it must be written when the refresh starts, not
		// when it ends.
		assertFalse(text(home, R.id.head_lastUpdatedTextView).isEmpty());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.head_progressBar).getVisibility() != View.VISIBLE;
			}
		});
	}

	@Test
	public void aPullWhileOfflineEndsAndTheNextOneRefreshes() {
		final HomeAc home = loadedHome();
		// The offline refresh passes only if the spinner hides even though the request fails; the
		// second refresh then proves the view still accepts a new pull.
		offline(new Runnable() {
			public void run() {
				refresh(home);
			}
		});
		refresh(home);
	}

	@Test
	public void homeItemsOpenByTheirKind() {
		HomeAc home = loadedHome();
		ViewGroup hot = (ViewGroup) home.findViewById(R.id.ll_hotActivity);
		// Children 0, 2, 4 and 6 are items of different kinds, each opening its own screen with
		// its id extra; child 1 opens nothing.
		hot.getChildAt(0).performClick();
		opened(home, ProductDetailSeckillAc.class, "goods_id", "301");
		hot.getChildAt(2).performClick();
		opened(home, ProductDetailDiscountAc.class, "goods_id", "201");
		hot.getChildAt(4).performClick();
		opened(home, ShopProduceActivity.class, "store_id", "3");
		hot.getChildAt(6).performClick();
		opened(home, ArticleDetailActivity.class, "content_id", "1");
		hot.getChildAt(1).performClick();
		assertNull(next(home));

		click(home, R.id.iv_dicount_product);
		opened(home, ProductDetailDiscountAc.class, "goods_id", "201");
		GridView seckill = (GridView) home.findViewById(R.id.gv_home_seckill);
		// Position 1 is the second seckill item, goods 302, while hot child 0 opened 301.
		seckill.performItemClick(null, 1, 1);
		opened(home, ProductDetailSeckillAc.class, "goods_id", "302");
		GridView yungou = (GridView) home.findViewById(R.id.gv_home_recommend);
		yungou.performItemClick(null, 0, 0);
		opened(home, YungouDisplayingActivity.class, "goods_id", "401");

		// carousel pages: only the link advert opens something
		ViewPager pager = carousel(home);
		// getChildCount counts only the pages the ViewPager has attached, which can be fewer than
		// the adapter's 5; exactly one of them may start an activity.
		for (int i = 0; i < pager.getChildCount(); i++)
			pager.getChildAt(i).performClick();
		// The intent is kept so that MyWebview can later be started with it.
		Intent link = opened(home, MyWebview.class, "url", "http://127.0.0.1/activity.html");
		assertNull(next(home));

		click(home, R.id.iv_bottom);
		opened(home, MyWebview.class, "url", "http://127.0.0.1/turntable.html");
		// Starting MyWebview with the carousel's intent checks that its url extra is what the
		// WebView loads.
		MyWebview web = start(MyWebview.class, link);
		WebView wv = (WebView) web.findViewById(R.id.webView);
		assertEquals("http://127.0.0.1/activity.html", Shadows.shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void shortcutsOpenTheirScreens() {
		// This test does not wait for loading, because the shortcuts do not depend on server
		// content.
		HomeAc home = start(HomeAc.class, null);
		int[] ids = { R.id.iv_shsm, R.id.iv_chongzhi, R.id.rl_home_bar_discount, R.id.rl_home_bar_selkill,
				R.id.rl_home_bar_recommend, R.id.ll_search, R.id.iv_home_news };
		Class<?>[] screens = { DeliversAc.class, ChongZhiAc.class, DiscountCenterAc.class, SeckillAc.class, YungouAc.class,
				SearchActivity.class, LoginAc.class };
		// ids and screens are paired by index, so both arrays must keep the same length and order.
		for (int i = 0; i < ids.length; i++) {
			click(home, ids[i]);
			opened(home, screens[i]);
		}
		// None of the seven shortcuts finishes home; the first city entry does.
		assertFalse(home.isFinishing());
		click(home, R.id.ll_address_city);
		opened(home, FindAc.class, "action", "2");
		assertTrue(home.isFinishing());
		click(home, R.id.ll_live_city);
		opened(home, FindAc.class, "action", "3");
		click(home, R.id.ll_eat_city);
		opened(home, FindAc.class, "action", null);
		click(home, R.id.rl_home_bar_lookCity);
		opened(home, FindAc.class, "action", null);
	}

	@Test
	public void locationIsStoredOrZeroOnFailure() {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The GPS fix must be set before start because the coordinates are checked right after it.
		Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(35.5, 112.85));
		start(HomeAc.class, null);
		assertEquals("35.5", PreferenceUtil.getLatitude(app));
		assertEquals("112.85", PreferenceUtil.getLongitude(app));
		// the client stops after its first fix
		Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(36, 113));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("35.5", PreferenceUtil.getLatitude(app));

		// With no fix, start shows the failure toast and stores 0.0 for both coordinates.
		Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		start(HomeAc.class, null);
		assertEquals("当前定位失败,请检查网络", toast());
		assertEquals("0.0", PreferenceUtil.getLatitude(app));
		assertEquals("0.0", PreferenceUtil.getLongitude(app));

		// Clearing earlier toasts ensures the next assertion sees only the one this start shows.
		ShadowToast.reset();
		Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(35.5, 112.85));
		// There is a valid fix but no active network: the network toast appears, and the latitude
		// stays 0.0 from the failed run, so no fix was stored.
		Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start(HomeAc.class, null);
		assertEquals("您还没有连接网络", toast());
		assertEquals("0.0", PreferenceUtil.getLatitude(app));
	}

	private static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	private static HomeAc loadedHome() {
		HomeAc home = start(HomeAc.class, null);
		waitRows((GridView) home.findViewById(R.id.gv_home_recommend), 2);
		return home;
	}

	/**
	 * Both the initial load and the refresh count the carousel's pages through this ViewPager
	 * nested inside slidingPlayView.
	 */
	private static ViewPager carousel(HomeAc home) {
		return find(home.findViewById(R.id.slidingPlayView), ViewPager.class);
	}
}
