/*
 * Walks the personal center and each screen it opens: profile editing, avatar pick and upload,
 * password change, favourites, my comments, points, settings, about and feedback. Each test signs
 * in where the screen needs a user and seeds data through post() to the server the tests run
 * against. It then drives the screen with clicks and typing and reads the result back from both
 * the views and the server. Asynchronous replies are awaited with waitText, waitRows or waitFor
 * rather than read at once. The private helpers find the list inside pull-refresh containers,
 * scroll it and read streams to the end.
 */
package com.bm.kdjc.activity.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.address.DeliverAddressActivity;
import com.bm.kdjc.activity.find.ArticleDetailActivity;
import com.bm.kdjc.activity.home.HomeAc;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.news.NewsActivity;
import com.bm.kdjc.activity.order.OrderManageAc;
import com.bm.kdjc.activity.shopping.ProductDetailDiscountAc;
import com.bm.kdjc.activity.shopping.ProductDetailNormalAc;
import com.bm.kdjc.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The personal center and the screens it leads to, against the server replacement. */
public class PersonalJobsTest extends AppTest {

	@Test
	public void centerShowsCountsAndOpensEachEntry() throws Exception {
		// With no user signed in, the center opens the login screen first.
		PersonalCenterAc out = start(PersonalCenterAc.class, null);
		Intent login = opened(out, LoginAc.class);
		// leaving the login screen without logging in leaves the center too, instead of opening it again
		Shadows.shadowOf(out).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(out.isFinishing());
		String uid = signIn();
		post("Cas", "AddUserFavorite", "userid", uid, "type", "goods", "content_id", "101");
		PersonalCenterAc pc = start(PersonalCenterAc.class, null);
		// The nickname and counts arrive with the user's reply, and the favourite count is 1 from
		// the one added above.
		waitText(pc, R.id.tv_nickname, "晋城小王");
		waitText(pc, R.id.tv_favourite_count, "1");
		assertEquals("500", text(pc, R.id.tv_integral_count));
		assertEquals("0", text(pc, R.id.tv_comment_count));
		// ids and opens are parallel arrays where tap i must open screen i; both the avatar and
		// the info row open the edit screen.
		int[] ids = { R.id.btn_setting, R.id.ll_person_info, R.id.picture, R.id.ll_shoucang, R.id.ll_jifen, R.id.ll_pingjia,
				R.id.rl_5, R.id.rl_6 };
		Class<?>[] opens = { SettingActivity.class, EditPersonalInfoActivity.class, EditPersonalInfoActivity.class,
				MyCollectActivity.class, MyScoreActivity.class, MyCommentActivity.class, DeliverAddressActivity.class,
				NewsActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(pc, ids[i]);
			opened(pc, opens[i]);
		}
		// Each order row must pass its tab as the type extra, and the -1 default would match none
		// of the expected values.
		int[] rows = { R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4 }, types = { 4, 3, 2, 0 };
		for (int i = 0; i < rows.length; i++) {
			click(pc, rows[i]);
			assertEquals(types[i], opened(pc, OrderManageAc.class).getIntExtra("type", -1));
		}
	}

	@Test
	public void profileAndSexAreSaved() {
		signIn();
		EditPersonalInfoActivity edit = start(EditPersonalInfoActivity.class, null);
		waitText(edit, R.id.et_nickname, "晋城小王");
		assertEquals("13800000000", text(edit, R.id.et_phone));
		// This user starts with no gender set.
		assertEquals("", text(edit, R.id.tv_gender));
		click(edit, R.id.rl_sex);
		Dialog sex = ShadowDialog.getLatestDialog();
		sex.findViewById(R.id.rbtn_gril).performClick();
		// Choosing an option closes the dialog and shows the choice straight away.
		assertFalse(sex.isShowing());
		assertEquals("女", text(edit, R.id.tv_gender));
		type(edit, R.id.et_nickname, "小王");
		type(edit, R.id.et_region, "城区");
		type(edit, R.id.et_blood, "A");
		type(edit, R.id.et_phone, "1380000");
		click(edit, R.id.btn_save);
		// A 7-digit phone number is refused on the screen before any save.
		assertEquals("手机号码格式不正确！", toast());
		type(edit, R.id.et_phone, "13912340000");
		click(edit, R.id.btn_save);
		waitFor(finished(edit));

		edit = start(EditPersonalInfoActivity.class, null);
		// Reopening reloads the profile, so every saved field is read back from the server.
		waitText(edit, R.id.et_nickname, "小王");
		assertEquals("女", text(edit, R.id.tv_gender));
		assertEquals("城区", text(edit, R.id.et_region));
		assertEquals("A", text(edit, R.id.et_blood));
		assertEquals("13912340000", text(edit, R.id.et_phone));
	}

