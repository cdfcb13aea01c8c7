/*
 * A percent bar that keeps three settings. setProgress clamps and stores the value that sets the
 * fill width, setHeightSize changes both the measured height and the drawn bar, and setIsHaveColor
 * switches on a stroked frame. onDraw paints up to three passes on one reused RectF: the grey
 * track, the orange fill from the left, then the optional frame on top.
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
 * Horizontal completion bar (0..100 %). The track spans the whole width of the view and the fill
 * grows linearly from the left edge, so callers can place a "%" label over the fill point.
 */
public class MyProgressBar extends View {

	private static final int MAX = 100;
	private static final int TRACK_COLOR = Color.rgb(0xE5, 0xE5, 0xE5);
	private static final int FILL_COLOR = Color.rgb(0xFF, 0x7F, 0x00);

	private int progress;
	/** Height of the bar in px; 0 means the bar fills the height of the view. */
	private int heightSize;
	/** Whether the track gets a frame in the fill colour. */
	private boolean isHaveColor;

	private Paint trackPaint;
	private Paint fillPaint;
	private Paint framePaint;
	private RectF rect = new RectF();

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setColor(TRACK_COLOR);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(FILL_COLOR);
		framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		framePaint.setColor(FILL_COLOR);
		framePaint.setStyle(Paint.Style.STROKE);
		// The frame line is one dp wide and never thinner than 1 px.
		framePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
	}

	/**
	 * @param progress percent done; values outside 0..100 are drawn as 0 or 100
	 */
	public void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > MAX) {
			progress = MAX;
		}
		this.progress = progress;
		invalidate();
	}

	/**
	 * Sets the height of the bar in px. The bar is centred vertically in the view.
	 */
	public void setHeightSize(int heightSize) {
		this.heightSize = heightSize;
		requestLayout();
		invalidate();
	}

	/**
	 * true draws a frame in the fill colour round the track.
	 */
	public void setIsHaveColor(boolean isHaveColor) {
		this.isHaveColor = isHaveColor;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Without a set bar height the view asks for 6 dp, rounded. At density 2 that is 6*2+0.5 =
		// 12.5, truncated to 12 px, plus the vertical padding.
		int wanted = heightSize > 0 ? heightSize
				: (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
		wanted += getPaddingTop() + getPaddingBottom();
		// resolveSize lets an exact height from the layout win and caps the wanted height under
		// AT_MOST.
		setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int inner = getHeight() - getPaddingTop() - getPaddingBottom();
		// A bar taller than the padded area is shrunk to fit it. With no set height the bar fills
		// that area.
		int barHeight = heightSize > 0 ? Math.min(heightSize, inner) : inner;
		if (right <= left || barHeight <= 0) {
			return;
		}
		float top = getPaddingTop() + (inner - barHeight) / 2f;
		// A corner radius of half the bar height gives fully round ends.
		float radius = barHeight / 2f;
		rect.set(left, top, right, top + barHeight);
		canvas.drawRoundRect(rect, radius, radius, trackPaint);
		if (progress > 0) {
			// The fill width is the track width times progress/100, so a 300 px track at 40 fills
			// 120 px. At 0 no fill is drawn.
			rect.set(left, top, left + (right - left) * progress / (float) MAX, top + barHeight);
			canvas.drawRoundRect(rect, radius, radius, fillPaint);
		}
		if (isHaveColor) {
			// The frame rectangle is inset by half the stroke, so the whole line stays inside the
			// track's bounds.
			float half = framePaint.getStrokeWidth() / 2f;
			rect.set(left + half, top + half, right - half, top + barHeight - half);
			canvas.drawRoundRect(rect, radius, radius, framePaint);
		}
	}
}
