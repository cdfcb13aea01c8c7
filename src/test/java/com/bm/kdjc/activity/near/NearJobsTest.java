/*
 * Covers NearAc's store list, its filter popups and keyword search, the store map, the store
 * profile, recruitment and the store goods list. Lists are compared through names and waitNames,
 * which poll until the shown names equal the expected list exactly and in order, so the server's
 * order is part of every check. pick drives the two-column filter popup and checks that it closes
 * after each choice. Distances depend on the coordinates stored in preferences before NearAc
 * starts.
 */
package com.bm.kdjc.activity.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.find.FindAc;
import com.bm.kdjc.activity.home.DisplayPictrueActivity;
import com.bm.kdjc.activity.login.LoginAc;
import com.bm.kdjc.activity.shopping.ProductDetailNormalAc;
import com.bm.kdjc.activity.shopping.ShoppingCartAc;
import com.bm.kdjc.util.PreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The stores near the user, their map, profile, recruitment and goods. */
public class NearJobsTest extends AppTest {

	@Test
	public void filtersNearbyStoresAndShowsThemOnTheMap() {
		// At this stored point the first store shows 0米.
		PreferenceUtil.setLatitude(RuntimeEnvironment.getApplication(), 35.4990);
		PreferenceUtil.setLongitude(RuntimeEnvironment.getApplication(), 112.8520);
		NearAc near = start(NearAc.class, null);
		ListView lv = (ListView) near.findViewById(R.id.lv_near);
		waitNames(lv, "老城味道饭庄", "凤城便利店", "兰花生活超市", "太行小吃城", "甜蜜时光甜品", "泽州健身会所", "高平鲜果铺");
		assertEquals("0米", text(row(lv, 0), R.id.tv_mi));
		assertEquals("地道家常菜，提供外卖", text(row(lv, 0), R.id.tv_description));

		// Left row 1 with right row 0 filters by distance and labels the button 附近500m; left row 2
		// with right row 4 chooses a district instead, and the label becomes that entry.
		pick(near, R.id.rb_near, 1, 0);
		assertEquals("附近500m", text(near, R.id.rb_near));
		waitNames(lv, "老城味道饭庄", "凤城便利店");
		pick(near, R.id.rb_near, 2, 4);
		assertEquals("泽州县", text(near, R.id.rb_near));
		waitNames(lv, "甜蜜时光甜品", "泽州健身会所");
		// The type filter combines with the district filter, leaving one of the district's two
		// stores.
		pick(near, R.id.rb_type, 1, 2);
		assertEquals("甜品饮品", text(near, R.id.rb_type));
		waitNames(lv, "甜蜜时光甜品");
		// Right -1 skips the right column; left row 0 resets the type to 全部, which brings both
		// district stores back.
		pick(near, R.id.rb_type, 0, -1);
		assertEquals("全部", text(near, R.id.rb_type));
		waitNames(lv, "甜蜜时光甜品", "泽州健身会所");

		// The keyword search runs within the current filters.
		type(near, R.id.et_input, "健身");
		click(near, R.id.btn_search);
		waitNames(lv, "泽州健身会所");
		// Resetting distance to 全部 also clears the keyword, and all seven stores return.
		pick(near, R.id.rb_near, 0, -1);
		assertEquals("全部", text(near, R.id.rb_near));
		assertEquals("", text(near, R.id.et_input));
		waitNames(lv, "老城味道饭庄", "凤城便利店", "兰花生活超市", "太行小吃城", "甜蜜时光甜品", "泽州健身会所", "高平鲜果铺");
		type(near, R.id.et_input, "超市");
		click(near, R.id.btn_search);
		waitNames(lv, "兰花生活超市");

		// The map shows markers only for the stores listed right now.
		click(near, R.id.btn_map);
		MapActivity map = start(MapActivity.class, next(near));
		assertEquals(Arrays.asList("兰花生活超市"), ((MapView) map.findViewById(R.id.bmapView)).getMarkerTitles());
		lv.performItemClick(row(lv, 0), 0, 0);
		opened(near, ShopProduceActivity.class, "store_id", "4");

		click(near, R.id.btn_find);
		opened(near, FindAc.class);
	}

	@Test
	public void keyFromSearchWithoutAFixShowsUnknownDistance() {
		NearAc near = start(NearAc.class, new Intent().putExtra("key", "便利"));
		ListView lv = (ListView) near.findViewById(R.id.lv_near);
		assertEquals("便利", text(near, R.id.et_input));
		waitNames(lv, "凤城便利店");
		// With no stored fix, the distance shows 未知米; the key extra fills the input and the search
		// runs.
		assertEquals("未知米", text(row(lv, 0), R.id.tv_mi));
		// An empty key sends nothing: the list stays.
		type(near, R.id.et_input, " ");
		click(near, R.id.btn_search);
		settle();
		assertEquals(Arrays.asList("凤城便利店"), names(lv));
	}

