/*
 * Wraps every row the app's adapter makes in a SwipeRow, which lays the menu out to the right of
 * the row, and turns sideways drags into horizontal scrolls of that row. Touches are handled in
 * two places. onInterceptTouchEvent takes a sideways drag that starts over a child view, and
 * onTouchEvent takes one that starts on the list itself. Both use onDown and checkDirection to
 * pick the row and the direction. mTouchRow is the row being dragged and mOpenRow the row left
 * open; SwipeMenuAdapter.getView and the menu click handler keep mOpenRow correct when rows are
 * reused or closed.
 */
package com.bm.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows can be swiped to the left to uncover a menu of actions on their right. The
 * menu of each row is filled by the SwipeMenuCreator; a click on one of its items reports the
 * row's position in the adapter and the item's index through OnMenuItemClickListener and closes
 * the row. At most one row is open: touching another row closes it.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/**
		 * @param position
		 *            position of the row in the adapter given to setAdapter (header views not
		 *            counted)
		 * @param menu
		 *            the row's menu
		 * @param index
		 *            index of the item in the menu, in the order the creator added them
		 */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * The direction of the current gesture. It is NONE until the finger passes the touch slop,
	 * then X for a swipe of mTouchRow or Y for a vertical scroll left to ListView. onDown sets it
	 * back to NONE.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_X = 1;
	private static final int TOUCH_Y = 2;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	/**
	 * How far in px a finger must move before a drag counts as a swipe or a scroll, taken from the
	 * platform's scaled value.
	 */
	private int mTouchSlop;
	private int mTouchState = TOUCH_NONE;
	private float mDownX;
	private float mDownY;
	/** Open width of the touched row when the swipe started. */
	private int mStartOffset;
	/**
	 * The row under the finger at ACTION_DOWN. It is null when there is no row there or the row's
	 * menu has no width. Only this row is ever dragged.
	 */
	private SwipeRow mTouchRow;
	/**
	 * The row left open by the last swipe, or null. onDown closes it as soon as any other spot is
	 * touched.
	 */
	private SwipeRow mOpenRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	/**
	 * The adapter's rows are shown each inside a row that also holds the swipe menu.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed on as null, so clearing the list doesn't wrap an empty adapter.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
	}

	/* ------------------------------------------------------------ touch */

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// A sideways drag over a row is taken from the row's children (its buttons and
			// check boxes) and becomes a swipe.
			if (mTouchState == TOUCH_NONE) {
				checkDirection(ev);
				if (mTouchState == TOUCH_X) {
					cancelListTouch(ev);
					return true;
				}
			}
			break;
		default:
			break;
		}
		// ACTION_DOWN is only recorded here and never intercepted, so a tap still reaches the
		// row's children.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			// If no child takes the press, onDown has already run from onInterceptTouchEvent.
			// Running it again computes the same fields, so the repeat changes nothing.
			onDown(ev);
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_NONE) {
			checkDirection(ev);
			if (mTouchState == TOUCH_X) {
				// The list lets go of the gesture: no item click, press or scroll comes of it.
				cancelListTouch(ev);
			}
		}
		if (mTouchState != TOUCH_X) {
			return super.onTouchEvent(ev);
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// Dragging left makes mDownX minus x positive. A closed row (mStartOffset 0) dragged
			// 60 px left gets 60; a row open at 120 dragged 30 px right gets 90. setOpenOffset
			// keeps the result between 0 and the menu width.
			int offset = mStartOffset + (int) (mDownX - ev.getX());
			mTouchRow.setOpenOffset(offset);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The row opens fully when more than half of its menu is out, else it closes.
			if (mTouchRow.getOpenOffset() > mTouchRow.getMenuWidth() / 2) {
				mTouchRow.smoothOpen();
				mOpenRow = mTouchRow;
			} else {
				mTouchRow.smoothClose();
				// A row that was open and is dragged back shut stops counting as the open row.
				if (mOpenRow == mTouchRow) {
					mOpenRow = null;
				}
			}
			mTouchState = TOUCH_NONE;
			break;
		default:
			break;
		}
		// While a swipe is running, every event is used up here and none reaches ListView's own
		// scrolling or clicking.
		return true;
	}

	private void onDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mTouchState = TOUCH_NONE;
		mTouchRow = null;
		// pointToPosition counts header views, and subtracting the first visible position turns it
		// into a child index. A header or footer is not a SwipeRow, so it leaves mTouchRow null.
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		if (position != INVALID_POSITION) {
			View view = getChildAt(position - getFirstVisiblePosition());
			if (view instanceof SwipeRow && ((SwipeRow) view).getMenuWidth() > 0) {
				mTouchRow = (SwipeRow) view;
			}
		}
		// Touching anywhere other than the open row, including empty space or a header, closes
		// that row.
		if (mOpenRow != null && mOpenRow != mTouchRow) {
			mOpenRow.smoothClose();
			mOpenRow = null;
		}
		if (mTouchRow != null) {
			// A row that is still animating stops where it is. mStartOffset takes that offset, so
			// the drag carries on from there instead of jumping.
			mTouchRow.stopScroll();
			mStartOffset = mTouchRow.getOpenOffset();
		}
	}

	private void checkDirection(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// With a slop of 8: moving 12 px sideways and 5 down is a swipe. 5 sideways and 12 down is
		// a vertical scroll, and so is 12 sideways and 14 down, because dx must also be larger
		// than dy. 5 and 5 stays NONE and is checked again on the next MOVE.
		if (mTouchRow != null && dx > mTouchSlop && dx > dy) {
			mTouchState = TOUCH_X;
			// The views around (a pull-to-refresh frame, a pager) must not take the swipe.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else if (dy > mTouchSlop) {
			// Once the state is Y, the gesture can't turn into a swipe, because both callers check
			// the direction only while the state is NONE.
			mTouchState = TOUCH_Y;
		}
	}

	private void cancelListTouch(MotionEvent ev) {
		// A copy of the event turned into CANCEL makes ListView drop its pressed row, pending
		// click and long press. Only the copy is recycled; the original stays with the caller.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/* ------------------------------------------------------------ rows */

	/**
	 * Wraps each row of the app's adapter into a SwipeRow with the row's menu. Everything else is
	 * passed through, so positions, ids and view types are the app adapter's.
	 */
	private class SwipeMenuAdapter implements WrapperListAdapter {
		private ListAdapter mAdapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row;
			// A reused SwipeRow keeps the menu it was built with and only gets a new content view.
			// The menu is made once per row object and never changes with the position it is
			// reused for.
			if (convertView instanceof SwipeRow) {
				row = (SwipeRow) convertView;
				View content = mAdapter.getView(position, row.getContentView(), parent);
				row.setContentView(content);
				// A reused row always comes back closed. If it was the open row it stops counting
				// as open, since it now shows another position.
				row.closeNow();
				if (mOpenRow == row) {
					mOpenRow = null;
				}
			} else {
				View content = mAdapter.getView(position, null, parent);
				SwipeMenu menu = new SwipeMenu();
				// With no creator the menu stays empty, its width is 0, and onDown never picks the
				// row for swiping.
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new SwipeRow(getContext(), content, menu);
			}
			// The position is stored on every bind, so a menu click reports the position the row
			// shows now, not the one it was first made for.
			row.setPosition(position);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types come from the wrapped adapter, so a convertView handed back is a SwipeRow
			// that was built for the same type.
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}

	/**
	 * One row: the app's row view, with the menu laid out just past its right edge. Opening the
	 * row scrolls it to the left by up to the menu's width.
	 */
	private class SwipeRow extends ViewGroup {
		private View mContentView;
		private LinearLayout mMenuView;
		private SwipeMenu mMenu;
		private int mMenuWidth;
		private int mPosition;
		private Scroller mScroller;

		/**
		 * Builds the menu strip once. Each item's cell gets its own width and the row's full
		 * height, and mMenuWidth is the sum of the widths. The menu is added first, and
		 * setContentView then puts the content at index 0.
		 */
		SwipeRow(Context context, View contentView, SwipeMenu menu) {
			super(context);
			mMenu = menu;
			mScroller = new Scroller(context, new DecelerateInterpolator());
			mMenuView = new LinearLayout(context);
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				mMenuWidth += item.getWidth();
				mMenuView.addView(createItemView(item, i),
						new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(mMenuView);
			setContentView(contentView);
		}

		@SuppressWarnings("deprecation")
		private View createItemView(SwipeMenuItem item, final int index) {
			LinearLayout itemView = new LinearLayout(getContext());
			itemView.setGravity(Gravity.CENTER);
			itemView.setBackgroundDrawable(item.getBackground());
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(getContext());
				icon.setImageDrawable(item.getIcon());
				itemView.addView(icon);
			}
			// A click starts closing the row and clears mOpenRow before the listener runs, so the
			// next touch doesn't try to close this row again.
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					smoothClose();
					if (mOpenRow == SwipeRow.this) {
						mOpenRow = null;
					}
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
					}
				}
			});
			return itemView;
		}

		View getContentView() {
			return mContentView;
		}

		/**
		 * Puts the view the app's adapter returned in place of the one shown before.
		 */
		void setContentView(View contentView) {
			// If the adapter hands back the same view (it reused the convertView), that view is
			// left where it is.
			if (contentView == mContentView) {
				return;
			}
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = contentView;
			// A view still attached to another parent is taken off it first, because addView
			// throws for a child that already has a parent.
			if (contentView.getParent() instanceof ViewGroup) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			addView(contentView, 0);
		}

		void setPosition(int position) {
			mPosition = position;
		}

		int getMenuWidth() {
			return mMenuWidth;
		}

		int getOpenOffset() {
			// The open width is the row's own horizontal scroll. Scrolling by x moves both
			// children x px to the left, which uncovers x px of the menu laid out past the right
			// edge.
			return getScrollX();
		}

		/**
		 * Opens the row by offset px (kept within 0 and the menu's width).
		 */
		void setOpenOffset(int offset) {
			// With a 120 px menu, -20 becomes 0 and 150 becomes 120.
			if (offset < 0) {
				offset = 0;
			} else if (offset > mMenuWidth) {
				offset = mMenuWidth;
			}
			scrollTo(offset, 0);
		}

		void smoothOpen() {
			smoothTo(mMenuWidth);
		}

		void smoothClose() {
			smoothTo(0);
		}

		void closeNow() {
			mScroller.forceFinished(true);
			scrollTo(0, 0);
		}

		void stopScroll() {
			mScroller.forceFinished(true);
		}

		private void smoothTo(int offset) {
			// Any running animation is stopped first, so the new one starts from the current
			// scroll and lasts 250 ms. invalidate makes computeScroll run on the next draw.
			mScroller.forceFinished(true);
			int start = getScrollX();
			mScroller.startScroll(start, 0, offset - start, 0, 250);
			invalidate();
		}

		@Override
		public void computeScroll() {
			// Each draw while the scroller is running moves the row one step and asks for another
			// frame, until the animation ends.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postInvalidate();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
			// A content height of MATCH_PARENT is measured as WRAP_CONTENT. The row takes the
			// content's measured height and the full width it is offered.
			int contentHeight = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
			int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0,
					contentHeight == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.WRAP_CONTENT
							: contentHeight);
			mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
			int height = mContentView.getMeasuredHeight();
			// The menu is measured at exactly its summed width and the content's height, so its
			// cells are as tall as the row.
			mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			mContentView.layout(0, 0, width, height);
			// The menu sits from width to width plus mMenuWidth, outside the row's bounds until
			// the row is scrolled.
			mMenuView.layout(width, 0, width + mMenuWidth, height);
		}
	}
}
