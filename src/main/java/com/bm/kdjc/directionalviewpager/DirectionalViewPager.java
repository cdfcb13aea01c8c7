/*
 * Turns ViewPager into a vertical pager without rewriting its paging logic. In VERTICAL mode the
 * intercept and touch methods swap each event's x and y in place, pass it to ViewPager, then swap
 * it back. canScroll maps the swapped point back to real coordinates and walks the children to
 * decide whether page content should take the drag. VerticalPageTransformer then draws the pages,
 * which ViewPager still lays out in a row, as a column. setOrientation may be called at any time;
 * it only swaps the transformer and the over-scroll mode.
 */
package com.bm.kdjc.directionalviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that pages either sideways (HORIZONTAL, the default) or up and down (VERTICAL).
 * <p>
 * Vertically, each page is drawn moved into a column instead of a row, and every touch is handed
 * to ViewPager with its x and y swapped, so ViewPager's own dragging, flinging and settling work
 * unchanged. A drag is left to a page's content while that content can still scroll in the
 * direction of the drag, so a scroll view on a page scrolls first and the pager turns only once
 * the scroll view is at its end.
 */
public class DirectionalViewPager extends ViewPager {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int mOrientation = HORIZONTAL;
	/** Where the current gesture started (real coordinates), to tell its direction. */
	private float mDownY;

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param orientation
	 *            HORIZONTAL (0) or VERTICAL (1)
	 */
	public void setOrientation(int orientation) {
		// Returns early so the same transformer is not set again.
		if (orientation == mOrientation) {
			return;
		}
		mOrientation = orientation;
		if (orientation == VERTICAL) {
			setPageTransformer(false, new VerticalPageTransformer());
			// The edge glow would be drawn on the sides, which makes no sense vertically.
			setOverScrollMode(OVER_SCROLL_NEVER);
		} else {
			setPageTransformer(false, null);
			setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mOrientation == HORIZONTAL) {
			return super.onInterceptTouchEvent(ev);
		}
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			// Kept in real coordinates, read before any swap.
			mDownY = ev.getY();
		} else if (action == MotionEvent.ACTION_MOVE && getAdapter() != null) {
			// Dragging down on the first page or up on the last leads nowhere; such a drag stays
			// with the content (for example a pull-to-refresh header on the first page).
			float dy = ev.getY() - mDownY;
			int item = getCurrentItem();
			// For example, dy of 40 on page 0 returns false, so the pager never takes a downward
			// drag there and a pull-to-refresh header can have it.
			if ((dy > 0 && item == 0) || (dy < 0 && item == getAdapter().getCount() - 1)) {
				return false;
			}
		}
		// Swapping twice gives back the original point: with width 400 and height 800, (100, 600)
		// becomes (300, 200) and then (100, 600) again.
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// The event goes on to the children, so it gets its own coordinates back.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mOrientation == HORIZONTAL) {
			return super.onTouchEvent(ev);
		}
		boolean handled = super.onTouchEvent(swapXY(ev));
		// The event object may be used again by the parent, so it gets its own coordinates back.
		swapXY(ev);
		return handled;
	}

	/**
	 * Vertically, the x and y ViewPager is given are swapped (and scaled to the other side), so a
	 * drag of dx is really a vertical drag and x, y are a point at (y, x) in the view.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (mOrientation == HORIZONTAL) {
			return super.canScroll(v, checkV, dx, x, y);
		}
		// Undoes swapXY: with width 400 and height 800, the swapped point (300, 200) becomes the
		// real point (100, 600).
		int realX = getWidth() > 0 && getHeight() > 0 ? (int) ((float) y / getHeight() * getWidth()) : y;
		int realY = getWidth() > 0 && getHeight() > 0 ? (int) ((float) x / getWidth() * getHeight()) : x;
		return canScrollVertically(v, checkV, dx, realX, realY);
	}

	private boolean canScrollVertically(View v, boolean checkV, int dy, int x, int y) {
		if (v instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) v;
			final int scrollX = v.getScrollX();
			final int scrollY = v.getScrollY();
			final int count = group.getChildCount();
			// Children are walked from last to first, so the one drawn on top is hit first; each
			// hit child is checked with the point in its own coordinates.
			for (int i = count - 1; i >= 0; i--) {
				final View child = group.getChildAt(i);
				// Pages are moved by the transformer, so their translation counts too.
				float left = child.getLeft() + child.getTranslationX();
				float top = child.getTop() + child.getTranslationY();
				if (x + scrollX >= left && x + scrollX < left + child.getWidth() && y + scrollY >= top
						&& y + scrollY < top + child.getHeight()
						&& canScrollVertically(child, true, dy, (int) (x + scrollX - left), (int) (y + scrollY - top))) {
					return true;
				}
			}
		}
		// With checkV false the view itself is skipped and only its descendants count. A positive
		// dy is a downward drag, so -dy asks whether the content can scroll back towards its top.
		return checkV && v.canScrollVertically(-dy);
	}

	/**
	 * Swaps the x and y of the event in place, scaled so each stays within the view.
	 */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// Before layout the size is zero and scaling would divide by it, so the event is left as
		// it is.
		if (width <= 0 || height <= 0) {
			return ev;
		}
		float newX = (ev.getY() / height) * width;
		float newY = (ev.getX() / width) * height;
		ev.setLocation(newX, newY);
		return ev;
	}

	/**
	 * Puts the pages, which ViewPager lays out in a row, into a column.
	 */
	private static class VerticalPageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View page, float position) {
			// Position 0 is the current page and 1 the next one; pages more than one page away are
			// made invisible.
			if (position < -1 || position > 1) {
				// Off screen.
				page.setAlpha(0);
			} else {
				page.setAlpha(1);
				// Undo the sideways offset of the page and move it up or down instead.
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(position * page.getHeight());
			}
		}
	}
}