	@Test
	public void storeProfileCallsMapAndRecruitment() {
		// An unknown store id shows a toast and hides the content.
		ShopProduceActivity gone = start(ShopProduceActivity.class, new Intent().putExtra("store_id", "99"));
		waitToast("商家不存在");
		assertEquals(View.GONE, gone.findViewById(R.id.ll_content).getVisibility());

		ShopProduceActivity shop = detail(ShopProduceActivity.class, "store_id", "1");
		assertEquals("老城味道饭庄", text(shop, R.id.tv_title));
		assertEquals("老城味道饭庄", text(shop, R.id.tv_store_name));
		assertEquals("10:00-22:00", text(shop, R.id.tv_business_time));
		// The description starts with two full-width spaces as an indent.
		assertEquals("　　地道家常菜，提供外卖", text(shop, R.id.tv_description));
		assertEquals("城区泽州路128号", text(shop, R.id.tv_address));
		assertEquals("王经理", text(shop, R.id.tv_name));
		LinearLayout pics = (LinearLayout) shop.findViewById(R.id.ll_pic);
		assertEquals(2, pics.getChildCount());
		pics.getChildAt(1).performClick();
		Intent pic = opened(shop, DisplayPictrueActivity.class);
		// The position extra is the index of the tapped picture, and the viewer's total of 2
		// matches the picture count.
		assertEquals(1, pic.getIntExtra("position", 0));
		DisplayPictrueActivity viewer = start(DisplayPictrueActivity.class, pic);
		assertEquals("2", text(viewer, R.id.tv_totalpage));

		click(shop, R.id.tv_phone);
		assertCall(next(shop), "tel:13903560001");
		click(shop, R.id.tv_tel);
		assertCall(next(shop), "tel:0356-2021001");

		click(shop, R.id.tv_map);
		ShopMapActivity map = start(ShopMapActivity.class, next(shop));
		assertEquals("老城味道饭庄", text(map, R.id.tv_title));
		assertEquals(Arrays.asList("老城味道饭庄"), ((MapView) map.findViewById(R.id.mMapView)).getMarkerTitles());

		click(shop, R.id.rl_shop_recruit);
		ShopRecruitActivity recruit = start(ShopRecruitActivity.class, next(shop));
		assertEquals("招聘：服务员2名、厨师1名，包食宿，月薪3500元起。", text(recruit, R.id.tv_recruit_content));
		assertEquals("联系电话:0356-2021001", text(recruit, R.id.btn_call));
		click(recruit, R.id.btn_call);
		assertCall(next(recruit), "tel:0356-2021001");
	}

	@Test
	public void storeGoodsWithSearchPagingAndCart() {
		ShopProduceActivity shop = detail(ShopProduceActivity.class, "store_id", "4");
		assertEquals("兰花生活超市", text(shop, R.id.tv_title));
		click(shop, R.id.rl_hot_product);
		StoreProductActivity goods = start(StoreProductActivity.class, next(shop));
		PullToRefreshListView ptr = (PullToRefreshListView) goods.findViewById(R.id.mPullRefreshListView);
		ListView lv = ptr.getRefreshableView();
		waitNames(lv, "沁州黄小米 2.5kg", "阳城土蜂蜜 500g", "无线蓝牙耳机");
		assertEquals("￥39.90", text(row(lv, 0), R.id.tv_price));
		// Only 3 goods exist, so pulling up for more leaves the list at 3.
		pullUp(ptr);
		settle();
		assertEquals(3, names(lv).size());

		type(goods, R.id.et_input, "蜂蜜");
		click(goods, R.id.btn_search);
		waitNames(lv, "阳城土蜂蜜 500g");
		type(goods, R.id.et_input, "电视");
		click(goods, R.id.btn_search);
		// When nothing matches, a toast appears and the list is emptied.
		waitToast("没有查找到商品");
		assertEquals(0, names(lv).size());
		// An empty key restores the full list, and pulling down reloads the same 3 goods.
		type(goods, R.id.et_input, "");
		click(goods, R.id.btn_search);
		waitNames(lv, "沁州黄小米 2.5kg", "阳城土蜂蜜 500g", "无线蓝牙耳机");
		pullDown(ptr);
		settle();
		assertEquals(3, names(lv).size());

		// Positions count the list's header, so row 2 is position 3, which is goods 107.
		lv.performItemClick(row(lv, 2), 3, 3);
		opened(goods, ProductDetailNormalAc.class, "goods_id", "107");

		// The cart requires a login: the first tap opens LoginAc, and after signIn it opens the
		// cart.
		click(goods, R.id.ibtn_gouwuce);
		opened(goods, LoginAc.class);
		signIn();
		click(goods, R.id.ibtn_gouwuce);
		opened(goods, ShoppingCartAc.class);
	}

	private static void assertCall(Intent call, String tel) {
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(tel, call.getData().toString());
	}

	/** Opens the filter popup under the button and taps a row on the left, then (if right >= 0) one on the right. */
	private static void pick(Activity a, int button, int left, int right) {
		click(a, button);
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		tap((ListView) pop.getContentView().findViewById(R.id.pop_listview_left), left);
		if (right >= 0)
			tap((ListView) pop.getContentView().findViewById(R.id.pop_listview_right), right);
		assertFalse(pop.isShowing());
	}

	private static void tap(ListView lv, int i) {
		lv.performItemClick(row(lv, i), i, i);
	}

	/** The names shown by the store or goods rows. */
	private static List<String> names(ListView lv) {
		List<String> out = new ArrayList<String>();
		// Store rows show their name in tv_title, and every other list is read from description.
		int id = lv.getId() == R.id.lv_near ? R.id.tv_title : R.id.description;
		for (int i = 0; i < rows(lv); i++)
			out.add(text(row(lv, i), id));
		return out;
	}

	private static void waitNames(final ListView lv, final String... expected) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(lv).equals(Arrays.asList(expected));
			}
		});
	}
}
