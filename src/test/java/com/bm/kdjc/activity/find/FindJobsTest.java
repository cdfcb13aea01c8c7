/*
 * Tests the find tab's article lists per category, picked by the radio tabs or by the action
 * extra, with paging by pull up and reloading by pull down. The detail and comment screens are
 * started from the intent FindAc just sent, as returned by next(), so they show that article.
 * Likes, comments and replies need a login. When logged out, the screen starts LoginAc for a
 * result, and loginCode() checks the target and returns the request code. waitRowText() polls the
 * first row because replies and like counts arrive later.
 */
package com.bm.kdjc.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.near.NearAc;
import com.bm.kdjc.bean.FindResultBean;
import com.bm.kdjc.util.PreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The articles of the find tab, their detail, likes and comments. */
public class FindJobsTest extends AppTest {

	@Test
	public void browsesArticlesByCategoryWithRefreshAndPagingAndOpensOne() {
		FindAc find = start(FindAc.class, null);
		PullToRefreshListView ptr = (PullToRefreshListView) find.findViewById(R.id.pull_refresh_list_view);
		ListView lv = ptr.getRefreshableView();
		// Five rows a page: pulling up adds a sixth, and pulling down reloads back to five.
		waitRows(lv, 5);
		assertEquals("城区新开三条公交线路", text(row(lv, 0), R.id.tv_article_title));
		assertEquals("12", text(row(lv, 0), R.id.tv_dianzanCount));
		assertEquals("0", text(row(lv, 0), R.id.tv_pinglunCount));
		pullUp(ptr);
		waitRows(lv, 6);
		assertEquals("城区供暖管网检修通知", text(row(lv, 5), R.id.tv_article_title));
		pullDown(ptr);
		waitRows(lv, 5);

		// The right tab's category has two articles.
		click(find, R.id.rb_right);
		waitRows(lv, 2);
		assertEquals("周边一日游路线推荐", text(row(lv, 0), R.id.tv_article_title));

		// Position 2 is row 1, since the header takes position 0.
		lv.performItemClick(row(lv, 1), 2, 2);
		ArticleDetailActivity d = start(ArticleDetailActivity.class, next(find));
		waitText(d, R.id.tv_title, "冬季健身小贴士");
		assertEquals("运动前充分热身。", text(d, R.id.tv_body));
		assertEquals("3", text(d, R.id.tv_like));
		click(d, R.id.ll_go_pinglun);
		// The comment button passes the article's id on as content_id.
		assertEquals("6", next(d).getStringExtra("content_id"));

		click(find, R.id.btn_near);
		opened(find, NearAc.class);
		assertTrue(find.isFinishing());
	}

	@Test
	public void actionExtraPicksTheCategory() {
		// Action "2" checks the center tab and loads its category.
		FindAc find = start(FindAc.class, new Intent().putExtra("action", "2"));
		ListView lv = ((PullToRefreshListView) find.findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
		waitRows(lv, 2);
		assertTrue(((RadioButton) find.findViewById(R.id.rb_center)).isChecked());
		assertEquals("本地十大特色小吃", text(row(lv, 0), R.id.tv_article_title));

		// "1", the left tab's value, picks the left tab
		find = start(FindAc.class, new Intent().putExtra("action", "1"));
		lv = ((PullToRefreshListView) find.findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
		waitRows(lv, 5);
		assertTrue(((RadioButton) find.findViewById(R.id.rb_left)).isChecked());
	}

	@Test
	public void likesAndUnlikesAfterLoginAndShowsTheRefusal() {
		FindAc find = start(FindAc.class, null);
		PullToRefreshListView ptr = (PullToRefreshListView) find.findViewById(R.id.pull_refresh_list_view);
		ListView lv = ptr.getRefreshableView();
		waitRows(lv, 5);
		row(lv, 0).findViewById(R.id.ll_dianzan).performClick();
		// Logged out, a like asks for a login with request code 3.
		assertEquals(3, loginCode(find));

		signIn();
		row(lv, 0).findViewById(R.id.ll_dianzan).performClick();
		// another row is drawn before the reply comes: the like still counts on the liked article
		row(lv, 1);
		// Adapter position 1 is the first article, the one just liked, since the header counts as
		// 0. Reading it after row 1 was drawn checks that the reply updates that article.
		final FindResultBean.FindInfoBean liked = (FindResultBean.FindInfoBean) lv.getAdapter().getItem(1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(liked.getIs_agree());
			}
		});
		// The reply raises the count from 12 to 13 and sets is_agree to 1.
		assertEquals(13, liked.getCount_agree());
		waitRowText(lv, R.id.tv_dianzanCount, "13");
		assertEquals(R.drawable.like_yes, icon(row(lv, 0), R.id.imageView2));
		// A second tap on the liked row takes the like back.
		row(lv, 0).findViewById(R.id.ll_dianzan).performClick();
		waitRowText(lv, R.id.tv_dianzanCount, "12");
		assertEquals(R.drawable.like_no, icon(row(lv, 0), R.id.imageView2));

		// Liked on the detail screen, the list row (not reloaded) still offers a like: the server refuses it.
		lv.performItemClick(row(lv, 0), 1, 1);
		ArticleDetailActivity d = start(ArticleDetailActivity.class, next(find));
		waitText(d, R.id.tv_like, "12");
		click(d, R.id.ll_go_xihuan);
		waitText(d, R.id.tv_like, "13");
		assertEquals(R.drawable.like_yes, icon(d.findViewById(R.id.ll_go_xihuan), R.id.iv_like));
		row(lv, 0).findViewById(R.id.ll_dianzan).performClick();
		waitToast("您已经赞过了");
		// The refused like leaves the row's count as it was.
		assertEquals("12", text(row(lv, 0), R.id.tv_dianzanCount));
		pullDown(ptr);
		waitRowText(lv, R.id.tv_dianzanCount, "13");
		assertEquals(R.drawable.like_yes, icon(row(lv, 0), R.id.imageView2));
	}

