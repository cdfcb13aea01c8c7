/*
 * Scroll state is a current item plus a pixel offset. Touch moves and Scroller steps both go
 * through doScroll, which turns each whole row of offset into a change of currentItem and keeps
 * the remainder in scrollingOffset. A release without a fling calls settle. A fling runs the
 * Scroller frame by frame in computeScroll and then settles. The end of the settle clears the
 * offset and reports the end of the turn. isScrollingPerformed pairs each reported start with
 * exactly one reported end. Listeners are called in the order they were added.
 */
package com.bm.kdjc.view.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel of text items, turned by dragging or flinging. The item in the middle band is
 * the current one; it is reported through OnWheelChangedListener whenever it changes, and the
 * start and end of every turn through OnWheelScrollListener. After a turn the wheel always comes
 * to rest with an item exactly in the band.
 */
public class WheelView extends View {

	/** Items shown at a time. */
	private static final int VISIBLE_ITEMS = 5;
	/** Text size (px) when setTextSize is not called. */
	private static final int DEF_TEXT_SIZE = 24;
	/** Extra height of a row over its text, as a fraction of the text size. */
	private static final float ROW_SPACING = 0.9f;
	/** Duration (ms) of the settle after a turn. */
	private static final int SETTLE_DURATION = 300;

	private static final int VALUE_COLOR = Color.BLACK;
	private static final int ITEM_COLOR = Color.rgb(0x88, 0x88, 0x88);
	private static final int BAND_LINE_COLOR = Color.rgb(0xC8, 0xC8, 0xC8);
	private static final int SHADOW_COLOR = Color.argb(0xDD, 0xF4, 0xF4, 0xF4);

	private WheelAdapter adapter;
	private int currentItem;
	private int textSize = DEF_TEXT_SIZE;
	private boolean cyclic;
	private String label;

	private TextPaint itemPaint;
	private TextPaint valuePaint;
	private Paint linePaint;
	private Paint shadowPaint;
	/** Fades of the top and bottom rows, made again when their size changes. */
	private Shader topShadow;
	private Shader bottomShadow;
	/**
	 * The -1 values force the gradients to be made on the first draw.
	 */
	private int shadowForHeight = -1;
	private int shadowForSize = -1;

