/*
 * Drives the goods list, the normal product detail and the full comment list through Robolectric,
 * using the AppTest helpers to start screens, click, wait for rows and check which screen was
 * started with which extras. Every test opens its own screens. The cart, buy and favourite steps
 * either call signIn first or expect the login screen instead. Expected names, prices and counts
 * belong to the goods ids the tests pass in: 101, 102, 104 and 107.
 */
package com.bm.kdjc.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.home.DisplayPictrueActivity;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.near.ShopProduceActivity;
import com.bm.kdjc.activity.order.ConfirmOrderActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The goods list, the normal product detail (spec, cart, buy, favourite, share, shop, description), the comments. */
public class ShoppingJobsTest extends AppTest {

	/**
	 * The goods list and the comment list both carry their pull-to-refresh list under this same
	 * id, so one helper serves both screens.
	 */
	static PullToRefreshListView ptr(Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.mPullRefreshListView);
	}

	@Test
	public void goodsListSortsFiltersSearchesPagesAndOpensAGood() {
		ShoppingAc a = start(ShoppingAc.class, null);
		ListView lv = ptr(a).getRefreshableView();
		// The first page holds five goods. Pulling up appends the next page, and the wait for
		// seven shows that page brings two more.
		waitRows(lv, 5);
		pullUp(ptr(a));
		waitRows(lv, 7);

		click(a, R.id.ll_order_type);
		PopupWindow sort = popup();
		assertTrue(sort.isShowing());
		((ListView) sort.getContentView().findViewById(R.id.lv_pop_shop_type)).performItemClick(null, 4, 4);
		assertFalse(sort.isShowing());
		waitRows(lv, 5);
		assertEquals("无线蓝牙耳机", text(row(lv, 0), R.id.description));
		assertEquals("￥129.00", text(row(lv, 0), R.id.tv_price));

		click(a, R.id.ll_product_type);
		PopupWindow type = popup();
		assertTrue(type.isShowing());
		ListView right = (ListView) type.getContentView().findViewById(R.id.pop_listview_right);
		((ListView) type.getContentView().findViewById(R.id.pop_listview_left)).performItemClick(null, 1, 1);
		assertEquals("新鲜水果", text(row(right, 0), R.id.right_item_name));
		right.performItemClick(null, 0, 0);
		waitRows(lv, 1);
		assertEquals("高平红富士苹果", text(row(lv, 0), R.id.description));

		type(a, R.id.et_input, "耳机");
		click(a, R.id.btn_search);
		// Both the count and the name are checked because the category filter already left exactly
		// one row. A count of one alone would pass before the search result arrived.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(lv) == 1 && "无线蓝牙耳机".equals(text(row(lv, 0), R.id.description));
			}
		});
		// a refresh keeps to the search, not to the category picked before it
		ShadowToast.reset();
		pullDown(ptr(a));
		settle();
		assertNull(toast());
		assertEquals("无线蓝牙耳机", text(row(lv, 0), R.id.description));
		// Position 1 is the good that row(lv, 0) reads, so the searched good 107 is the one
		// opened.
		lv.performItemClick(null, 1, 1);
		opened(a, ProductDetailNormalAc.class, "goods_id", "107");
	}

	@Test
	public void goodsListRules() {
		ShoppingAc a = start(ShoppingAc.class, null);
		ListView lv = ptr(a).getRefreshableView();
		waitRows(lv, 5);
		// An empty keyword is ignored: no toast appears and the five loaded rows stay.
		type(a, R.id.et_input, "");
		click(a, R.id.btn_search);
		assertNull(toast());
		assertEquals(5, rows(lv));
		// A keyword with no match raises a toast and also empties the list, rather than keeping
		// the earlier rows.
		type(a, R.id.et_input, "没有这种东西");
		click(a, R.id.btn_search);
		waitToast("没有查找到商品");
		assertEquals(0, rows(lv));

		// Signed out, the cart icon leads to login. The same tap after signIn reaches the cart
		// itself.
		click(a, R.id.iv_gouwuce);
		opened(a, LoginAc.class);
		signIn();
		click(a, R.id.iv_gouwuce);
		opened(a, ShoppingCartAc.class);
	}

	@Test
	public void productDetailShowsTheGoodItsCommentsRecommendationsShopAndDescription() {
		ProductDetailNormalAc d = detail(ProductDetailNormalAc.class, "goods_id", "101");
		assertEquals("沁州黄小米 2.5kg", text(d, R.id.tv_name));
		assertEquals("￥39.90", text(d, R.id.tv_price));
		assertEquals("35", text(d, R.id.tv_buy_count));
		assertEquals("8", text(d, R.id.tv_count_favourite));
		assertEquals(4f, ((RatingBar) d.findViewById(R.id.rb_level)).getRating(), 0f);
		assertEquals("兰花生活超市", text(d, R.id.tv_shop_name));
		// The picture strip is counted through the ViewPager inside it, one page per picture of
		// goods 101.
		assertEquals(5, find(d.findViewById(R.id.slidingPlayView), ViewPager.class).getAdapter().getCount());
		ListView comments = (ListView) d.findViewById(R.id.lv_comment);
		// The detail screen shows three comments, newest first. The first one's photo row has one
		// child per photo.
		assertEquals(3, comments.getAdapter().getCount());
		View newest = row(comments, 0);
		assertEquals("泽州老赵", text(newest, R.id.tv_name));
		assertEquals("晒一下收到的小米。", text(newest, R.id.tv_content));
		assertEquals(3, ((ViewGroup) newest.findViewById(R.id.ll_saitu)).getChildCount());

		GridView recommended = (GridView) d.findViewById(R.id.gv_recommed);
		assertEquals(4, recommended.getAdapter().getCount());
		assertEquals("高平红富士苹果", text(row(recommended, 2), R.id.tv_productName));
		// Recommendation position 2 carries goods 104, so the tap reopens this same screen class
		// for that good.
		recommended.performItemClick(null, 2, 2);
		opened(d, ProductDetailNormalAc.class, "goods_id", "104");

		click(d, R.id.ll_shop_introduce);
		opened(d, ShopProduceActivity.class, "store_id", "4");

		click(d, R.id.rl_product_detail);
		// The description screen is started from the intent the click produced. Its WebView gets
		// the text through loadDataWithBaseURL, which is why the shadow's last call is read.
		ProductDetailAc description = start(ProductDetailAc.class, next(d));
		assertTrue(shadowOf((android.webkit.WebView) description.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
				.contains("山西小米"));

		// Goods 102 has no comments. The title switches to the empty text and the more-comments
		// button is removed from layout, not just hidden.
		ProductDetailNormalAc none = detail(ProductDetailNormalAc.class, "goods_id", "102");
		assertEquals("暂无商品评价", text(none, R.id.tv_comment_title));
		assertEquals(View.GONE, none.findViewById(R.id.btn_addMore).getVisibility());
	}

	@Test
	public void specAndQuantityThenAddToCartAndBuyNow() {
		signIn();
		ProductDetailNormalAc d = detail(ProductDetailNormalAc.class, "goods_id", "101");
		click(d, R.id.btn_addCart);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("库存200件", text(dialog.getWindow().getDecorView(), R.id.tv_stock));
		// Picking spec item 1 chooses the 5kg spec, which later comes back as id 2 in the buy
		// intent.
		find(dialog.getWindow().getDecorView(), GridView.class).performItemClick(null, 1, 1);
		click(dialog.findViewById(R.id.ibtn_jia));
		click(dialog.findViewById(R.id.ibtn_jia));
		click(dialog.findViewById(R.id.ibtn_jia));
		// The count starts at 1. Three pluses and one minus give 1 + 3 - 1 = 3.
		click(dialog.findViewById(R.id.ibtn_jian));
		assertEquals("3", text(dialog.getWindow().getDecorView(), R.id.tv_shuliang));
		click(dialog.findViewById(R.id.btn_commit));
		assertFalse(dialog.isShowing());
		waitToast("商品添加成功，可在购物车中查看");

		click(d, R.id.tv_shopping_cart);
		ShoppingCartAc cart = start(ShoppingCartAc.class, opened(d, ShoppingCartAc.class));
		ListView lines = (ListView) cart.findViewById(R.id.lv);
		waitRows(lines, 1);
		assertEquals("沁州黄小米 2.5kg", text(row(lines, 0), R.id.tv_name));
		assertEquals("3", text(row(lines, 0), R.id.tv_shuliang));
		// The spec label can carry padding around the name, hence the trim.
		assertEquals("5kg", text(row(lines, 0), R.id.tv_spec).trim());

		// Buy now takes the spec and quantity already picked in the dialog, so it starts the order
		// screen directly: 39.90 × 3 = 119.70 is passed under the extra key as the code spells it.
		click(d, R.id.btn_buy);
		Intent i = opened(d, ConfirmOrderActivity.class, "goods_id", "101");
		assertEquals("[{\"id\":\"2\",\"name\":\"5kg\"}]", i.getStringExtra("spec"));
		assertEquals(3, i.getIntExtra("quantity", 0));
		assertEquals("119.70", i.getStringExtra("toltal_money"));
		assertEquals("共计：119.70元", text(start(ConfirmOrderActivity.class, i), R.id.tv_total_money));
	}

	@Test
	public void buyingAsksForLoginThenForTheSpecAndLimitsTheQuantity() {
		ProductDetailNormalAc d = detail(ProductDetailNormalAc.class, "goods_id", "107");
		String unlogged = d.getString(R.string.remind_unlogin);
		// Signed out, each of the four actions starts login. Only add-to-cart also shows the
		// unlogged reminder toast.
		click(d, R.id.btn_addCart);
		assertEquals(unlogged, toast());
		opened(d, LoginAc.class);
		click(d, R.id.btn_buy);
		opened(d, LoginAc.class);
		click(d, R.id.tv_shopping_cart);
		opened(d, LoginAc.class);
		click(d, R.id.iv_favourite);
		// Favourite starts login for a result with request code 3, so the screen can pick the
		// login outcome up on return.
		assertEquals(3, shadowOf(d).getNextStartedActivityForResult().requestCode);
		opened(d, LoginAc.class);

		signIn();
		click(d, R.id.btn_buy);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Minus at 1 leaves the count at 1, so 1 is the floor.
		click(dialog.findViewById(R.id.ibtn_jian));
		assertEquals("1", text(dialog.getWindow().getDecorView(), R.id.tv_shuliang));
		for (int n = 0; n < 40; n++)
			click(dialog.findViewById(R.id.ibtn_jia));
		// Forty pluses from 1 would reach 41 with no cap. The count stops at 40 and the last
		// refused press raises the stock toast.
		assertEquals("40", text(dialog.getWindow().getDecorView(), R.id.tv_shuliang));
		assertEquals("库存不足！", toast());
		click(dialog.findViewById(R.id.btn_commit));
		// Committing here starts no screen, and the buy button brings the dialog up again.
		assertNull(next(d));
		click(d, R.id.btn_buy);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void favouriteAndUnfavouriteThenShare() {
		signIn();
		ProductDetailNormalAc d = detail(ProductDetailNormalAc.class, "goods_id", "104");
		// The favourite state is read from the drawable resource behind the icon, since the icon
		// has no text.
		assertEquals(R.drawable.shoucang_no, shadowOf(d.findViewById(R.id.iv_favourite).getBackground()).getCreatedFromResId());
		click(d, R.id.iv_favourite);
		waitText(d, R.id.tv_count_favourite, "16");
		assertEquals(R.drawable.shoucang_yes, shadowOf(d.findViewById(R.id.iv_favourite).getBackground()).getCreatedFromResId());
		// A freshly opened detail for 104 shows the new count and the filled icon, so the
		// favourite is kept beyond the one screen.
		ProductDetailNormalAc again = detail(ProductDetailNormalAc.class, "goods_id", "104");
		assertEquals("16", text(again, R.id.tv_count_favourite));
		assertEquals(R.drawable.shoucang_yes, shadowOf(again.findViewById(R.id.iv_favourite).getBackground()).getCreatedFromResId());
		click(again, R.id.iv_favourite);
		// Undoing the favourite brings the count back from 16 to 15 and restores the empty icon.
		waitText(again, R.id.tv_count_favourite, "15");
		assertEquals(R.drawable.shoucang_no, shadowOf(again.findViewById(R.id.iv_favourite).getBackground()).getCreatedFromResId());

		click(d, R.id.iv_zhuanfa);
		PopupWindow share = popup();
		assertTrue(share.isShowing());
		click(share.getContentView().findViewById(R.id.ll_zf_qq));
		// Choosing a share target closes the share popup.
		assertFalse(share.isShowing());
	}

	@Test
	public void allCommentsWithPagingAndPhotosEnlarged() {
		ProductDetailNormalAc d = detail(ProductDetailNormalAc.class, "goods_id", "101");
		click(d, R.id.btn_addMore);
		ProductCommentActivity c = start(ProductCommentActivity.class, next(d));
		ListView lv = ptr(c).getRefreshableView();
		// Comments come five to a page. A pull-up adds the sixth, and the older comment lands at
		// the end.
		waitRows(lv, 5);
		pullUp(ptr(c));
		waitRows(lv, 6);
		assertEquals("小米很香，熬粥好喝。", text(row(lv, 5), R.id.tv_content));
		pullDown(ptr(c));
		// Pulling down reloads only the first page, dropping back to five rows.
		waitRows(lv, 5);
		final ProductCommentActivity failing = c;
		offline(new Runnable() {
			public void run() {
				pullDown(ptr(failing)); // a failed comment request ends the refresh too
			}
		});

		View newest = row(lv, 0);
		// Tapping the second photo (index 1) of the newest comment opens the picture viewer on
		// page 1 of its 3 photos.
		click(((ViewGroup) newest.findViewById(R.id.ll_saitu)).getChildAt(1));
		DisplayPictrueActivity big = start(DisplayPictrueActivity.class, opened(c, DisplayPictrueActivity.class));
		assertEquals("3", text(big, R.id.tv_totalpage));
		assertEquals(1, ((ViewPager) big.findViewById(R.id.vp)).getCurrentItem());
	}
}