	@Test
	public void newAvatarIsPickedCroppedAndUploaded() throws Exception {
		final String uid = signIn();
		EditPersonalInfoActivity edit = start(EditPersonalInfoActivity.class, null);
		waitText(edit, R.id.et_nickname, "晋城小王");
		click(edit, R.id.iv_picture);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_graphic).performClick();
		// pickAndCrop answers the pick and crop with a picture of that colour and returns the
		// cropped file that gets uploaded.
		File cut = pickAndCrop(edit, 0xff336699, null);
		final String[] avatar = new String[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Polls the server until the avatar points at an uploaded picture; the one-element
				// array carries the value out of the anonymous class.
				avatar[0] = post("Cas", "GetUserinfo", "userid", uid).get("avatar").getAsString();
				return avatar[0].contains("/img/up/");
			}
		});
		// The uploaded bytes must equal the cropped file exactly.
		assertArrayEquals(read(new FileInputStream(cut)), read(new URL(avatar[0]).openStream()));
	}

	/** The colour in the middle of the picture that the view shows, 0 while it shows no bitmap. */
	static int shown(ImageView iv) {
		// A view with no bitmap gives 0, which never equals the opaque colours the tests wait for.
		if (!(iv.getDrawable() instanceof BitmapDrawable))
			return 0;
		Bitmap bm = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		// Integer division picks the middle pixel, for example (50, 50) on a 100 × 100 bitmap.
		return bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
	}

	@Test
	public void aSecondNewAvatarShowsOnTheProfileToo() throws Exception {
		signIn();
		EditPersonalInfoActivity edit = start(EditPersonalInfoActivity.class, null);
		waitText(edit, R.id.et_nickname, "晋城小王");
		final ImageView iv = (ImageView) edit.findViewById(R.id.iv_picture);
		// The second wait can only end if the view switches to the new picture instead of keeping
		// the first.
		for (final int color : new int[] { 0xffff0000, 0xff0000ff }) {
			click(edit, R.id.iv_picture);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_graphic).performClick();
			pickAndCrop(edit, color, null);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return shown(iv) == color;
				}
			});
		}
	}

	@Test
	public void passwordChangeNeedsTheOldOne() {
		signIn();
		ResetPSWActivity reset = start(ResetPSWActivity.class, null);
		click(reset, R.id.btn_submit);
		// Empty fields are refused first, before the match and length checks.
		assertEquals("密码不能为空！", toast());
		type(reset, R.id.et_old_psw, "123456");
		type(reset, R.id.et_new_psw, "654321");
		type(reset, R.id.et_new_psw_again, "654320");
		click(reset, R.id.btn_submit);
		assertEquals("两次密码不一致！", toast());
		type(reset, R.id.et_new_psw, "65432");
		type(reset, R.id.et_new_psw_again, "65432");
		click(reset, R.id.btn_submit);
		// Five characters fall below the 6-12 range, a check that runs once the two new passwords
		// match.
		assertEquals("密码长度为6-12位！", toast());
		type(reset, R.id.et_old_psw, "111111");
		type(reset, R.id.et_new_psw, "654321");
		type(reset, R.id.et_new_psw_again, "654321");
		click(reset, R.id.btn_submit);
		// The server refuses a wrong old password, and the screen stays open.
		waitToast("原密码错误");
		assertFalse(reset.isFinishing());
		type(reset, R.id.et_old_psw, "123456");
		click(reset, R.id.btn_submit);
		waitFor(finished(reset));

		// Logging in with the new password proves the change reached the server.
		logIn("13800000000", "654321");
	}

	@Test
	public void favouritesOpenByTypeAndSwipeAway() throws Exception {
		String uid = signIn();
		post("Cas", "AddUserFavorite", "userid", uid, "type", "goods", "content_id", "101");
		post("Cas", "AddUserFavorite", "userid", uid, "type", "goods", "content_id", "201");
		post("Cas", "AddUserFavorite", "userid", uid, "type", "article", "content_id", "1");
		MyCollectActivity fav = start(MyCollectActivity.class, null);
		// Two goods and one article are favourites, and the goods tab lists only the 2 goods.
		ListView lv = list(fav);
		waitRows(lv, 2);
		View row = row(lv, 1);
		assertEquals("沁州黄小米 2.5kg", text(row, R.id.name));
		assertEquals("39.90元", text(row, R.id.discount_price));
		assertEquals("原价49.90元", text(row, R.id.price));
		// Row 1 is goods 101, a normal product, so row 0 (goods 201) opens the discount detail
		// instead.
		lv.performItemClick(row, 1, 1);
		opened(fav, ProductDetailNormalAc.class, "goods_id", "101");
		lv.performItemClick(row(lv, 0), 0, 0);
		opened(fav, ProductDetailDiscountAc.class);

		// The article tab reloads the same list with the one article.
		click(fav, R.id.rb_article);
		waitRows(lv, 1);
		row = row(lv, 0);
		assertEquals("城区新开三条公交线路", text(row, R.id.name));
		lv.performItemClick(row, 0, 0);
		opened(fav, ArticleDetailActivity.class, "content_id", "1");
		// the row's swipe menu: its delete item
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		waitToast("删除用户收藏成功");
		waitRows(lv, 0);
		// The delete reached the server, because the article favourites list is now empty.
		assertEquals(0, post("Cas", "GetUserFavorite", "userid", uid, "type", "article").getAsJsonArray("data").size());
	}

	@Test
	public void myCommentsPullBothWaysAndDelete() throws Exception {
		final String uid = signIn();
		for (int i = 1; i <= 7; i++)
			post("Comment", "AddComment", "userid", uid, "content_id", "1", "body", "评论" + i);
		MyCommentActivity mine = start(MyCommentActivity.class, null);
		final ListView lv = list(mine);
		click(mine, R.id.rb_article);
		waitRows(lv, 5);
		View row = row(lv, 0);
		assertEquals("评论7", text(row, R.id.tv_content_airtcle));
		assertEquals("城区新开三条公交线路", text(row, R.id.tv_title));
		// Scrolled to its last row, a drag up loads page 2 for 5 + 2 = 7 rows; scrolled to the
		// top, a drag down refreshes back to 5.
		scroll(lv, 4);
		drag(mine.findViewById(R.id.lv), 1510, 10);
		waitRows(lv, 7);
		scroll(lv, 0);
		drag(mine.findViewById(R.id.lv), 10, 1510);
		waitRows(lv, 5);
		scroll(lv, 4);
		drag(mine.findViewById(R.id.lv), 1510, 10);
		waitRows(lv, 7);
		// deleted from page 2: the list is reloaded from page 1
		row.findViewById(R.id.ibtn_delete).performClick();
		waitToast("删除成功");
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The server's total falling from 7 to 6 shows the delete went through.
				return "6".equals(post("Comment", "GetCommentForMe", "userid", uid, "category_id", "1").get("totalnum").getAsString());
			}
		});
		// The old page still has 5 rows: wait for the reload that follows the delete.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "评论6".equals(text(row(lv, 0), R.id.tv_content_airtcle));
			}
		});
		// 5 rows: after the reload only page 1 of the 6 remaining comments is loaded.
		assertEquals(5, lv.getAdapter().getCount());
	}

	@Test
	public void pointsShowTheBalanceAndHistory() {
		signIn();
		MyScoreActivity score = start(MyScoreActivity.class, null);
		// The balance comes from the server, and the first of the 3 history rows is a use of 60
		// points.
		waitText(score, R.id.tv_integral, "您的当前积分是：500分");
		ListView lv = (ListView) score.findViewById(R.id.lv_personal_myscore);
		assertEquals(3, lv.getAdapter().getCount());
		View row = row(lv, 0);
		assertEquals("订单抵扣", text(row, R.id.tv_remark));
		assertEquals("使用", text(row, R.id.tv_type));
		assertEquals("-60分", text(row, R.id.tv_score));
	}

	@Test
	public void settingsSwitchPushShowTheServicePhoneAndLogOut() {
		signIn();
		SettingActivity set = start(SettingActivity.class, null);
		waitText(set, R.id.tv_telphone, "0356-2028888");
		// Unchecking the box turns push off both in the stored preference and in the push service,
		// and a second tap turns both back on.
		click(set, R.id.ck_agreement);
		assertFalse(PreferenceUtil.get_push_status(set));
		assertTrue(cn.jpush.android.api.JPushInterface.isPushStopped(set));
		click(set, R.id.ck_agreement);
		assertTrue(PreferenceUtil.get_push_status(set));
		assertFalse(cn.jpush.android.api.JPushInterface.isPushStopped(set));
		click(set, R.id.rl_about);
		opened(set, AboutActivity.class);
		click(set, R.id.rl_ly);
		opened(set, GiveMeMessageAc.class);
		// Logging out opens the home screen, closes settings and clears the stored login status
		// and user id.
		click(set, R.id.btn_tuichu);
		opened(set, HomeAc.class);
		assertTrue(set.isFinishing());
		assertFalse(PreferenceUtil.getLoginStatus(set));
		assertNull(PreferenceUtil.getUserId(set));
	}

	@Test
	public void tappingTheServicePhoneCallsIt() {
		// No sign-in is needed, because the service phone is fetched without a user.
		SettingActivity set = start(SettingActivity.class, null);
		waitText(set, R.id.tv_telphone, "0356-2028888");
		click(set, R.id.tv_telphone);
		Intent call = next(set);
		// The tap places the call directly with ACTION_CALL and a tel: URI built from the shown
		// number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0356-2028888", call.getData().toString());
	}

	@Test
	public void aboutShowsTheServerVersionAndChecksForUpdates() {
		AboutActivity about = start(AboutActivity.class, null);
		// The version shown comes from the server reply, and the update check then reports a newer
		// version.
		waitText(about, R.id.tv_version_code, "2");
		click(about, R.id.btn_check);
		waitToast("发现新版本1.1.0");
	}

	@Test
	public void feedbackIsStoredAndABlankOneRefused() throws Exception {
		signIn();
		GiveMeMessageAc msg = start(GiveMeMessageAc.class, null);
		click(msg, R.id.btn_commit);
		assertEquals("请输入留言内容", toast());
		// A message of only spaces passes the screen's empty check but is refused by the server,
		// and the screen stays open.
		type(msg, R.id.et_message, "   ");
		click(msg, R.id.btn_commit);
		waitToast("留言上传失败");
		assertFalse(msg.isFinishing());
		type(msg, R.id.et_message, "希望多上些本地特产");
		click(msg, R.id.btn_commit);
		waitToast("感谢您提供的宝贵意见！");
		assertTrue(msg.isFinishing());
		// Reads the server's stored feedback by reflection through its fields and checks that the
		// sent text is there.
		assertTrue(field(field(field(server(), "api"), "s"), "feedback").toString().contains("希望多上些本地特产"));
	}

	// ---------------------------------------------------------------- helpers

	/** The screen's list R.id.lv (Ioc puts a pull-refresh list into a container of the same id). */
	private static ListView list(Activity a) {
		View v = a.findViewById(R.id.lv);
		// When R.id.lv is not itself a list, its child 1 is taken as the inner list.
		return (ListView) (v instanceof ListView ? v : ((ViewGroup) v).getChildAt(1));
	}

	/** Scrolls the list to show that row, as a finger would, and lets it lay out. */
	private static void scroll(ListView lv, int row) {
		lv.setSelection(row);
		// Idling the main looper for a second lets layout and the posted scroll work run.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		// Copies chunks until read() returns -1 at the end of the stream.
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}
}