	@Test
	public void commentsWithPagingAndReplies() {
		FindAc find = start(FindAc.class, null);
		ListView articles = ((PullToRefreshListView) find.findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
		waitRows(articles, 5);
		// The first article's comment link opens its comments.
		row(articles, 0).findViewById(R.id.ll_ly).performClick();
		ArticleCommentActivity c = start(ArticleCommentActivity.class, next(find));
		PullToRefreshListView ptr = (PullToRefreshListView) c.findViewById(R.id.mPullRefreshListView);
		ListView lv = ptr.getRefreshableView();
		click(c, R.id.btn_send);
		// The same request code 3 as a like.
		assertEquals(3, loginCode(c));
		signIn();
		ShadowToast.reset();
		// An empty send after login shows no toast, as the zero count below checks.
		click(c, R.id.btn_send);
		// Each sent comment becomes the first row, and the input is cleared.
		for (int n = 1; n <= 6; n++) {
			type(c, R.id.et_input, "评论" + n);
			click(c, R.id.btn_send);
			waitRowText(lv, R.id.tv_cotent, "评论" + n);
			assertEquals("", text(c, R.id.et_input));
		}
		assertEquals(0, ShadowToast.shownToastCount());
		// Six comments fill a page of five; the oldest comes in at the bottom on pull up.
		assertEquals(5, rows(lv));
		assertEquals("晋城小王", text(row(lv, 0), R.id.tv_name));
		pullUp(ptr);
		waitRows(lv, 6);
		assertEquals("评论1", text(row(lv, 5), R.id.tv_cotent));

		// Row 1 is the comment before the newest. An empty reply keeps the dialog open.
		lv.performItemClick(row(lv, 1), 2, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("回复 晋城小王", text(dialog.getWindow().getDecorView(), R.id.tv_hf_name));
		dialog.findViewById(R.id.btn_send).performClick();
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.et_input_content)).setText("回复评论5");
		dialog.findViewById(R.id.btn_send).performClick();
		assertFalse(dialog.isShowing());
		waitToast("添加评论成功");
		waitRowText(lv, R.id.tv_cotent, "回复评论5");
		// The list reloads to one page with the reply on top, naming the replied comment's author.
		waitRows(lv, 5);
		assertEquals("回复 晋城小王", text(row(lv, 0), R.id.get_parent_name));

		// Logged out, a row tap asks for the login first.
		PreferenceUtil.CleanInfo(c);
		lv.performItemClick(row(lv, 0), 1, 1);
		// A row tap uses request code 22, unlike sending.
		assertEquals(22, loginCode(c));
	}

	/** The login screen the activity opened for a result; its request code. */
	private static int loginCode(Activity a) {
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginAc.class.getName(), login.intent.getComponent().getClassName());
		return login.requestCode;
	}

	private static int icon(View v, int id) {
		// Compares by the resource id the drawable was created from, as Robolectric records it.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void waitRowText(final ListView lv, final int id, final String s) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The row count check keeps row() from being asked for a row of an empty list.
				return rows(lv) > 0 && s.equals(text(row(lv, 0), id));
			}
		});
	}
}
