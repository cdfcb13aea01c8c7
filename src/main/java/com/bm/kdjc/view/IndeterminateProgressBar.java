/*
 * A self-posting Runnable advances two counters, angle and frame, and asks for a redraw. onDraw
 * turns those counters into the start and length of an arc. The running flag gates both the ticker
 * and the drawing. start and stop switch running and the ticker together. The attach and detach
 * callbacks pause and resume only the ticker and leave running as it is.
 */
package com.bm.kdjc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small spinner drawn in one colour: an arc that turns and grows and shrinks while it runs.
 * It is still until start() and stops again at stop().
 */
public class IndeterminateProgressBar extends View {

	/** Time between two frames, in ms. */
	private static final int FRAME_DELAY = 16;
	/** Degrees the arc turns per frame. */
	private static final int STEP = 8;

	private Paint paint;
	private RectF oval = new RectF();
	private int angle;
	private int frame;
	private boolean running;

	/**
	 * The ticker is posted to the view's own message queue, so it runs on the UI thread and
	 * reposts itself each frame for as long as running holds.
	 */
	private Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			// The modulo keeps angle in 0..359. At 8 degrees per frame one turn takes 45 frames,
			// about 720 ms at 16 ms per frame.
			angle = (angle + STEP) % 360;
			frame++;
			invalidate();
			postDelayed(this, FRAME_DELAY);
		}
	};

	public IndeterminateProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.GRAY);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	/**
	 * Starts turning. Calling it again while running changes nothing.
	 */
	public void start() {
		if (running) {
			return;
		}
		running = true;
		// Removing any pending ticker first ensures only one is ever queued.
		removeCallbacks(ticker);
		post(ticker);
	}

	public void stop() {
		running = false;
		removeCallbacks(ticker);
		// The redraw clears the arc, because onDraw draws nothing once running is false.
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (running) {
			removeCallbacks(ticker);
			post(ticker);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The ticker must not keep posting into a view that is gone; it resumes on re-attach.
		removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!running) {
			return;
		}
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		int size = Math.min(w, h);
		if (size <= 0) {
			return;
		}
		// The stroke is a tenth of the square's side and at least 2 px; a 48 px square gives 4.8
		// px.
		float stroke = Math.max(2f, size / 10f);
		paint.setStrokeWidth(stroke);
		// The square is centred in the padded area and inset by half the stroke, so the stroke's
		// outer edge stays inside it.
		float left = getPaddingLeft() + (w - size) / 2f + stroke / 2f;
		float top = getPaddingTop() + (h - size) / 2f + stroke / 2f;
		oval.set(left, top, left + size - stroke, top + size - stroke);
		// The sweep swings between 30 and 270 degrees, one full swing every 90 frames.
		int phase = frame % 90;
		// The sweep rises and then falls. Phase 0 gives 30, phase 45 gives 270, and phase 60 gives
		// 270 - 15*240/45 = 190.
		int sweep = phase < 45 ? 30 + phase * 240 / 45 : 270 - (phase - 45) * 240 / 45;
		canvas.drawArc(oval, angle, sweep, false, paint);
	}
}
