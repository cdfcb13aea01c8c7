/*
 * Scans QR codes from the live camera preview. The camera opens once a surface exists: in
 * surfaceCreated on first display, or in onResume after a pause. It closes in onPause, and
 * hasSurface tells which case applies. Each preview frame reaches decode through a one-shot
 * callback that is set again only when decoding fails, so only one frame is handled at a time. A
 * successful decode closes the camera, returns the text with RESULT_OK and finishes the screen.
 */
package com.bm.kdjc.activity.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.kdjc.BaseAc;
import com.bm.kdjc.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: decodes the camera's preview frames as QR codes and returns the text as the "result" extra.
 */
@InjectLayer(R.layout.activity_capture)
public class CaptureActivity extends BaseAc implements SurfaceHolder.Callback, Camera.PreviewCallback {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	ImageButton ibtn_back;

	@InjectView
	SurfaceView preview_view;

	/**
	 * Null while closed; openCamera and closeCamera keep it so, which lets each of them be called
	 * twice.
	 */
	private Camera camera;

	/**
	 * True between surfaceCreated and surfaceDestroyed.
	 */
	private boolean hasSurface;

	/**
	 * Built once, with hints limited to QR codes, so no other barcode format is tried.
	 */
	private MultiFormatReader reader;

	@InjectInit
	private void init() {
		reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		reader.setHints(hints);
		// The callback drives opening: the first onResume comes before the surface exists, so
		// surfaceCreated opens the camera then.
		preview_view.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a pause the surface still exists, so the camera is opened here rather than in
		// surfaceCreated.
		if (hasSurface) {
			openCamera(preview_view.getHolder());
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	private void openCamera(SurfaceHolder holder) {
		// Already open, for example when surfaceCreated and onResume both fire.
		if (camera != null) {
			return;
		}
		try {
			// Camera.open throws when the camera is in use or not allowed, and returns null when
			// there is no back-facing camera; both cases end in the toast below.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			showToast("无法打开相机");
			return;
		}
		try {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// This rotates only what is shown; the frames given to onPreviewFrame keep the
				// sensor orientation.
				camera.setDisplayOrientation(90);
			}
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.setPreviewDisplay(holder);
			// One frame at a time: the next frame is asked for only after this one failed to decode.
			camera.setOneShotPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			// setPreviewDisplay failed; the camera is released so that a later onResume can try
			// again.
			closeCamera();
			showToast("无法打开相机");
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Set to null so that openCamera and onPreviewFrame see the camera as closed.
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The size is read from the camera that delivered the frame.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The field is checked, not the parameter: after onPause or a successful decode it is
		// null, and no new frame is asked for.
		if (!decode(data, size.width, size.height) && this.camera != null) {
			this.camera.setOneShotPreviewCallback(this);
		}
	}

	/**
	 * Decodes one preview frame (NV21, whose first width × height bytes are the luminance). On
	 * success the text goes back to the caller and the screen closes.
	 * 
	 * @return whether a QR code was found
	 */
	public boolean decode(byte[] yuv, int width, int height) {
		// The crop is the whole frame, not reversed; for a 640 × 480 preview the first 307200
		// bytes are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
		Result rawResult;
		try {
			rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return false;
		} finally {
			// reset runs after every attempt, found or not, so the next frame starts from a clean
			// reader state.
			reader.reset();
		}
		// Reached only when a code was found.
		closeCamera();
		setResult(RESULT_OK, new Intent().putExtra("result", rawResult.getText()));
		finish();
		return true;
	}

	private void click(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finishCurrentAc();
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	protected void requestSuccess(String result, Bundle b) {
	}

	@Override
	protected void requestFail(String result, Bundle b) {
	}
}
