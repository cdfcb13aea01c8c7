/*
 * The pager, its adapter and the dot row all read the single pages list, and every position used
 * is an index into that padded list. Two paths keep the display on real pages: the page-change
 * listener calls wrapAround whenever a scroll settles, and the timer calls it again before each
 * automatic turn. The timer runs on a Handler created with the view, and only while isPlaying is
 * set and the view is attached. A touch skips turns but does not stop the timer.
 */
package com.bm.kdjc.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bm.kdjc.R;

import java.util.ArrayList;

/**
 * Auto-playing picture carousel: a pager of pages added with addView, a row of dots at the bottom
 * and a timer that turns to the next page every few seconds.
 * <p>
 * The pages are expected padded for wrap-around, as every caller adds them: [last, p1..pn, first].
 * The carousel starts on page 1; when it comes to rest on the copy at either end it jumps,
 * without animation, to the real page the copy stands for. There are n dots, one per real page.
 * Item clicks report the index in the padded list.
 */
public class AbSlidingPlayView extends LinearLayout {

	/** Time a page stays before the next one comes, in ms. */
	private static final int PLAY_DELAY = 3000;

	/**
	 * Told of a click on a page.
	 */
	public interface AbOnItemClickListener {
		/**
		 * @param position
		 *            index of the page in the padded list given with addView
		 */
		void onClick(int position);
	}

	private PlayViewPager viewPager;
	private LinearLayout navLayout;
	/**
	 * The padded list as callers add it; its size is the adapter count, and positions in it are
	 * what the click listener reports.
	 */
	private ArrayList<View> pages = new ArrayList<View>();
	private PlayAdapter adapter;
	private AbOnItemClickListener onItemClickListener;
	private Handler handler = new Handler();
	/** Whether startPlay was called (and the carousel should turn while shown). */
	private boolean isPlaying;
	/** Whether a finger is on the pager; the timer waits while it is. */
	private boolean isTouching;

