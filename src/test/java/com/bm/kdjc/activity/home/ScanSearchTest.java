/*
 * Exercises the QR scan flow without a real camera image. frame builds NV21 buffers in memory with
 * a QR code drawn into the luma plane, and each buffer is fed to CaptureActivity.onPreviewFrame
 * together with a camera whose preview size matches W by H. The capture result is handed back to
 * HomeAc through receiveResult, and home opens MyWebview only when the text is an address. The
 * search tests cover trimmed keys, choosing goods or stores, and input that is empty or only
 * spaces.
 */
package com.bm.kdjc.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.ListView;

import com.bm.kdjc.AppTest;
import com.bm.kdjc.R;
import com.bm.kdjc.activity.near.NearAc;
import com.bm.kdjc.activity.shopping.ShoppingAc;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Scanning a QR code from home, and searching goods or stores. */
public class ScanSearchTest extends AppTest {

	/**
	 * The camera's preview size and the frame buffer's layout both come from these values, so they
	 * must agree for the decoder to read the frame correctly.
	 */
	private static final int W = 320, H = 240;

	@Test
	public void scannedAddressOpensWebPage() throws Exception {
		HomeAc home = start(HomeAc.class, null);
		click(home, R.id.iv_home_scan);
		ShadowActivity.IntentForResult scan = Shadows.shadowOf(home).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		CaptureActivity capture = start(CaptureActivity.class, scan.intent);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// The fake surface holder never calls its callbacks by itself, so surfaceCreated is called
		// here by hand.
		for (SurfaceHolder.Callback cb : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(preview.getHolder());
		Camera camera = camera();
		// A blank frame decodes to nothing, so the capture screen stays open.
		capture.onPreviewFrame(frame(null), camera);
		assertFalse(capture.isFinishing());
		capture.onPreviewFrame(frame("www.example.com/shop"), camera);
		assertTrue(capture.isFinishing());
		Intent result = Shadows.shadowOf(capture).getResultIntent();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(capture).getResultCode());

		Shadows.shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, result);
		MyWebview page = start(MyWebview.class, opened(home, MyWebview.class));
		assertEquals("http://www.example.com/shop",
				Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void scansThatAreNoAddressOpenNothing() throws Exception {
		HomeAc home = start(HomeAc.class, null);
		click(home, R.id.iv_home_scan);
		Intent scan = next(home);
		CaptureActivity capture = start(CaptureActivity.class, scan);
		// Text that is not an address still comes back in the result extra, but home opens nothing
		// for it.
		capture.onPreviewFrame(frame("kdjc-coupon-42"), camera());
		assertEquals("kdjc-coupon-42", Shadows.shadowOf(capture).getResultIntent().getStringExtra("result"));
		Shadows.shadowOf(home).receiveResult(scan, Activity.RESULT_OK, Shadows.shadowOf(capture).getResultIntent());
		assertNull(next(home));

		// A second capture cancelled with back returns RESULT_CANCELED, and home again opens
		// nothing.
		capture = start(CaptureActivity.class, scan);
		click(capture, R.id.ibtn_back);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(capture).getResultCode());
		Shadows.shadowOf(home).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertNull(next(home));
	}

	@Test
	public void searchGoodsOrStores() {
		HomeAc home = start(HomeAc.class, null);
		click(home, R.id.ll_search);
		Intent toSearch = next(home);
		SearchActivity search = start(SearchActivity.class, toSearch);
		// Leading and trailing spaces are trimmed, so the key sent is 苹果.
		type(search, R.id.et_input, "  苹果 ");
		click(search, R.id.btn_search);
		Intent goods = opened(search, ShoppingAc.class, "key", "苹果");
		assertTrue(search.isFinishing());
		// A goods search finishes both the search screen and home.
		assertTrue(home.isFinishing());
		ShoppingAc shopping = start(ShoppingAc.class, goods);
		waitRows((ListView) shopping.findViewById(android.R.id.list), 1);

		search = start(SearchActivity.class, toSearch);
		click(search, R.id.btn_search_type);
		assertTrue(search.popSelectBaby.isShowing());
		ListView rows = (ListView) search.popSelectBaby.getContentView().findViewById(R.id.lv_pop_shop_type);
		// Row 1 of the type popup chooses stores, which relabels the button and sends the search
		// to NearAc instead of ShoppingAc.
		rows.performItemClick(row(rows, 1), 1, 1);
		assertFalse(search.popSelectBaby.isShowing());
		assertEquals("店铺", text(search, R.id.btn_search_type));
		type(search, R.id.et_input, "甜品");
		click(search, R.id.btn_search);
		opened(search, NearAc.class, "key", "甜品");
	}

	@Test
	public void emptySearchDoesNothingAndCancelCloses() {
		SearchActivity search = start(SearchActivity.class, null);
		// Input of only spaces counts as empty: no screen opens and search stays open.
		type(search, R.id.et_input, "   ");
		click(search, R.id.btn_search);
		assertNull(next(search));
		assertFalse(search.isFinishing());
		click(search, R.id.tv_cancel);
		assertNull(next(search));
		assertTrue(search.isFinishing());
	}

	/** The camera that hands the frames, with their size. */
	private static Camera camera() {
		Camera camera = Camera.open();
		Camera.Parameters p = camera.getParameters();
		p.setPreviewSize(W, H);
		camera.setParameters(p);
		return camera;
	}

	/** A preview frame (NV21) showing the QR code of text, or a blank one. */
	private static byte[] frame(String text) throws Exception {
		// NV21 stores W*H luma bytes followed by W*H/2 bytes of interleaved chroma: 320*240 =
		// 76800, for 115200 in total. Chroma 128 is neutral, and luma 255 makes the background
		// white.
		byte[] yuv = new byte[W * H * 3 / 2];
		Arrays.fill(yuv, (byte) 128);
		Arrays.fill(yuv, 0, W * H, (byte) 255);
		if (text != null) {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			// The 200 by 200 code is placed at x 60 and y 20, so it ends at 260 of 320 columns and
			// 220 of 240 rows and fits inside the luma plane; dark modules are set to 0.
			for (int y = 0; y < 200; y++)
				for (int x = 0; x < 200; x++)
					if (m.get(x, y))
						yuv[(y + 20) * W + x + 60] = 0;
		}
		return yuv;
	}
}
