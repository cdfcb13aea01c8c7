/*
 * Checks the tab bar of the home and find screens and the double-BACK exit. A tab tap starts that
 * tab's screen and finishes the current one. The personal tab is the exception: when logged out it
 * opens the login screen and keeps the current tab. The exit test advances the main looper to time
 * the two-second window and catches System.exit with a SecurityManager.
 */
package com.bm.kdjc.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.bm.kdjc.AppTest;
import com.bm.kdjc.MyApplication;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.find.FindAc;
import com.bm.kdjc.activity.home.HomeAc;
import com.bm.kdjc.activity.home.SearchActivity;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.personal.PersonalCenterAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** The tab bar, and leaving the app with BACK. */
public class ShellTest extends AppTest {

	@Test
	public void tabsReplaceTheScreenAndPersonalAsksForLogin() {
		HomeAc home = start(HomeAc.class, null);
		assertTrue(checked(home, R.id.btn_home));
		// Tapping the tab already shown starts nothing.
		click(home, R.id.btn_home);
		assertNull(next(home));
		click(home, R.id.btn_find);
		Intent toFind = opened(home, FindAc.class);
		assertTrue(home.isFinishing());

		// Built from the intent that home sent, as the app would start it.
		ActivityController<FindAc> c = Robolectric.buildActivity(FindAc.class, toFind).setup();
		FindAc find = c.get();
		assertTrue(checked(find, R.id.btn_find));
		click(find, R.id.btn_personal);
		opened(find, LoginAc.class);
		assertFalse(find.isFinishing());
		// Pausing and resuming, as when coming back from login, leaves the find tab checked.
		c.pause().resume();
		assertTrue(checked(find, R.id.btn_find));

		signIn();
		click(find, R.id.btn_personal);
		opened(find, PersonalCenterAc.class);
		assertTrue(find.isFinishing());
		// the replaced screen, once destroyed, is no longer kept for the exit
		assertTrue(((MyApplication) find.getApplication()).activitys.contains(find));
		c.destroy();
		assertFalse(((MyApplication) find.getApplication()).activitys.contains(find));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		SearchActivity other = start(SearchActivity.class, null);
		back(other);
		assertTrue(other.isFinishing());

		HomeAc home = start(HomeAc.class, null);
		back(home);
		assertEquals("再按一次退出应用!", toast());
		assertFalse(home.isFinishing());
		// 2100 ms lets the two-second window lapse, so the next BACK counts as a first press and
		// toasts again. reset() keeps the old toast from matching.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		ShadowToast.reset();
		back(home);
		assertEquals("再按一次退出应用!", toast());
		// 1500 ms stays inside the window, so the next BACK exits.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		final int[] status = { -1 };
		// The empty permission checks let everything else run. checkExit records the status and
		// throws, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkPermission(Permission perm, Object context) {
			}

			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException("exit");
			}
		});
		try {
			back(home);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals(0, status[0]);
		} finally {
			// Restored even when the exit is missed, so later tests run without the manager.
			System.setSecurityManager(null);
		}
		assertTrue(home.isFinishing());
	}

	private static boolean checked(Activity a, int id) {
		return ((RadioButton) a.findViewById(id)).isChecked();
	}
}