	/**
	 * The runnable reposts itself after each run, so once started it fires every PLAY_DELAY until
	 * it is removed from the handler or isPlaying is false.
	 */
	private Runnable playRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isPlaying) {
				return;
			}
			int count = pages.size();
			// Fewer than three pages cannot hold one real page plus its two copies, so nothing
			// turns; a finger on the pager only skips this turn.
			if (count >= 3 && !isTouching) {
				// Normally done when the last turn came to rest; repeated here in case it did not.
				wrapAround();
				// From the last real page n this animates to the copy at n+1, and when that scroll
				// settles wrapAround jumps silently back to page 1.
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			}
			// The timer is rescheduled every time, so a turn skipped for too few pages or for a
			// touch is tried again one delay later.
			handler.postDelayed(this, PLAY_DELAY);
		}
	};

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		RelativeLayout frame = new RelativeLayout(context);
		viewPager = new PlayViewPager(context);
		adapter = new PlayAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateDots(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Waiting for IDLE lets a swipe or an animated turn onto a copy finish before the
				// jump without animation, so the jump is not seen.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					wrapAround();
				}
			}
		});
		frame.addView(viewPager, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		navLayout = new LinearLayout(context);
		navLayout.setOrientation(HORIZONTAL);
		navLayout.setGravity(Gravity.CENTER);
		int pad = dip(5);
		navLayout.setPadding(pad, pad, pad, pad);
		RelativeLayout.LayoutParams navParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The dot row lies over the bottom edge of the pager inside the RelativeLayout.
		navParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		frame.addView(navLayout, navParams);

		// The two-argument addView is not overridden, so this adds the frame itself, not a page.
		super.addView(frame, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Adds a page (not a child view) at the end of the carousel.
	 */
	@Override
	public void addView(View child) {
		// The index is captured now, so a click reports the position the page had when it was
		// added.
		final int position = pages.size();
		pages.add(child);
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onClick(position);
				}
			}
		});
		// The count is refreshed before setCurrentItem(1) so the pager already knows that page 1
		// exists.
		adapter.notifyDataSetChanged();
		// The first real page is the second one of the padded list.
		if (pages.size() >= 2 && viewPager.getCurrentItem() == 0) {
			// This happens once, when the second page arrives while the pager is still on page 0;
			// later adds leave the current page alone.
			viewPager.setCurrentItem(1, false);
		}
		// The dots are rebuilt on every add because their number depends on the total count.
		createDots();
	}

	/**
	 * Removes all pages and dots; the carousel itself stays.
	 */
	@Override
	public void removeAllViews() {
		// notifyDataSetChanged then finds each old page missing through getItemPosition and
		// removes it from the pager.
		pages.clear();
		adapter.notifyDataSetChanged();
		navLayout.removeAllViews();
	}

	/**
	 * Starts turning the pages. It may be called before any page is added and any number of times:
	 * the timer runs once, and just waits while there are too few pages.
	 */
	public void startPlay() {
		// Removing the callback first keeps a repeated call from queuing a second timer.
		isPlaying = true;
		handler.removeCallbacks(playRunnable);
		handler.postDelayed(playRunnable, PLAY_DELAY);
	}

	/**
	 * Sets the background of the dot row.
	 */
	public void setNavLayoutBackground(int resid) {
		navLayout.setBackgroundResource(resid);
	}

	public void setOnItemClickListener(AbOnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This restores the timer that detaching removed; the first turn after it waits a full
		// PLAY_DELAY.
		if (isPlaying) {
			handler.removeCallbacks(playRunnable);
			handler.postDelayed(playRunnable, PLAY_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The timer must not keep the screen alive once the view is gone; it resumes on re-attach.
		handler.removeCallbacks(playRunnable);
		super.onDetachedFromWindow();
	}

	/**
	 * On the copy at either end of the padded list, moves to the real page it copies.
	 */
	private void wrapAround() {
		int count = pages.size();
		if (count < 3) {
			return;
		}
		int current = viewPager.getCurrentItem();
		// For a padded list [C, A, B, C, A] of count 5, position 0 jumps to 3, the real C, and
		// position 4 jumps to 1, the real A.
		if (current == 0) {
			viewPager.setCurrentItem(count - 2, false);
		} else if (current == count - 1) {
			viewPager.setCurrentItem(1, false);
		}
	}

	/**
	 * One dot per real page, that is two fewer than the pages of the padded list.
	 */
	private void createDots() {
		navLayout.removeAllViews();
		// For [C, A, B, C, A] this gives 3 dots, and a list of two pages or fewer gets none.
		int dots = pages.size() - 2;
		if (dots < 1) {
			return;
		}
		int size = dip(6);
		int margin = dip(3);
		for (int i = 0; i < dots; i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, 0, margin, 0);
			navLayout.addView(dot, lp);
		}
		// Lights the dot for whichever page is currently shown.
		updateDots(viewPager.getCurrentItem());
	}

	private void updateDots(int position) {
		int dots = navLayout.getChildCount();
		if (dots == 0) {
			return;
		}
		// Page 0 copies the last real page and page n+1 the first.
		int real;
		// With 3 dots, position 0 lights dot 2, positions 1 to 3 light dots 0 to 2, and position 4
		// lights dot 0.
		if (position == 0) {
			real = dots - 1;
		} else if (position > dots) {
			real = 0;
		} else {
			real = position - 1;
		}
		for (int i = 0; i < dots; i++) {
			navLayout.getChildAt(i).setBackgroundResource(i == real ? R.drawable.play_display : R.drawable.play_hide);
		}
	}

	private int dip(int dp) {
		// Same rounding as DensityUtil.dip2px: density times dp, plus 0.5, cut to an int.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Pager over the added pages.
	 */
	private class PlayAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are only appended or all removed; a page no longer in the list goes.
			int index = pages.indexOf(object);
			return index < 0 ? POSITION_NONE : index;
		}
	}

	/**
	 * The inner pager keeps horizontal drags for itself, so the scroll views and the vertical pager
	 * around the carousel do not take them, and holds the timer while touched.
	 */
	private class PlayViewPager extends ViewPager {
		private float downX, downY;
		private int touchSlop;

		public PlayViewPager(Context context) {
			super(context);
			// The touch slop is the distance a finger must move before the movement counts as a
			// drag.
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isTouching = true;
				downX = ev.getX();
				downY = ev.getY();
				// Each touch starts by claiming the gesture, so the parents cannot intercept it
				// until the vertical check below gives it back.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - downX);
				float dy = Math.abs(ev.getY() - downY);
				// A mostly vertical drag is given back to the views around.
				if (dy > touchSlop && dy > dx) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Clearing the flag on UP and CANCEL lets the next timer run turn the page again.
				isTouching = false;
				break;
			default:
				break;
			}
			// The event is always forwarded to ViewPager, so the bookkeeping above never consumes
			// it.
			return super.dispatchTouchEvent(ev);
		}
	}
}
