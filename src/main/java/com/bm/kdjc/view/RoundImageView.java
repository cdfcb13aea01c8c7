/*
 * Crops the picture without touching how ImageView places it. Each draw renders ImageView's normal
 * output into an offscreen ARGB bitmap, and a BitmapShader over that bitmap paints only the circle
 * or rounded rectangle onto the real canvas. The bitmap, its canvas and the shader persist across
 * draws and are rebuilt only when the view size changes.
 */
package com.bm.kdjc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bm.kdjc.R;

/**
 * ImageView that shows its picture cut to a circle (avatars). With the RoundAngleImageView
 * attributes ivRoundWidth / ivRoundHeight set, it cuts rounded corners of those radii instead.
 * The picture is placed by the usual ImageView rules (scaleType, padding) before it is cut.
 */
public class RoundImageView extends ImageView {

	private int roundWidth;
	private int roundHeight;

	private Paint paint;
	private Bitmap buffer;
	private Canvas bufferCanvas;
	private RectF rect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
		// The radii are read as pixel sizes and default to 0. With both at 0 the circle is drawn.
		roundWidth = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_ivRoundWidth, 0);
		roundHeight = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_ivRoundHeight, 0);
		a.recycle();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// With no picture or no size there is nothing to crop, so ImageView draws in the usual
		// way.
		if (getDrawable() == null || w <= 0 || h <= 0) {
			super.onDraw(canvas);
			return;
		}
		// The picture is first drawn as ImageView would draw it, into a bitmap of the view's size,
		// which is then painted through a shader in the round shape.
		if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
			buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bufferCanvas = new Canvas(buffer);
			// The shader samples the buffer itself, so redrawing into the buffer needs no new
			// shader.
			paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		// The buffer is cleared to transparent on every draw, so nothing from the previous picture
		// shows and the area outside the picture stays see-through.
		buffer.eraseColor(0);
		super.onDraw(bufferCanvas);

		if (roundWidth > 0 || roundHeight > 0) {
			rect.set(0, 0, w, h);
			// One attribute alone gives round corners of that radius both ways.
			int rx = roundWidth > 0 ? roundWidth : roundHeight;
			int ry = roundHeight > 0 ? roundHeight : roundWidth;
			canvas.drawRoundRect(rect, rx, ry, paint);
		} else {
			// The circle is centred and takes the shorter side as its diameter. A 200×120 view
			// gives radius 60 at (100, 60), trimming the left and right sides.
			canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
		}
	}
}