	/** Pixels the rows are moved down from the rest position, between -rowHeight and rowHeight. */
	private int scrollingOffset;
	/**
	 * True from the first movement of a turn until finishScrolling, so the start and the end are
	 * each reported only once.
	 */
	private boolean isScrollingPerformed;
	/** Whether the running Scroller is a fling (false: the final settle). */
	private boolean isFling;
	/**
	 * The last Scroller y seen by computeScroll. Every Scroller run starts from 0, so the
	 * difference between two reads is the step to apply.
	 */
	private int lastScrollY;
	/**
	 * The touch y already applied to the rows. It advances only by the whole pixels used, so
	 * fractions carry over to the next move.
	 */
	private float lastTouchY;
	private Scroller scroller;
	private GestureDetector gestureDetector;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setColor(ITEM_COLOR);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		valuePaint.setColor(VALUE_COLOR);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(BAND_LINE_COLOR);
		linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
		shadowPaint = new Paint();
		applyTextSize();
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down is what lets the detector see the rest of the gesture and
				// report a fling.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only the vertical speed counts; a positive value moves the rows down.
				startFling((int) velocityY);
				return true;
			}
		});
	}

	/* ------------------------------------------------------------ settings */

	/**
	 * Sets the items. The current item is kept, moved back inside the new range when needed.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// An empty adapter resets to item 0, and a shorter list clamps the position: item 30 with
		// 28 items becomes 27.
		if (count == 0) {
			currentItem = 0;
		} else if (currentItem >= count) {
			currentItem = count - 1;
		}
		// Any partial turn is dropped, so the new items start at rest.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Cyclic wheels go on from the last item to the first and back.
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * A text drawn to the right of the current item, such as a unit.
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/**
	 * @param textSize
	 *            size of the item text in px
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		applyTextSize();
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves the wheel to the item at once. Listeners are told when the item changes.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (cyclic) {
				// Cyclic wheels wrap the index: -1 with 12 items becomes 11, and 13 becomes 1.
				index = ((index % count) + count) % count;
			} else {
				// On a non-cyclic wheel an out-of-range index is ignored and the wheel stays as it
				// was.
				return;
			}
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Only changing listeners are told. A jump reports no scroll start or end.
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	protected void notifyScrollingListenersAboutStart() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingListenersAboutEnd() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	/* ------------------------------------------------------------ measuring and drawing */

	private void applyTextSize() {
		itemPaint.setTextSize(textSize);
		valuePaint.setTextSize(textSize);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getRowHeight() {
		// A row is 1.9 times the text size, truncated, so 24 px text gives 45 px rows.
		return (int) (textSize * (1 + ROW_SPACING));
	}

	/**
	 * Text of the item at index, wrapping round on cyclic wheels; null where there is none.
	 */
	private String getItemText(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return null;
			}
			// Wraps the index as setCurrentItem does, so at item 0 of a 12-item cyclic wheel the
			// row above shows item 11.
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// Adapters that report no maximum length are measured by scanning all their items.
		if (maxLength <= 0 && getItemsCount() > 0) {
			for (int i = 0; i < getItemsCount(); i++) {
				String text = adapter.getItem(i);
				if (text != null && text.length() > maxLength) {
					maxLength = text.length();
				}
			}
		}
		float charWidth = valuePaint.measureText("0");
		// The width counts at least two characters, each at 1.5 times the width of "0". A label
		// adds twice its own width.
		int width = (int) (Math.max(maxLength, 2) * charWidth * 1.5f);
		if (label != null) {
			width += (int) (valuePaint.measureText(label) * 2);
		}
		width += getPaddingLeft() + getPaddingRight();
		// Five rows high, so 45 px rows give 225 px plus padding.
		int height = getRowHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int rowHeight = getRowHeight();
		float centerX = width / 2f;
		float centerY = height / 2f;
		// Baseline offset that centres a line of text on a given y.
		Paint.FontMetrics fm = valuePaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;

		// One row past each visible edge is drawn (i from -3 to 3), so a row moving into view is
		// already in place.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			// A positive offset moves every row down by the same amount.
			float y = centerY + i * rowHeight + scrollingOffset;
			// The bold paint stays with the middle item only while that item is less than half a
			// row from the band.
			TextPaint paint = (i == 0 && Math.abs(scrollingOffset) < rowHeight / 2) ? valuePaint : itemPaint;
			canvas.drawText(text, centerX, y + baseline, paint);
		}
		if (label != null && getItemsCount() > 0) {
			float textWidth = valuePaint.measureText(String.valueOf(getItemText(currentItem)));
			// The label sits to the right of the current value's text, a quarter of the text size
			// away from it.
			float labelX = centerX + textWidth / 2f + valuePaint.measureText(label) / 2f + textSize / 4f;
			canvas.drawText(label, labelX, centerY + baseline, valuePaint);
		}

		// The middle band, between two lines.
		float bandTop = centerY - rowHeight / 2f;
		float bandBottom = centerY + rowHeight / 2f;
		canvas.drawLine(0, bandTop, width, bandTop, linePaint);
		canvas.drawLine(0, bandBottom, width, bandBottom, linePaint);

		// The rows fade out towards the top and the bottom edge.
		int shadow = (int) bandTop;
		// The fades cover everything above and below the band, which with five rows is two rows at
		// each edge.
		if (shadow > 0) {
			// New LinearGradients are made only when the height or the fade size has changed.
			if (shadowForHeight != height || shadowForSize != shadow) {
				shadowForHeight = height;
				shadowForSize = shadow;
				topShadow = new LinearGradient(0, 0, 0, shadow, SHADOW_COLOR, Color.TRANSPARENT,
						Shader.TileMode.CLAMP);
				bottomShadow = new LinearGradient(0, height, 0, height - shadow, SHADOW_COLOR,
						Color.TRANSPARENT, Shader.TileMode.CLAMP);
			}
			shadowPaint.setShader(topShadow);
			canvas.drawRect(0, 0, width, shadow, shadowPaint);
			shadowPaint.setShader(bottomShadow);
			canvas.drawRect(0, height - shadow, width, height, shadowPaint);
		}
	}

	/* ------------------------------------------------------------ turning */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed even when the wheel cannot turn, so they never reach views behind
		// it.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops a running fling or settle where it is.
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			if (getParent() != null) {
				// This keeps a scrolling parent from taking over the gesture once the finger
				// moves.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The cast to int drops fractions of a pixel, which carry over through lastTouchY.
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				startScrolling();
				doScroll(delta);
				lastTouchY += delta;
			}
			break;
		default:
			break;
		}
		// The detector sees every event. On an up that it does not treat as a fling, the wheel
		// settles instead.
		if (!gestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
			// Released without a fling: come to rest on the nearest item.
			settle();
		}
		return true;
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			notifyScrollingListenersAboutStart();
		}
	}

	/**
	 * Moves the rows by delta px (positive is down), changing the current item each time a whole
	 * row has passed the band.
	 */
	private void doScroll(int delta) {
		int rowHeight = getRowHeight();
		int count = getItemsCount();
		scrollingOffset += delta;
		// Integer division rounds toward zero. With 45 px rows, offset 100 passes 2 rows and
		// leaves 10; offset -50 passes -1 row and leaves -5.
		int passed = scrollingOffset / rowHeight;
		int pos = currentItem - passed;
		if (cyclic && count > 0) {
			// Cyclic wheels wrap the position instead of stopping at an end.
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// Stopped at the first item; the rows may still be pulled a little past it.
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			// At the last item, passed shrinks to the rows left before it, and the rest of the
			// movement stays as offset.
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		// The offset is saved before the listeners run. A listener calling setAdapter or
		// setCurrentItem on this wheel zeroes scrollingOffset, and the remainder must still come
		// from this scroll's offset.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChangingListeners(old, currentItem);
		}
		scrollingOffset = offset - passed * rowHeight;
		if (!cyclic) {
			// Keep the end items from being dragged more than one row away from the band.
			if (currentItem == 0 && scrollingOffset > rowHeight) {
				scrollingOffset = rowHeight;
			} else if (currentItem == count - 1 && scrollingOffset < -rowHeight) {
				scrollingOffset = -rowHeight;
			}
		}
		invalidate();
	}

	private void startFling(int velocityY) {
		startScrolling();
		// The fling starts at 0 with bounds of ±Integer.MAX_VALUE, so doScroll decides where the
		// rows go and computeScroll stops the fling at the ends.
		lastScrollY = 0;
		isFling = true;
		int maxY = 0x7FFFFFFF;
		scroller.fling(0, lastScrollY, 0, velocityY, 0, 0, -maxY, maxY);
		invalidate();
	}

	/**
	 * Runs a short scroll that puts the nearest item exactly in the band.
	 */
	private void settle() {
		int rowHeight = getRowHeight();
		int offset = scrollingOffset;
		int count = getItemsCount();
		// At an end with the rows pulled past it, the offset returns to 0 rather than moving to a
		// neighbour that does not exist.
		boolean atStart = !cyclic && currentItem == 0 && offset > 0;
		boolean atEnd = !cyclic && currentItem == count - 1 && offset < 0;
		if (!atStart && !atEnd && Math.abs(offset) > rowHeight / 2) {
			// More than half a row away, the wheel rests on the next row instead. Offset 30 with
			// 45 px rows becomes -15, so the rows move 15 px further down and the item above lands
			// in the band.
			offset = offset < 0 ? offset + rowHeight : offset - rowHeight;
		}
		if (offset == 0) {
			finishScrolling();
			return;
		}
		isFling = false;
		lastScrollY = 0;
		// Scrolls by -offset over 300 ms, bringing the rows to offset 0.
		scroller.startScroll(0, 0, 0, -offset, SETTLE_DURATION);
		invalidate();
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			notifyScrollingListenersAboutEnd();
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		// The Scroller gives absolute positions, so only the change since the last frame is passed
		// to doScroll.
		int delta = y - lastScrollY;
		lastScrollY = y;
		if (delta != 0) {
			doScroll(delta);
		}
		if (isFling && !cyclic) {
			// A fling ends at the first or last item.
			int count = getItemsCount();
			if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
				// Stopping here leaves any overshoot past the end to the settle that follows.
				scroller.forceFinished(true);
			}
		}
		if (scroller.isFinished()) {
			if (isFling) {
				isFling = false;
				settle();
			} else {
				// Any leftover from rounding is dropped, so the item sits exactly in the band.
				scrollingOffset = 0;
				finishScrolling();
			}
		} else {
			// Requests another frame; computeScroll runs again during the next draw.
			postInvalidate();
		}
	}
}
