/*
 * Drives the news list and the push-message receiver through Robolectric, using the base test's
 * helpers. The paging test reaches the news screen from the home screen's news icon. It then drags
 * the list's pull container both ways and reads its header (child 0) and footer (child 2) bars
 * through the two private helpers. Those helpers rely on each bar holding a progress view at 0 and
 * a label at 1. The receiver test follows one screen through resume, pause and resume, counting
 * registered receivers that listen for the message action.
 */
package com.bm.kdjc.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.kdjc.AppTest;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.HomeAc;
import com.bm.kdjc.activity.home.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The user's push news, and the screens' push message receiver. */
public class NewsJobsTest extends AppTest {

	@Test
	public void newsListWithPaging() {
		signIn();
		HomeAc home = start(HomeAc.class, null);
		click(home, R.id.iv_home_news);
		NewsActivity news = start(NewsActivity.class, next(home));
		final ListView lv = news.lv;
		// The rows come from an asynchronous reply, so the test waits for both before reading
		// their titles.
		waitRows(lv, 2);
		assertEquals("秒杀预告", text(row(lv, 0), R.id.tv_title));
		assertEquals("欢迎使用", text(row(lv, 1), R.id.tv_title));

		final ViewGroup box = (ViewGroup) lv.getParent();
		drag(box, 400, 50); // up: the next page, which is empty here
		// The footer label shows the loading text while the request is out, and the wait ends once
		// its progress view hides.
		assertEquals("正在加载...", bar(box, 2));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !loading(box, 2);
			}
		});
		// Still 2, because an empty next page adds nothing.
		assertEquals(2, lv.getAdapter().getCount());
		drag(box, 10, 400); // down: page 1 again, in place of the rows
		assertEquals("正在刷新...", bar(box, 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !loading(box, 0);
			}
		});
		// 2 again and not 4 shows that a refresh replaces the rows instead of appending page 1.
		assertEquals(2, lv.getAdapter().getCount());
		click(news, R.id.ibtn_back);
		assertTrue(news.isFinishing());
	}

	@Test
	public void pushReceiverListensOnlyWhileTheScreenIsShown() {
		// setup() runs create, start and resume, so the screen is in the foreground with its
		// receiver registered.
		ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
		assertTrue(BaseAc.isForeground);
		assertEquals(1, receivers().size());
		Intent push = new Intent(BaseAc.MESSAGE_RECEIVED_ACTION).putExtra(BaseAc.KEY_MESSAGE, "hello")
				.putExtra(BaseAc.KEY_EXTRAS, "{\"id\":1}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// Idling the main looper delivers the broadcast, after which no toast may have been shown
		// while the screen is in front.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertNull(toast());
		// Pausing must both clear the shared static flag and unregister, and resuming must
		// register exactly one receiver again, not a duplicate.
		c.pause();
		assertFalse(BaseAc.isForeground);
		assertEquals(0, receivers().size());
		c.resume();
		assertEquals(1, receivers().size());
	}

	private static List<BroadcastReceiver> receivers() {
		List<BroadcastReceiver> out = new ArrayList<BroadcastReceiver>();
		// Only receivers whose filter has the message action are counted, so other registrations
		// on the application don't change the totals.
		for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (w.intentFilter.hasAction(BaseAc.MESSAGE_RECEIVED_ACTION))
				out.add(w.broadcastReceiver);
		return out;
	}

	/** Whether the pull container's header (0) or footer (2) shows its progress. */
	private static boolean loading(ViewGroup box, int bar) {
		return ((ViewGroup) box.getChildAt(bar)).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	private static String bar(ViewGroup box, int bar) {
		return ((TextView) ((ViewGroup) box.getChildAt(bar)).getChildAt(1)).getText().toString();
	}
}
