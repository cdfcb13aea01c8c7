package com.bm.kdjc.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.near.NearAc;
import com.bm.kdjc.util.PreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** D1-D4: the articles of the find tab, their detail, likes and comments. */
public class FindJobsTest extends AppTest {

	@Test
	public void browsesArticlesByCategoryWithRefreshAndPagingAndOpensOne() {
		FindAc find = start(FindAc.class, null);
		PullToRefreshListView ptr = list(find, R.id.pull_refresh_list_view);
		waitRows(ptr, 5);
		assertEquals("城区新开三条公交线路", text(row(ptr, 0), R.id.tv_article_title));
		assertEquals("12", text(row(ptr, 0), R.id.tv_dianzanCount));
		assertEquals("0", text(row(ptr, 0), R.id.tv_pinglunCount));
		lastRow(ptr);
		waitRows(ptr, 6);
		assertEquals("城区供暖管网检修通知", text(row(ptr, 5), R.id.tv_article_title));
		pull(ptr);
		waitRows(ptr, 5);

		click(find, R.id.rb_right);
		waitRows(ptr, 2);
		assertEquals("周边一日游路线推荐", text(row(ptr, 0), R.id.tv_article_title));

		ptr.getRefreshableView().performItemClick(row(ptr, 1), 2, 2);
		final ArticleDetailActivity d = start(ArticleDetailActivity.class, next(find));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "冬季健身小贴士".equals(text(d, R.id.tv_title));
			}
		});
		assertEquals("运动前充分热身。", text(d, R.id.tv_body));
		assertEquals("3", text(d, R.id.tv_like));
		click(d, R.id.ll_go_pinglun);
		assertEquals("6", next(d).getStringExtra("content_id"));

		click(find, R.id.btn_near);
		assertEquals(NearAc.class.getName(), next(find).getComponent().getClassName());
		assertTrue(find.isFinishing());
	}

	@Test
	public void actionExtraPicksTheCategory() {
		FindAc find = start(FindAc.class, new Intent().putExtra("action", "2"));
		PullToRefreshListView ptr = list(find, R.id.pull_refresh_list_view);
		waitRows(ptr, 2);
		assertTrue(((RadioButton) find.findViewById(R.id.rb_center)).isChecked());
		assertEquals("本地十大特色小吃", text(row(ptr, 0), R.id.tv_article_title));
	}

	@Test
	public void likesAndUnlikesAfterLoginAndShowsTheRefusal() {
		FindAc find = start(FindAc.class, null);
		final PullToRefreshListView ptr = list(find, R.id.pull_refresh_list_view);
		waitRows(ptr, 5);
		row(ptr, 0).findViewById(R.id.ll_dianzan).performClick();
		assertEquals(3, loginCode(find));

		signIn();
		row(ptr, 0).findViewById(R.id.ll_dianzan).performClick();
		waitRowText(ptr, R.id.tv_dianzanCount, "13");
		assertEquals(R.drawable.like_yes, icon(row(ptr, 0), R.id.imageView2));
		row(ptr, 0).findViewById(R.id.ll_dianzan).performClick();
		waitRowText(ptr, R.id.tv_dianzanCount, "12");
		assertEquals(R.drawable.like_no, icon(row(ptr, 0), R.id.imageView2));

		// Liked on the detail screen, the list row (not reloaded) still offers a like: the server refuses it.
		ptr.getRefreshableView().performItemClick(row(ptr, 0), 1, 1);
		final ArticleDetailActivity d = start(ArticleDetailActivity.class, next(find));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "12".equals(text(d, R.id.tv_like));
			}
		});
		click(d, R.id.ll_go_xihuan);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "13".equals(text(d, R.id.tv_like));
			}
		});
		assertEquals(R.drawable.like_yes, icon(d.findViewById(R.id.ll_go_xihuan), R.id.iv_like));
		row(ptr, 0).findViewById(R.id.ll_dianzan).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "您已经赞过了".equals(toast());
			}
		});
		assertEquals("12", text(row(ptr, 0), R.id.tv_dianzanCount));
		pull(ptr);
		waitRowText(ptr, R.id.tv_dianzanCount, "13");
		assertEquals(R.drawable.like_yes, icon(row(ptr, 0), R.id.imageView2));
	}

	@Test
	public void commentsWithPagingAndReplies() {
		FindAc find = start(FindAc.class, null);
		PullToRefreshListView articles = list(find, R.id.pull_refresh_list_view);
		waitRows(articles, 5);
		row(articles, 0).findViewById(R.id.ll_ly).performClick();
		Intent intent = next(find);
		final ArticleCommentActivity c = start(ArticleCommentActivity.class, intent);
		final PullToRefreshListView ptr = list(c, R.id.mPullRefreshListView);
		click(c, R.id.btn_send);
		assertEquals(3, loginCode(c));
		signIn();
		ShadowToast.reset();
		click(c, R.id.btn_send);
		for (int n = 1; n <= 6; n++) {
			type(c, R.id.et_input, "评论" + n);
			click(c, R.id.btn_send);
			waitRowText(ptr, R.id.tv_cotent, "评论" + n);
			assertEquals("", text(c, R.id.et_input));
		}
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(5, rows(ptr));
		assertEquals("晋城小王", text(row(ptr, 0), R.id.tv_name));
		lastRow(ptr);
		waitRows(ptr, 6);
		assertEquals("评论1", text(row(ptr, 5), R.id.tv_cotent));

		ptr.getRefreshableView().performItemClick(row(ptr, 1), 2, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("回复 晋城小王", ((TextView) dialog.findViewById(R.id.tv_hf_name)).getText().toString());
		dialog.findViewById(R.id.btn_send).performClick();
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.et_input_content)).setText("回复评论5");
		dialog.findViewById(R.id.btn_send).performClick();
		assertFalse(dialog.isShowing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "添加评论成功".equals(toast());
			}
		});
		waitRowText(ptr, R.id.tv_cotent, "回复评论5");
		waitRows(ptr, 5);
		assertEquals("回复 晋城小王", text(row(ptr, 0), R.id.get_parent_name));

		// Logged out, a row tap asks for the login first.
		PreferenceUtil.CleanInfo(c);
		ptr.getRefreshableView().performItemClick(row(ptr, 0), 1, 1);
		assertEquals(22, loginCode(c));
	}

	/** The login screen the activity opened for a result; its request code. */
	private static int loginCode(Activity a) {
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginAc.class.getName(), login.intent.getComponent().getClassName());
		return login.requestCode;
	}

	private static PullToRefreshListView list(Activity a, int id) {
		return (PullToRefreshListView) a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int icon(View v, int id) {
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Row i below the pull header, as the list's adapter binds it. */
	private static View row(PullToRefreshListView ptr, int i) {
		ListView lv = ptr.getRefreshableView();
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static int rows(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static void waitRows(final PullToRefreshListView ptr, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(ptr) == n;
			}
		});
	}

	private static void waitRowText(final PullToRefreshListView ptr, final int id, final String s) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(ptr) > 0 && s.equals(text(row(ptr, 0), id));
			}
		});
	}

	/** The user pulls the list down and lets go: the widget refreshes and calls its listener; waits for the reply. */
	@SuppressWarnings("unchecked")
	static void pull(final PullToRefreshBase<ListView> ptr) {
		try {
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			f.setAccessible(true);
			ptr.setRefreshing(false);
			((PullToRefreshBase.OnRefreshListener<ListView>) f.get(ptr)).onRefresh(ptr);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ptr.isRefreshing();
			}
		});
	}

	/** The user scrolls to the last row and stops: the widget's own scroll listener sees it. */
	static void lastRow(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		int n = lv.getAdapter().getCount();
		ptr.onScroll(lv, 0, n, n);
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
