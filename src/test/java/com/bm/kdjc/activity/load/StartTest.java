/*
 * Covers the launch path. WelcomeAc starts MyService at once and opens the next screen only after
 * 2000 ms of main-looper time. On a first start that screen is the LoadingAc guide; leaving the
 * guide's last page opens HomeAc and clears the first-open flag, so a later WelcomeAc goes
 * straight to HomeAc.
 */
package com.bm.kdjc.activity.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bm.kdjc.AppTest;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.HomeAc;
import com.bm.kdjc.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The launcher shows the welcome page, then the guide on the first start and the home screen (filled from the
 * server) later. */
public class StartTest extends AppTest {

	@Test
	public void firstStartShowsTheGuideThenHome() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		WelcomeAc welcome = start(WelcomeAc.class, null);
		Intent service = Shadows.shadowOf(welcome).getNextStartedService();
		assertEquals(MyService.class.getName(), service.getComponent().getClassName());
		// Before the delay passes, no activity has been started yet.
		assertNull(next(welcome));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		opened(welcome, LoadingAc.class);
		assertTrue(welcome.isFinishing());

		LoadingAc guide = start(LoadingAc.class, null);
		ViewPager vp = (ViewPager) guide.findViewById(R.id.vp);
		assertEquals(3, vp.getAdapter().getCount());
		vp.setCurrentItem(2);
		// The listener is called directly: a drag starts while page index 2, the last of 3, is
		// current, and that alone opens HomeAc.
		guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		guide.onPageScrolled(2, 0, 0);
		Intent toHome = opened(guide, HomeAc.class);
		assertFalse(PreferenceUtil.getfirstopen(guide));
		final HomeAc home = start(HomeAc.class, toHome);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) home.findViewById(R.id.ll_hotActivity)).getChildCount() > 0;
			}
		});

		// The first-open flag cleared above persists in preferences, so this second launch skips
		// the guide.
		WelcomeAc again = Robolectric.buildActivity(WelcomeAc.class).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		opened(again, HomeAc.class);
	}
}
